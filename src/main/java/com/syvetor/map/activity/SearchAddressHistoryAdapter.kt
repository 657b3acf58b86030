/*
 * Shows search-history addresses in a RecyclerView, with each row's name, detail text and a click
 * callback. updateData diffs the old and new lists with DiffCallback, replaces the backing list,
 * then dispatches only the changed rows, so callers hand over a complete new list.
 */
package com.syvetor.map.activity

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.syvetor.map.R
import com.syvetor.map.bean.MapAddressBean

class SearchAddressHistoryAdapter : RecyclerView.Adapter<AddressHistoryViewHolder>() {

    /**
     * The adapter's own copy of the rows; updateData clears and refills it, so the caller's list
     * object is not kept.
     */
    private val addressList = mutableListOf<MapAddressBean>()

    private var onItemClickListener: OnItemClickListener? = null

    override fun getItemCount() = addressList.size

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.onItemClickListener = listener
    }

    fun updateData(newData: List<MapAddressBean>) {
        // The diff must run while addressList still holds the old items, because DiffCallback
        // reads this same instance, which is cleared next.
        val diffCallback = DiffCallback(this.addressList, newData)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        addressList.clear()
        addressList.addAll(newData)
        // Dispatch comes after the refill, so getItemCount reports the new size when rows are
        // rebound.
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(holder: AddressHistoryViewHolder, position: Int) {
        // Null name or address shows as empty text, so a recycled row never keeps a previous
        // item's value.
        holder.nameTv.text = addressList[position].name ?: ""
        holder.detailAddressTv.text = addressList[position].address ?: ""

        // The listener is read at click time, so one set after binding still receives the click.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(addressList[position])
        }
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AddressHistoryViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(
            R.layout.gz_map_search_address_history_item_layout,
            parent, false
        )
        return AddressHistoryViewHolder(itemView)
    }


    interface OnItemClickListener {
        fun onItemClick(address: MapAddressBean?)
    }

    class DiffCallback(
        private val oldList: List<MapAddressBean>,
        private val newList: List<MapAddressBean>
    ) :
        DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        /**
         * Identity, not equality: a row counts as the same only if the very same object is in both
         * lists, so freshly loaded copies appear as a removal plus an insertion.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {

            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            return oldItem === newItem
        }

        /**
         * Compares only name and address, the two fields onBindViewHolder displays.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {

            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            return oldItem.name == newItem.name && oldItem.address == newItem.address
        }
    }


}
