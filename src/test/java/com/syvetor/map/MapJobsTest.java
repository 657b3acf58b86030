/*
 * Tests the map module under Robolectric. It covers the route page built from search history and
 * route search for each travel mode. It also covers the saved search history with its clear
 * dialog, navigation that ends after the route's time, the location permission page, the web
 * bridge's calls, and JSON parsing of search and API responses. The helpers drive the UI: idle
 * runs posted main-looper work, click and clickItem press a view or a history row and then idle,
 * and openRoutePage checks that the page jump targets RouteActivity.
 */
package com.syvetor.map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.syvetor.basis.componentprovider.web.WebInjectContainer;
import com.syvetor.basis.dispatch.MessageDispatcher;
import com.syvetor.map.activity.LocationPermissionActivity;
import com.syvetor.map.activity.RouteActivity;
import com.syvetor.map.activity.RouteViewModel;
import com.syvetor.map.api.ApiResponse;
import com.syvetor.map.api.SearchResponse;
import com.syvetor.map.bean.MapAddressBean;
import com.syvetor.map.cache.SearchHistoryCache;
import com.syvetor.map.manager.MapPageJumpManager;
import com.syvetor.map.nav.NavActivity;
import com.syvetor.map.route.MapWebInterface;
import com.tencent.navix.api.model.NavRoute;
import com.tencent.navix.api.model.NavRoutePlan;
import com.tencent.navix.api.model.NavRouteReqParam.TravelMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import kotlin.Unit;
import wendu.dsbridge.DWebView;

@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * These points are fixed and reused across tests; home is also compared by equals against a
     * separately built copy.
     */
    private final MapAddressBean home = new MapAddressBean("Home", "1 Road", 31.23, 121.47);
    private final MapAddressBean work = new MapAddressBean("Work", "2 Road", 31.30, 121.50);

    /**
     * The main looper holds posted tasks until it is idled, so each step whose effect is posted
     * needs this before its asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static void clickItem(RouteActivity a, int pos) {
        RecyclerView rv = a.findViewById(R.id.history_rv);
        // A RecyclerView that was never measured and laid out has no view holders, so
        // findViewHolderForAdapterPosition would return null; this pass binds the rows used here.
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
        // A position that is not bound gives null and so a NullPointerException here.
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        idle();
    }

    private RouteActivity openRoutePage() {
        // The jump starts the activity through the application; Robolectric only records the
        // intent, which is read back, checked and built.
        MapPageJumpManager.SharedInstance.jumpToRoutePage();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(RouteActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RouteActivity.class, intent).setup().get();
    }

    @Test
    public void routePagePicksHistoryAndSearchesPerTravelMode() {
        MapAddressBean park = new MapAddressBean("Park", "3 Road", 31.20, 121.40);
        // History is saved as home, work, park, so rows 0, 1 and 2 show those points in that
        // order, as the check on row 1 confirms.
        SearchHistoryCache.save(Arrays.asList(home, work, park));
        RouteActivity a = openRoutePage();
        RouteViewModel vm = a.getRouteViewModel();
        // With no field chosen, tapping a history row fills the start point.
        clickItem(a, 0);
        RecyclerView rv = a.findViewById(R.id.history_rv);
        assertEquals("Work", ((TextView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.name_tv)).getText());
        // only the start is set: no route yet
        assertEquals(home, vm.getStartPoint().getValue());
        assertNull(vm.getNavRoutePlan().getValue());

        // Tapping the end field makes the next row tap fill the end; once both points are set, a
        // driving route is searched by default.
        click(a, R.id.end_tv);
        clickItem(a, 1);
        assertEquals(work, vm.getEndPoint().getValue());
        NavRoutePlan<NavRoute> drive = vm.getNavRoutePlan().getValue();
        assertEquals(TravelMode.TravelModeDriving, drive.getRoutes().get(0).getTravelMode());

        // Switching the travel mode searches again at once, and the walking route must take longer
        // than the driving one.
        click(a, R.id.walk_tv);
        NavRoute walk = vm.getNavRoutePlan().getValue().getRoutes().get(0);
        assertEquals(TravelMode.TravelModeWalking, walk.getTravelMode());
        assertTrue(walk.getTime() > drive.getRoutes().get(0).getTime());

        // Swapping exchanges start and end and searches again, giving a new route object.
        click(a, R.id.change_tv);
        assertEquals(work, vm.getStartPoint().getValue());
        assertEquals(home, vm.getEndPoint().getValue());
        NavRoute swapped = vm.getNavRoutePlan().getValue().getRoutes().get(0);
        assertNotSame(walk, swapped);

        // After the start field is tapped, a history row replaces the start point, and that also
        // triggers a new search.
        click(a, R.id.start_tv);
        clickItem(a, 2);
        assertEquals(park, vm.getStartPoint().getValue());
        assertNotSame(swapped, vm.getNavRoutePlan().getValue().getRoutes().get(0));

        // a page with a missing point: swapping toasts, neither it nor a mode switch searches
        RouteActivity empty = Robolectric.buildActivity(RouteActivity.class).setup().get();
        // The toast count is taken after the page is built, so toasts from setup are not counted
        // against the single expected one.
        int toasts = ShadowToast.shownToastCount();
        click(empty, R.id.change_tv);
        click(empty, R.id.ride_tv);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertNull(empty.getRouteViewModel().getNavRoutePlan().getValue());
    }

    @Test
    public void searchHistoryKeepsOnceAndClearsOnConfirm() {
        RouteViewModel vm = new RouteViewModel();
        vm.getSearchHistory();
        vm.addSearchCache(home);
        // This copy equals home by value and must not be stored twice, so the stored history is
        // home then work.
        vm.addSearchCache(new MapAddressBean("Home", "1 Road", 31.23, 121.47));
        vm.addSearchCache(work);
        // A fresh model reading the history back shows the additions were saved, not only held in
        // the first model.
        RouteViewModel reread = new RouteViewModel();
        reread.getSearchHistory();
        assertEquals(Arrays.asList(home, work), reread.getSearchAddressHistory().getValue());

        RouteActivity a = openRoutePage();
        click(a, R.id.clear_tv);
        // The confirm dialog is the latest one shown; cancel must close it and keep both stored
        // entries.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.cancel_tv).performClick();
        assertFalse(d.isShowing());
        assertEquals(2, SearchHistoryCache.load().size());
        click(a, R.id.clear_tv);
        // Confirming empties both the page's history and the stored cache.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_tv).performClick();
        assertTrue(a.getRouteViewModel().getSearchAddressHistory().getValue().isEmpty());
        assertTrue(SearchHistoryCache.load().isEmpty());
    }

    @Test
    public void navigationRunsChosenRouteAndClosesOnStop() {
        RouteViewModel vm = new RouteViewModel();
        vm.updatePointAddress(0, home);
        vm.updatePointAddress(1, work);
        vm.switchTravelType(TravelMode.TravelModeRiding);
        // Lets any posted search result arrive before the plan is read.
        idle();
        NavRoute route = vm.getNavRoutePlan().getValue().getRoutes().get(0);
        // gpsNav must start NavActivity carrying the chosen route's id and travel mode as extras.
        vm.gpsNav(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(route.getRouteId(), intent.getStringExtra(NavActivity.EXTRA_ROUTE_ID));
        assertEquals(TravelMode.TravelModeRiding, intent.getSerializableExtra(NavActivity.EXTRA_TRAVEL_MODE));
        NavActivity nav = Robolectric.buildActivity(NavActivity.class, intent).setup().get();
        // One second short of the route's time, navigation is still open; two more seconds pass
        // its end and it must finish. For a 600-second route that means open at 599 seconds and
        // finished by 601.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(route.getTime() - 1));
        assertFalse(nav.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(nav.isFinishing());

        // A model with no plan still starts NavActivity, with no route id, and that page must
        // finish during create alone.
        new RouteViewModel().gpsNav(app);
        Intent noRoute = shadowOf(app).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(NavActivity.class, noRoute).create().get().isFinishing());
    }

    @Test
    public void locationPermissionPageFailsOnEmptyPermissionNames() {
        // the hidden permission names are empty: never granted, so start() opens the page, whose request
        // of the (now handed on) empty names is refused by Activity.requestPermissions
        int[] ran = new int[2];
        shadowOf(app).grantPermissions("");
        // The two lambdas count calls of start's first and second callbacks in ran[0] and ran[1].
        LocationPermissionActivity.Companion.start(() -> { ran[0]++; return Unit.INSTANCE; }, () -> { ran[1]++; return Unit.INSTANCE; });
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LocationPermissionActivity.class.getName(), intent.getComponent().getClassName());
        assertThrows(IllegalArgumentException.class,
                () -> Robolectric.buildActivity(LocationPermissionActivity.class, intent).create());
        // Both counts stay 0, so a page that fails during create calls neither callback.
        assertArrayEquals(new int[]{0, 0}, ran);
    }

    @Test
    public void webBridgeAnswersLocationAndGuidesToSettings() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity hosts the web view, and registering MapWebInterface under "map" lets
        // names such as map.getLocation reach it.
        DWebView web = new DWebView(host);
        WebInjectContainer container = new WebInjectContainer(web);
        container.register("map", new MapWebInterface());
        // This is the object the bridge adds to the page as the _dsbridge interface; calling it
        // directly stands in for calls from page script.
        DWebView.JsBridge js = (DWebView.JsBridge) shadowOf(web).getJavascriptInterface("_dsbridge");
        LocationManager lm = (LocationManager) app.getSystemService(LocationManager.class);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9042);
        fix.setLongitude(116.4074);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        assertTrue(js.call("map.isLocationServicesEnabled", "{}").contains("true"));
        // The "none" call comes first; the wait below looks only for the answer naming cb.
        js.call("map.getLocation", "{\"_dscbstub\":\"none\"}");
        js.call("map.getLocation", "{\"data\":{},\"_dscbstub\":\"cb\"}");
        // The answer can arrive later, so this polls up to 200 times at 10 ms, about 2 seconds,
        // idling the main looper each round. String.valueOf turns a missing script into "null", so
        // the check does not throw before the first answer.
        for (int i = 0; i < 200 && !String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("cb("); i++) {
            Thread.sleep(10);
            idle();
        }
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("cb(") && answer.contains("39.9042") && answer.contains("116.4074"));

        // With location off, the service check must report false, getLocation must still answer
        // the "off" callback, and the dialog's confirm must open the system location source
        // settings.
        shadowOf(lm).setLocationEnabled(false);
        assertTrue(js.call("map.isLocationServicesEnabled", "{}").contains("false"));
        js.call("map.getLocation", "{\"data\":{},\"_dscbstub\":\"off\"}");
        idle();
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().startsWith("off("));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.sure_tv).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // The route page is started after the call returns, so the started intent is polled the
        // same way as the location answer.
        js.call("map.goRoutePage", "{\"data\":{}}");
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(10);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(RouteActivity.class.getName(), next.getComponent().getClassName());
        // A message dispatched through MessageDispatcher must reach the web view as script naming
        // onMessage.
        MessageDispatcher.getInstance().dispatch("{\"k\":1}");
        idle();
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("onMessage"));
        container.destroy();
    }

    @Test
    public void placeSearchAndApiResponsesParse() {
        // The JSON keys differ from the field names: "status" fills statusCode, "request_id" fills
        // requestId, "data" fills pois and "ad_info" fills adInfo, so these checks cover those
        // mappings.
        SearchResponse s = JSON.parseObject("{\"status\":0,\"message\":\"query ok\",\"request_id\":\"r1\",\"count\":1,"
                + "\"data\":[{\"id\":\"p1\",\"title\":\"Gate\",\"address\":\"Main St\",\"location\":{\"lat\":39.9,\"lng\":116.4},"
                + "\"ad_info\":{\"adcode\":110101,\"city\":\"Beijing\"}}],\"region\":{\"title\":\"Beijing\"}}", SearchResponse.class);
        assertEquals(Integer.valueOf(0), s.statusCode);
        assertEquals("r1", s.requestId);
        assertEquals(Integer.valueOf(1), s.count);
        SearchResponse.PoiItem poi = s.pois.get(0);
        assertEquals("Gate", poi.title);
        // A delta of 0 means the parsed longitude must be exactly 116.4.
        assertEquals(116.4, poi.location.lng, 0);
        assertEquals(Integer.valueOf(110101), poi.adInfo.adcode);
        assertEquals("Beijing", s.region.title);

        // Likewise "errorcode" fills errorCode, while the nested "data" and "result" objects fill
        // r.data and r.result.
        ApiResponse r = JSON.parseObject("{\"data\":{\"apiData\":\"x\"},\"result\":{\"status\":1,\"errorcode\":7,\"msg\":\"m\"},"
                + "\"costTime\":12}", ApiResponse.class);
        assertEquals("x", r.data.apiData);
        assertEquals(Integer.valueOf(7), r.result.errorCode);
        assertEquals("m", r.result.msg);
        assertEquals(Integer.valueOf(12), r.costTime);
    }
}
