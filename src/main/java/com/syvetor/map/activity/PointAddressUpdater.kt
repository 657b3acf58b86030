/*
 * Success callback: on true it sets route point 1 in the route view model to the given address; on
 * false nothing changes.
 */
package com.syvetor.map.activity

import com.syvetor.map.bean.MapAddressBean

internal class PointAddressUpdater(
    private val activity: RouteActivity,
    private val bean: MapAddressBean,
) :
    (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            activity.routeViewModel.updatePointAddress(1, bean)
        }
    }
}
