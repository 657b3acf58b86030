/*
 * Binds the route page to a RouteViewModel. Clicks choose which point a picked history address
 * fills, switch the travel mode, swap the points, start navigation or clear the history. LiveData
 * observers copy the point names and the history list back into the views. Picking an address
 * either stores it as one point, when the pair is not usable yet, or starts a route search with
 * it.
 */
package com.syvetor.map.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvetor.map.R
import com.syvetor.map.bean.MapAddressBean
import com.tencent.navix.api.model.NavRouteReqParam
import kotlin.jvm.internal.Ref

/**
 * 路线页：起终点、出行方式、搜索历史和导航入口
 */
class RouteActivity : AppCompatActivity(), SearchAddressHistoryAdapter.OnItemClickListener {

    /**
     * Scoped to this activity through ViewModelProvider, so its state outlives configuration
     * changes.
     */
    lateinit var routeViewModel: RouteViewModel

    // 0 为起点，1 为终点
    var selectAddressPoiNum = 0

    private val historyAdapter = SearchAddressHistoryAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gz_map_activity_route)
        routeViewModel = ViewModelProvider(this).get(RouteViewModel::class.java)

        val startTv = findViewById<TextView>(R.id.start_tv)
        val endTv = findViewById<TextView>(R.id.end_tv)
        startTv.setOnClickListener { selectAddressPoiNum = 0 }
        endTv.setOnClickListener { selectAddressPoiNum = 1 }
        findViewById<TextView>(R.id.change_tv).setOnClickListener { changePoints() }
        findViewById<TextView>(R.id.drive_tv).setOnClickListener {
            routeViewModel.switchTravelType(NavRouteReqParam.TravelMode.TravelModeDriving)
        }
        findViewById<TextView>(R.id.ride_tv).setOnClickListener {
            routeViewModel.switchTravelType(NavRouteReqParam.TravelMode.TravelModeRiding)
        }
        findViewById<TextView>(R.id.walk_tv).setOnClickListener {
            routeViewModel.switchTravelType(NavRouteReqParam.TravelMode.TravelModeWalking)
        }
        findViewById<TextView>(R.id.nav_tv).setOnClickListener { routeViewModel.gpsNav(this) }
        findViewById<TextView>(R.id.clear_tv).setOnClickListener {
            val dialog = ClearSearchHistoryDialog(this)
            dialog.listener = ClearSearchCallback(dialog, this)
            dialog.show()
        }

        val historyRv = findViewById<RecyclerView>(R.id.history_rv)
        historyRv.layoutManager = LinearLayoutManager(this)
        historyRv.adapter = historyAdapter
        historyAdapter.setOnItemClickListener(this)

        routeViewModel.startPoint.observe(this) { startTv.text = it?.name ?: "" }
        routeViewModel.endPoint.observe(this) { endTv.text = it?.name ?: "" }
        routeViewModel.searchAddressHistory.observe(this) { historyAdapter.updateData(it ?: emptyList()) }
        // The observers are attached first, so the loaded history reaches the adapter whenever it
        // arrives.
        routeViewModel.getSearchHistory()
    }

    override fun onItemClick(address: MapAddressBean?) {
        address ?: return
        val picked = Ref.ObjectRef<MapAddressBean>()
        picked.element = address
        // The candidate pair puts the picked address in place of the selected point. With
        // selectAddressPoiNum 1, start is the current start and end is the picked address.
        val start = if (selectAddressPoiNum == 0) address else routeViewModel.startPoint.value
        val end = if (selectAddressPoiNum == 1) address else routeViewModel.endPoint.value
        if (!routeViewModel.isTwoPointsCanUse(start, end)) {
            // 另一个点还没有：先记下这一点
            routeViewModel.updatePointAddress(selectAddressPoiNum, address)
        } else if (selectAddressPoiNum == 1) {
            // Only endPoi is passed here, and only startPoi below; searchRoute's other parameters
            // keep their defaults.
            routeViewModel.searchRoute(endPoi = address, finalCallback = PointAddressUpdater(this, address))
        } else {
            routeViewModel.searchRoute(startPoi = address, finalCallback = AddressSearchResultSaver(this, picked))
        }
    }

    private fun changePoints() {
        // The view model's changePoints runs first, so the points read below are its values after
        // the call.
        val changed = routeViewModel.changePoints()
        val start = Ref.ObjectRef<MapAddressBean?>()
        start.element = routeViewModel.startPoint.value
        val end = Ref.ObjectRef<MapAddressBean?>()
        end.element = routeViewModel.endPoint.value
        val selected = Ref.ObjectRef<MapAddressBean>()
        // A value of 0 takes the start; any other value takes the end.
        selected.element = if (selectAddressPoiNum == 0) start.element else end.element
        // The searcher gets the points in Ref holders and is invoked with changePoints' result.
        TwoPointsRouteSearcher(this, start, end, selected).invoke(changed)
    }
}
