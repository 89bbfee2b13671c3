/*
 * Lists scan performance entities as striped rows and shows their counts through data binding.
 * Lists come in through submitList. A row counts as changed only when its total, send or unSend
 * value differs.
 */
package com.seltevo.daelimlogisapp.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.seltevo.daelimlogisapp.R
import com.seltevo.daelimlogisapp.database.entity.ScanPerformanceEntity
import com.seltevo.daelimlogisapp.databinding.ItemScanPerformanceBinding

class ScanPerformanceAdapter : ListAdapter<ScanPerformanceEntity, RecyclerView.ViewHolder>(DiffCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemScanPerformanceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as ItemViewHolder).bind(item, position)
    }

    /**
     * Items match only when the whole entities are equal. Their contents are then compared by the
     * three counts alone.
     */
    class DiffCallback : DiffUtil.ItemCallback<ScanPerformanceEntity>() {
        override fun areContentsTheSame(oldItem: ScanPerformanceEntity, newItem: ScanPerformanceEntity): Boolean {
            return oldItem.total == newItem.total
                    && oldItem.send == newItem.send
                    && oldItem.unSend == newItem.unSend
        }

        override fun areItemsTheSame(oldItem: ScanPerformanceEntity, newItem: ScanPerformanceEntity): Boolean {
            return oldItem == newItem
        }
    }

    inner class ItemViewHolder(private val binding: ItemScanPerformanceBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
            }
        }

        fun bind(item: ScanPerformanceEntity, position: Int) {
            binding.item = item
            // The colour comes from the list position and not from the entity. Position 0 is
            // white, 1 is tinted and 2 is white again.
            when(position%2){
                0 -> {
                    binding.liItemPerformance.setBackgroundColor(Color.WHITE)
                }
                1 -> {
                    binding.liItemPerformance.setBackgroundResource(R.color.scan_performance_color)
                }
            }
            // Applies the bound entity at once, so the recycled row does not briefly show the old
            // counts.
            binding.executePendingBindings()
        }
    }
}
