/*
 * Shows notice responses as rows with alternating background colours through data binding. A
 * tapped row's position and SEQ_NO are reported to one listener registered with
 * setOnItemClickListener. New lists arrive through ListAdapter's submitList, and DiffCallback
 * decides which rows are rebound.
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
import com.seltevo.daelimlogisapp.data.response.NoticeResp
import com.seltevo.daelimlogisapp.databinding.ItemNoticeBinding
import com.seltevo.daelimlogisapp.listener.SimpleItemClickListener

class NoticeListAdapter : ListAdapter<NoticeResp, RecyclerView.ViewHolder>(DiffCallback()) {
    /**
     * Null until setOnItemClickListener is called. The click handler reads it at tap time, so taps
     * before registration do nothing.
     */
    private var listener: SimpleItemClickListener<String>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemNoticeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    interface OnItemClickListener {
        fun onItemClick(v: View, position: Int)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as ItemViewHolder).bind(item, position)
    }

    /**
     * Rows count as the same item only when the whole responses are equal. Their contents are then
     * treated as unchanged when SEQ_NO matches.
     */
    class DiffCallback : DiffUtil.ItemCallback<NoticeResp>() {
        override fun areContentsTheSame(oldItem: NoticeResp, newItem: NoticeResp): Boolean {
            return oldItem.SEQ_NO == newItem.SEQ_NO
        }

        override fun areItemsTheSame(oldItem: NoticeResp, newItem: NoticeResp): Boolean {
            return oldItem == newItem
        }
    }

    fun setOnItemClickListener(listener: SimpleItemClickListener<String>){
        this.listener = listener
    }

    inner class ItemViewHolder(val binding: ItemNoticeBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The handler is set once per holder and reads binding.item at tap time, so it follows
         * whichever notice the holder was last bound to.
         */
        init {
            binding.root.setOnClickListener {
                listener?.let { listener->
                    listener.onClick(absoluteAdapterPosition, binding.item?.SEQ_NO!!)
                }
            }
        }

        fun bind(item: NoticeResp, position: Int) {
            binding.item = item
            // Even positions get white and odd ones get scan_performance_color. For example,
            // position 3 gives 3 % 2 = 1, which is the tinted row.
            when(position%2){
                0 -> {
                    binding.liItemPerformance.setBackgroundColor(Color.WHITE)
                }
                1 -> {
                    binding.liItemPerformance.setBackgroundResource(R.color.scan_performance_color)
                }
            }
            // Pushes the new item into the layout now instead of on the next frame, so the row is
            // drawn with its current data.
            binding.executePendingBindings()
        }
    }
}
