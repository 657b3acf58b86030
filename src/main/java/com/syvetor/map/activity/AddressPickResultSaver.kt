package com.syvetor.map.activity

import com.syvetor.map.bean.MapAddressBean

import kotlin.jvm.internal.Ref

internal class AddressPickResultSaver(
    private val activity: RouteActivity,
    private val mapAddressBean: Ref.ObjectRef<MapAddressBean>
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            activity.routeViewModel.updatePointAddress(
                activity.selectAddressPoiNum,
                mapAddressBean.element
            )
            activity.routeViewModel.addSearchCache(mapAddressBean.element)
        }
    }
}
