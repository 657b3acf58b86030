/*
 * Builds the custom notification's RemoteViews from a fixed layout. Each button gets a
 * PendingIntent that opens YYWNotificationPolytechnicActivity with a decoded action, and that
 * activity then decides where to go from that action. A bottom padding of 8 on tablets or 0
 * elsewhere is set in the constructor, and updatePadding can apply it again later.
 */
package com.syvetor.yyw.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.syvetor.basis.callback.ResultCallback;
import com.syvetor.basis.utils.AppContext;
import com.syvetor.basis.utils.PadHelper;
import com.syvetor.vipgift.StringDecoder;
import com.syvetor.yyw.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class YYWNotificationRemoteViews1 extends IYYWNotificationRemoteViews {
    /**
     * Package-private constants, decoded once when the class loads, so other classes in this
     * package share the same values without decoding them again.
     */
    static final String sharedStringFirst = StringDecoder.decode(
            new byte[]{},
            new byte[]{});
    static final String sharedStringSecond = StringDecoder.decode(
            new byte[]{},
            new byte[]{});
    static final String sharedStringThird = StringDecoder.decode(
            new byte[]{},
            new byte[]{});

    public YYWNotificationRemoteViews1(Context context) {
        // The package name comes from the given context, while each click intent targets the
        // application context from AppContext.
        super(context.getPackageName(), R.layout.hh_yyw_notification_view_1);
        Intent l_intent = new Intent(StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
        l_intent.setClass(AppContext.getContext(), YYWNotificationPolytechnicActivity.class);
        int l_id = R.id.iv_l_btn;
        // The request code is the hashCode of a decoded string. Together with the intent action it
        // decides which existing PendingIntent is matched, and FLAG_UPDATE_CURRENT updates a
        // matching one rather than creating a new one.
        int request_code = StringDecoder.decode(
                new byte[]{},
                new byte[]{}).hashCode();
        // The push-tracking hooks surround getActivity, one before with the intent and one after
        // with the result, so the tracker can link the intent to the PendingIntent it produced.
        PushAutoTrackHelper.hookIntentGetActivity(context, request_code, l_intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntentL = PendingIntent.getActivity(context, request_code, l_intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntentL, context, request_code, l_intent, PendingIntent.FLAG_UPDATE_CURRENT);
        setOnClickPendingIntent(l_id, pendingIntentL);

        Intent l_intent1 = new Intent(StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
        l_intent1.setClass(AppContext.getContext(), YYWNotificationPolytechnicActivity.class);
        int request_code1 = StringDecoder.decode(
                new byte[]{},
                new byte[]{}).hashCode();
        PushAutoTrackHelper.hookIntentGetActivity(context, request_code1, l_intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntentL1 = PendingIntent.getActivity(context, request_code1, l_intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntentL1, context, request_code1, l_intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        setOnClickPendingIntent(l_id, pendingIntentL1);

        Intent r_intent = new Intent(StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
        r_intent.setClass(AppContext.getContext(), YYWNotificationPolytechnicActivity.class);
        // The right button gets its own action and request code, so its PendingIntent never
        // matches the ones built for the left button.
        int r_id = R.id.iv_r_btn;
        int request_code2 = StringDecoder.decode(
                new byte[]{},
                new byte[]{}).hashCode();
        PushAutoTrackHelper.hookIntentGetActivity(context, request_code2, r_intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntentR = PendingIntent.getActivity(context, request_code2, r_intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntentR, context, request_code2, r_intent, PendingIntent.FLAG_UPDATE_CURRENT);
        setOnClickPendingIntent(r_id, pendingIntentR);
        // setInt invokes, through RemoteViews, the int setter whose name is decoded here on the
        // b_padding view. The value is 8 on tablets and 0 otherwise.
        if (PadHelper.isTablet()) {
            setInt(R.id.b_padding,
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}),
                    8);
        } else {
            setInt(R.id.b_padding,
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}),
                    0);
        }
    }

    @Override
    public void updatePadding(ResultCallback<String> callback) {
        if (PadHelper.isTablet()) {
            setInt(R.id.b_padding,
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}),
                    8);
        } else {
            setInt(R.id.b_padding,
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}),
                    0);
        }
        callback.onResult("");
    }
}
