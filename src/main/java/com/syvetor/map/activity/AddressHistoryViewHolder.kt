/*
 * Caches the row's name and detail-address text views, looked up once in the item view, so an
 * adapter can bind them without repeated lookups.
 */
package com.syvetor.map.activity

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.syvetor.map.R

class AddressHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var nameTv: TextView = itemView.findViewById(R.id.name_tv)
    var detailAddressTv: TextView = itemView.findViewById(R.id.detail_address_tv)

}
