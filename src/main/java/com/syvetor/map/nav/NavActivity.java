/*
 * Navigation screen started with a route id and a travel mode in its intent extras. onCreate
 * copies them into fields of the base class and, unless the activity is already finishing after
 * the base setup, starts navigation.
 */
package com.syvetor.map.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tencent.navix.api.model.NavRouteReqParam;

/**
 * 导航页：按传入的路线 id 和出行方式开始导航
 */
public class NavActivity extends BaseNavActivity {
    public static final String EXTRA_ROUTE_ID = "route_id";
    public static final String EXTRA_TRAVEL_MODE = "travel_mode";

    public static void start(Context context, String routeId, NavRouteReqParam.TravelMode travelMode) {
        Intent intent = new Intent(context, NavActivity.class)
                .putExtra(EXTRA_ROUTE_ID, routeId)
                .putExtra(EXTRA_TRAVEL_MODE, travelMode);
        // Starting an activity from a non-Activity context without NEW_TASK makes startActivity
        // throw.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate, so the fields are already set while the base class runs its
        // own onCreate; a missing extra gives null.
        mRouteId = getIntent().getStringExtra(EXTRA_ROUTE_ID);
        // The enum travels as a Serializable extra and comes back null if it was not put.
        mTravelMode = (NavRouteReqParam.TravelMode) getIntent().getSerializableExtra(EXTRA_TRAVEL_MODE);
        super.onCreate(savedInstanceState);
        if (!isFinishing()) {
            startNavigation();
        }
    }
}
