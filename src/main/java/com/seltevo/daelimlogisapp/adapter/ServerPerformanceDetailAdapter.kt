/*
 * Displays ScanResultDetailResp rows in a RecyclerView. Submitted lists are diffed through
 * DiffCallback, and each holder wraps one ItemServerPerformanceDetailBinding. bind pushes the item
 * into that binding and stripes rows by even and odd position.
 */
package com.seltevo.daelimlogisapp.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.seltevo.daelimlogisapp.R
import com.seltevo.daelimlogisapp.data.response.ScanResultDetailResp
import com.seltevo.daelimlogisapp.databinding.ItemServerPerformanceDetailBinding

class ServerPerformanceDetailAdapter
    : ListAdapter<ScanResultDetailResp, RecyclerView.ViewHolder>(DiffCallback())
{

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = ItemServerPerformanceDetailBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ItemViewHolder(viewHolder)
    }

    // The cast holds because onCreateViewHolder only creates ItemViewHolder.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as ItemViewHolder).bind(item, position)
    }

    inner class ItemViewHolder(
        private val binding : ItemServerPerformanceDetailBinding,
    ) :
        RecyclerView.ViewHolder(binding.root)
    {
        init {
            binding.root.setOnClickListener {
            }
        }

        fun bind(item: ScanResultDetailResp, position: Int) {

            binding.apply {
                this.item = item
                // alternate row background
                when(position % 2){
                    // Each branch sets a background so recycled rows do not keep a stale stripe.
                    // Position 4 gives 0 and white; position 5 gives 1 and scan_performance_color.
                    0 -> liItemPerformance.setBackgroundColor(Color.WHITE)
                    1 -> liItemPerformance.setBackgroundResource(R.color.scan_performance_color)
                }
                // Applies the new item to the views at once, so the row is measured and drawn with
                // current values rather than on the next frame.
                executePendingBindings()
            }
        }
    }

    internal class DiffCallback : DiffUtil.ItemCallback<ScanResultDetailResp>() {
        override fun areContentsTheSame(oldItem: ScanResultDetailResp, newItem: ScanResultDetailResp): Boolean {
            // Used only for pairs matched by areItemsTheSame. A different slip number, scan name
            // or receiver phone rebinds the row.
            return oldItem.SLIPNO == newItem.SLIPNO
                    && oldItem.SCAN_NM == newItem.SCAN_NM
                    && oldItem.RECV_PHON == newItem.RECV_PHON
        }

        /**
         * Identity falls to ScanResultDetailResp.equals. Items that differ under equals are
         * handled as a removal plus an insertion, not an update.
         */
        override fun areItemsTheSame(oldItem: ScanResultDetailResp, newItem: ScanResultDetailResp): Boolean = oldItem == newItem

    }
}
