/*
 * Success callback: on true, if the route view model accepts the current start and end points, it
 * searches a route between them. It passes an AddressSearchResultSaver as the final callback. All
 * three Refs are read only when invoked, so later assignments to them take effect.
 */
package com.syvetor.map.activity

import com.syvetor.map.bean.MapAddressBean

import kotlin.jvm.internal.Ref

internal class TwoPointsRouteSearcher(
    private val activity: RouteActivity,
    private val startPoint: Ref.ObjectRef<MapAddressBean?>,
    private val endPoint: Ref.ObjectRef<MapAddressBean?>,
    private val mapAddressBean: Ref.ObjectRef<MapAddressBean>,
) :
    (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            if (activity.routeViewModel.isTwoPointsCanUse(startPoint.element, endPoint.element)) {
                // the first parameter of searchRoute keeps its default value
                activity.routeViewModel.searchRoute(
                    startPoi = startPoint.element,
                    endPoi = endPoint.element,
                    finalCallback = AddressSearchResultSaver(activity, mapAddressBean)
                )
            }
        }
    }
}
