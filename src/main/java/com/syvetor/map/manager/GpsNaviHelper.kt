/*
 * Plans routes through the navigation engine and starts navigation on the last plan it got.
 * searchRoute records the travel mode it used in observable state and, on success, keeps the plan
 * and resets the chosen driving route to the first. switchDriveRouteNum picks another driving
 * route, and startGpsNavi reads both to open the navigation page, so a search should succeed
 * before navigation can get a route id.
 */
package com.syvetor.map.manager

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.syvetor.map.nav.NavActivity
import com.tencent.navix.api.model.NavError
import com.tencent.navix.api.model.NavRoute
import com.tencent.navix.api.model.NavRoutePlan
import com.tencent.navix.api.model.NavRouteReqParam
import com.tencent.navix.api.model.NavSearchPoint
import com.tencent.navix.api.navigator.NavigatorEngine

/**
 * 路线规划与导航入口：记住当前出行方式、最近一次规划结果和选中的驾车路线
 */
class GpsNaviHelper {
    private val travelMode = MutableLiveData(NavRouteReqParam.TravelMode.TravelModeDriving)
    private var routePlan: NavRoutePlan<NavRoute>? = null
    private var driveRouteNum = 0

    fun getTravelMode(): LiveData<NavRouteReqParam.TravelMode> = travelMode

    fun switchDriveRouteNum(num: Int) {
        driveRouteNum = num
    }

    fun searchRoute(
        mode: NavRouteReqParam.TravelMode?,
        start: NavSearchPoint,
        end: NavSearchPoint,
        success: (NavRoutePlan<NavRoute>) -> Unit,
        fail: (Int) -> Unit
    ) {
        // A null mode reuses the last mode, falling back to driving; after a riding search,
        // searchRoute(null, ...) plans riding again.
        val searchMode = mode ?: travelMode.value ?: NavRouteReqParam.TravelMode.TravelModeDriving
        // Set before the search runs, so observers see the new mode even when the search then
        // fails.
        travelMode.value = searchMode
        NavigatorEngine.searchRoute(NavRouteReqParam(start, end, searchMode), object : NavigatorEngine.RouteCallback {
            override fun onSuccess(plan: NavRoutePlan<NavRoute>) {
                routePlan = plan
                driveRouteNum = 0
                success(plan)
            }

            override fun onError(code: NavError.Code) {
                fail(code.asValue())
            }
        })
    }

    fun startGpsNavi(context: Context) {
        val plan = routePlan
        val mode = plan?.request?.travelMode ?: travelMode.value
        // Only driving keeps a chosen route; every other mode takes the first. With no plan, or an
        // index past the end of the route list, the route id passed on is null.
        val index = if (mode == NavRouteReqParam.TravelMode.TravelModeDriving) driveRouteNum else 0
        NavActivity.start(context, plan?.routes?.getOrNull(index)?.routeId, mode)
    }
}
