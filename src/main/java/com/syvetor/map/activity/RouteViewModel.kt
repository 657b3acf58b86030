/*
 * Holds the state of a route-planning screen: a start and end address, whether the two points are
 * usable, the latest route plan, a loading flag and a search history list. Each is exposed as
 * read-only LiveData backed by a private mutable one. Point changes go through updatePointAddress,
 * which recomputes changePointActive. searchRoute validates the points, raises showLoading and
 * passes their coordinates to GpsNaviHelper; its success or fail callback clears loading,
 * publishes the plan or shows a toast, and reports to an optional callback. History is loaded from
 * SearchHistoryCache at most once and written back after each change.
 */
package com.syvetor.map.activity

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.syvetor.basis.utils.AppContext
import com.syvetor.basis.utils.ToastUtils
import com.syvetor.map.bean.MapAddressBean
import com.syvetor.map.cache.SearchHistoryCache
import com.syvetor.map.manager.GpsNaviHelper
import com.syvetor.vipgift.StringDecoder
import com.tencent.navix.api.model.NavError
import com.tencent.navix.api.model.NavRoute
import com.tencent.navix.api.model.NavRoutePlan
import com.tencent.navix.api.model.NavRouteReqParam
import com.tencent.navix.api.model.NavSearchPoint

class RouteViewModel : ViewModel() {
    private val _startPoint = MutableLiveData<MapAddressBean>()
    val startPoint: LiveData<MapAddressBean> = _startPoint
    private val _endPoint = MutableLiveData<MapAddressBean>()
    val endPoint: LiveData<MapAddressBean> = _endPoint

    /**
     * Read through to the helper on every access, so the mode is whatever GpsNaviHelper currently
     * holds rather than state kept here.
     */
    val travelMode: LiveData<NavRouteReqParam.TravelMode>
        get() = mGpsNaviHelper.getTravelMode()

    /**
     * Starts false and is recomputed only by updatePointAddress; changePoints leaves it alone, and
     * a swap of two valid points keeps it true.
     */
    private val _changePointActive = MutableLiveData(false)
    val changePointActive: LiveData<Boolean> = _changePointActive

    private val _navRoutePlan = MutableLiveData<NavRoutePlan<NavRoute>>()
    val navRoutePlan: LiveData<NavRoutePlan<NavRoute>> = _navRoutePlan

    private val _searchAddressHistory = MutableLiveData<List<MapAddressBean>>()
    val searchAddressHistory: LiveData<List<MapAddressBean>> = _searchAddressHistory

    private val _showLoading = MutableLiveData<Boolean>(false)
    val showLoading: LiveData<Boolean> = _showLoading


    private var mGpsNaviHelper: GpsNaviHelper = GpsNaviHelper()


    // 0 为起点，1 为终点
    fun updatePointAddress(pointIndex: Int, poiInfo: MapAddressBean) {
        // Any index other than 0 or 1 changes no point but still refreshes changePointActive.
        when (pointIndex) {
            0 -> {
                _startPoint.value = poiInfo
            }

            1 -> {
                _endPoint.value = poiInfo
            }
        }
        checkChangePoiActive()
    }

    private fun checkChangePoiActive() {
        _changePointActive.value = isTwoPointsCanUse()
    }

    /**
     * Searches the stored points with the given mode; if either point is missing or invalid it
     * returns without loading or a toast.
     */
    fun switchTravelType(travelMode: NavRouteReqParam.TravelMode) {
        searchRoute(travelMode)
    }

    fun switchDriveRouteNum(num: Int) {
        mGpsNaviHelper.switchDriveRouteNum(num)
    }

    fun searchRoute(
        defaultTrafficType: NavRouteReqParam.TravelMode? = null,
        startPoi: MapAddressBean? = null,
        endPoi: MapAddressBean? = null,
        finalCallback: ((isSuccess: Boolean) -> Unit)? = null
    ) {
        // An explicit argument wins over the stored point, so passing only endPoi searches from
        // the stored start to that end without publishing it.
        val start = startPoi ?: _startPoint.value
        val end = endPoi ?: _endPoint.value

        // This rejection happens before showLoading is raised, so there is no flag to reset; the
        // callback gets false.
        if (start == null || end == null || !start.isValid() || !end.isValid()) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            finalCallback?.invoke(false)
            return
        }
        _showLoading.value = true
        mGpsNaviHelper.searchRoute(
            defaultTrafficType,
            NavSearchPoint(start.latitude, start.longitude),
            NavSearchPoint(end.latitude, end.longitude),
            success = {
                _showLoading.value = false
                _navRoutePlan.value = it
                finalCallback?.invoke(true)
            }, fail = {
                _showLoading.value = false
                when (it) {
                    NavError.Code.INNER_SERVER_ERROR.asValue()?.toInt() -> {
                        ToastUtils.showToast(
                            AppContext.getContext(),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        )
                    }

                    NavError.Code.NET_ERROR.asValue()?.toInt(),
                    NavError.Code.NET_UNAVAILABLE.asValue()?.toInt(),
                    NavError.Code.NET_TIME_OUT.asValue()?.toInt() -> {
                        ToastUtils.showToast(
                            AppContext.getContext(),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        )
                    }

                    else -> {
                        ToastUtils.showToast(
                            AppContext.getContext(),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        )
                    }
                }
                finalCallback?.invoke(false)
            })
    }

    override fun onCleared() {
        super.onCleared()
    }


    fun gpsNav(context: Context) {
        mGpsNaviHelper.startGpsNavi(context)
    }

    /**
     * Arguments override stored points as in searchRoute; true only when both resolve to non-null
     * points whose isValid() is true.
     */
    fun isTwoPointsCanUse(start: MapAddressBean? = null, end: MapAddressBean? = null): Boolean {
        val s = start ?: _startPoint.value
        val e = end ?: _endPoint.value
        return !(s == null || e == null || !s.isValid() || !e.isValid())
    }

    /**
     * Swaps only when both points are usable; otherwise it shows a toast, leaves both points
     * unchanged and returns false.
     */
    fun changePoints(): Boolean {
        if (!isTwoPointsCanUse()) {
            // 起点或终点不可用，提示一下用户
            ToastUtils.showToast(
                AppContext.getContext(),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            return false
        }
        // The old end is kept in a local because the end is overwritten before the start is set.
        val end = _endPoint.value
        _endPoint.value = _startPoint.value
        _startPoint.value = end

        return true
    }


    fun addSearchCache(info: MapAddressBean) {
        // Works on a copy so a new list instance is published rather than the observed one
        // mutated; a null history starts from an empty list.
        val current = _searchAddressHistory.value?.toMutableList() ?: mutableListOf()
        // Duplicates are found with MapAddressBean equality; an existing entry keeps its place and
        // nothing is saved.
        if (current.contains(info)) {
            return
        }
        current.add(info)
        _searchAddressHistory.value = current

        SearchHistoryCache.save(current)
    }

    fun getSearchHistory() {
        // Loads only while the history is still null, so later calls keep in-memory changes; a
        // null load result becomes an empty list, which also stops any reload.
        if (_searchAddressHistory.value == null) {
            _searchAddressHistory.value = SearchHistoryCache.load() ?: mutableListOf()
        }
    }

    fun clearSearchCache() {
        _searchAddressHistory.value = emptyList()
        SearchHistoryCache.save(emptyList())
    }
}
