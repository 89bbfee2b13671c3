/*
 * Lists TrackingInfoResp entries in a RecyclerView. Submitted lists are diffed through
 * DiffCallback, and each entry is bound into an ItemListTrackingBinding. Tapping the trade name
 * view of a row hands the row position and the item's TRAD_TELNO to the listener set by
 * setOnItemClickListener.
 */
package com.seltevo.daelimlogisapp.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.seltevo.daelimlogisapp.data.response.TrackingInfoResp
import com.seltevo.daelimlogisapp.databinding.ItemListTrackingBinding
import com.seltevo.daelimlogisapp.listener.SimpleItemClickListener

class TrackingListAdapter<T>
    : ListAdapter<TrackingInfoResp, RecyclerView.ViewHolder>(DiffCallback<T>())
{

    /**
     * Read at tap time, so it may be set after holders exist. While it is null, trade name taps
     * are ignored.
     */
    private var listener: SimpleItemClickListener<String>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = ItemListTrackingBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ItemViewHolder(viewHolder)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The star projection is needed because ItemViewHolder is an inner class of the generic
        // adapter. The cast holds since onCreateViewHolder only makes ItemViewHolder.
        val item = getItem(position)
        (holder as TrackingListAdapter<*>.ItemViewHolder).bind(item)
    }

    fun setOnItemClickListener(listener : SimpleItemClickListener<String>?) {
        this.listener = listener
    }

    inner class ItemViewHolder(
        private val binding : ItemListTrackingBinding,
    ) :
        RecyclerView.ViewHolder(binding.root)
    {
        init {
            binding.root.setOnClickListener{
            }
            // tapping the trade name passes its phone number to the listener
            binding.textTradesubNm.setOnClickListener {
                // The position is read when tapped because holders move between positions. It
                // needs a bound item with non-null TRAD_TELNO.
                listener?.onClick(absoluteAdapterPosition, binding.item?.TRAD_TELNO!!)
            }
        }

        fun <T : TrackingInfoResp> bind(item: T) {

            binding.apply {
                this.item = item
                // Forces the binding to apply now, so the row shows this item before RecyclerView
                // lays it out.
                executePendingBindings()
            }
        }
    }

    internal class DiffCallback<U> : DiffUtil.ItemCallback<TrackingInfoResp>() {
        override fun areContentsTheSame(oldItem: TrackingInfoResp, newItem: TrackingInfoResp): Boolean {
            // Used only for pairs matched by areItemsTheSame. A matched row is rebound only when
            // SCAN_DT differs.
            return oldItem.SCAN_DT == newItem.SCAN_DT
        }

        override fun areItemsTheSame(oldItem: TrackingInfoResp, newItem: TrackingInfoResp): Boolean = oldItem == newItem

    }
}
