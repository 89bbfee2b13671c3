/*
 * Shows ScanResultResp rows in a RecyclerView. Each submitted list is diffed through DiffCallback,
 * each holder wraps one ItemServerPerformanceBinding, and bind pushes the item into it with
 * alternating row backgrounds. A tap on a row sends its adapter position and SCAN_TYPE_CD to the
 * listener set by setOnItemClickListener.
 */
package com.seltevo.daelimlogisapp.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.seltevo.daelimlogisapp.R
import com.seltevo.daelimlogisapp.data.response.ScanResultResp
import com.seltevo.daelimlogisapp.databinding.ItemServerPerformanceBinding
import com.seltevo.daelimlogisapp.listener.SimpleItemClickListener

class ServerPerformanceAdapter
    : ListAdapter<ScanResultResp, RecyclerView.ViewHolder>(DiffCallback())
{

    // Holders read this on every tap instead of keeping a copy, so it can be set or replaced after
    // rows exist; while it is null, taps do nothing.
    private var listener: SimpleItemClickListener<String>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = ItemServerPerformanceBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ItemViewHolder(viewHolder)
    }

    // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as ItemViewHolder).bind(item, position)
    }

    fun setOnItemClickListener(listener : SimpleItemClickListener<String>?) {
        this.listener = listener
    }

    inner class ItemViewHolder(
        private val binding : ItemServerPerformanceBinding,
    ) :
        RecyclerView.ViewHolder(binding.root)
    {
        init {
            binding.root.setOnClickListener {
                // The position is read at tap time because holders are reused across positions.
                // The tap needs a bound item whose SCAN_TYPE_CD is non-null.
                listener?.onClick(absoluteAdapterPosition, binding.item?.SCAN_TYPE_CD!!)
            }
        }

        fun bind(item: ScanResultResp, position: Int) {

            binding.apply {
                this.item = item
                // alternate row background
                when(position % 2){
                    // Both branches set a background because a recycled row keeps its last one.
                    // For example, position 3 gives 3 % 2 = 1 and takes the colour resource.
                    0 -> liItemPerformance.setBackgroundColor(Color.WHITE)
                    1 -> liItemPerformance.setBackgroundResource(R.color.scan_performance_color)
                }
                executePendingBindings()
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(v: View, position: Int)
    }

    internal class DiffCallback : DiffUtil.ItemCallback<ScanResultResp>() {
        override fun areContentsTheSame(oldItem: ScanResultResp, newItem: ScanResultResp): Boolean {
            // DiffUtil calls this only for pairs that areItemsTheSame matched; a matched row is
            // rebound only when quantity or type name differ.
            return oldItem.SCAN_QTY == newItem.SCAN_QTY
                    && oldItem.SCAN_TYPE_NM == newItem.SCAN_TYPE_NM
        }

        override fun areItemsTheSame(oldItem: ScanResultResp, newItem: ScanResultResp): Boolean = oldItem == newItem

    }
}
