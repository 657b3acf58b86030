/*
 * Sends wallpaper analytics events through EventTracker. Each public track method builds a JSON
 * object holding a state name, a numeric state value and a wallpaper type name chosen by the
 * isUsingOurWallpaper flag. The two desktop-guide methods also add the guide text. sendTrackEvent
 * then passes the object to EventTracker.track.
 */
package com.syvetor.yyw.report;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.basis.utils.AppDebug;
import com.syvetor.basis.utils.EventTracker;
import com.syvetor.vipgift.StringDecoder;

import org.json.JSONObject;

public class WallpaperReporter {

    /**
     * A failed put is printed and swallowed, so the returned object may lack the keys after the
     * one that failed. Callers always get a non-null object.
     */
    private static JSONObject buildEventObject(int activityStateValue, String activityState, String wallpaperType){
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), activityState);
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), activityStateValue);
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), wallpaperType);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * The numeric state values are fixed per method: show 1, status 2, usage 3, guide shown 4,
     * guide clicked 5 and change 6. For example, trackWallpaperChange(true) sends value 6 with the
     * type name for true.
     */
    public static void trackWallpaperChange(boolean isUsingOurWallpaper){
        sendTrackEvent(buildEventObject(6, StringDecoder.decode(new byte[]{ }, new byte[]{}), wallpaperTypeName(isUsingOurWallpaper)));
    }

    public static void trackWallpaperStatus(boolean isUsingOurWallpaper){
        sendTrackEvent(buildEventObject(2, StringDecoder.decode(new byte[]{ }, new byte[]{}), wallpaperTypeName(isUsingOurWallpaper)));
    }

    public static void trackWallpaperUsage(boolean isUsingOurWallpaper){
        sendTrackEvent(buildEventObject(3, StringDecoder.decode(new byte[]{ }, new byte[]{}), wallpaperTypeName(isUsingOurWallpaper)));
    }

    public static void trackWallpaperShow(boolean isUsingOurWallpaper){
        sendTrackEvent(buildEventObject(1, StringDecoder.decode(new byte[]{ }, new byte[]{}), wallpaperTypeName(isUsingOurWallpaper)));
    }

    public static void trackDesktopGuideShown(String desktopWallpaperGuide, boolean isUsingOurWallpaper) {
        JSONObject json = buildEventObject(4, StringDecoder.decode(new byte[]{ }, new byte[]{}), wallpaperTypeName(isUsingOurWallpaper));
        try {
            // The guide text is added on top of the base fields. If this put fails, the event is
            // still sent without it.
            json.put(StringDecoder.decode(new byte[]{ }, new byte[]{}), desktopWallpaperGuide);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendTrackEvent(json);
    }

    public static void trackDesktopGuideClicked(String desktopWallpaperGuide, boolean isUsingOurWallpaper) {
        // Same as the shown event, except that the state value is 5.
        JSONObject json = buildEventObject(5, StringDecoder.decode(new byte[]{ }, new byte[]{}), wallpaperTypeName(isUsingOurWallpaper));
        try {
            json.put(StringDecoder.decode(new byte[]{ }, new byte[]{}), desktopWallpaperGuide);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendTrackEvent(json);
    }

    private static void sendTrackEvent(final JSONObject properties){
        // The properties object goes to EventTracker.track as built, with no copy or extra
        // validation here.
        EventTracker.track(StringDecoder.decode(new byte[]{ }, new byte[]{}), properties);
        // 调试模式下拼接日志文本
        if (AppDebug.isDebug()) {
            String title = StringDecoder.decode(new byte[]{ }, new byte[]{});
            String log = StringDecoder.decode(new byte[]{ }, new byte[]{}) + JsonUtils.formatJson(properties.toString());
        }
    }

    private static String wallpaperTypeName(boolean isUsingOurWallpaper) {
        // There are exactly two type names, one for true and one for false.
        return isUsingOurWallpaper ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
