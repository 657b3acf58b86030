/*
 * Confirm/cancel dialog whose two buttons forward their clicks to an optional Callback, which then
 * decides what happens, including dismissal.
 */
package com.syvetor.map.activity

import android.content.Context
import android.widget.TextView

import com.syvetor.basis.base.dialog.AnimationDialog
import com.syvetor.map.R

/**
 * 清空搜索历史弹窗
 */
internal class ClearSearchHistoryDialog(context: Context) : AnimationDialog(context) {
  
  /**
   * Read on each click, so it must be set before the user taps a button; while it is null the taps
   * have no effect.
   */
  var listener: Callback? = null
  
  override fun initView() {
    findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
      listener?.onCancel()
    }

    findViewById<TextView>(R.id.sure_tv).setOnClickListener {
      listener?.onConfirm()
    }
  }

  override fun getLayoutId(): Int = R.layout.gz_map_dialog_clear_search_history

  interface Callback {
    fun onConfirm()
    fun onCancel()
  }
}
