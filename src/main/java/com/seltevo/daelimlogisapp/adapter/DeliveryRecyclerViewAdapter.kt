/*
 * Shows titled checkbox rows and keeps their state in CheckBoxData items, in either single-select
 * or multiple-select mode. In single mode, checkPos marks the one selected row and each bind
 * derives the checkbox from it; in multiple mode, each item's isChecked is shown directly. Tapping
 * a row toggles its checkbox. The checkbox's change listener then updates the state, refreshes the
 * affected rows and calls the click and checked-change listeners. The companion invoke builds
 * unchecked items from plain strings.
 */
package com.seltevo.daelimlogisapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltevo.daelimlogisapp.R
import com.seltevo.daelimlogisapp.common.setOnSingleClickListener
import com.seltevo.daelimlogisapp.data.CheckBoxData
import com.seltevo.daelimlogisapp.listener.SimpleItemCheckedChangedListener
import com.seltevo.daelimlogisapp.listener.SimpleItemClickListener

class DeliveryRecyclerViewAdapter(
    private val context: Context,
    internal val listItems: List<CheckBoxData>,
    internal val isMultipleCheckable: Boolean = false
) : RecyclerView.Adapter<DeliveryRecyclerViewAdapter.ItemViewHolder>() {

    companion object {
        operator fun invoke(
            context: Context,
            listStrings: List<String>,
            isMultipleCheckable: Boolean = false
        ): DeliveryRecyclerViewAdapter {
            // Every string becomes an item with that title and with the box unchecked.
            val listItems: List<CheckBoxData> = listStrings.map { item ->
                CheckBoxData(item, false)
            }
            return DeliveryRecyclerViewAdapter(context, listItems, isMultipleCheckable)
        }
    }

    /**
     * -1 means no row is selected in single mode; only the checkbox change listener moves this
     * value.
     */
    var checkPos: Int = -1
        private set

    init {
        // Single mode starts with nothing checked, so isChecked is cleared on the caller's own
        // item objects.
        if (!isMultipleCheckable) {
            listItems.forEach {
                it.isChecked = false
            }
        }
        checkPos = -1
    }

    /**
     * Set in onCreateViewHolder; all_check uses it only to test whether any row view has been
     * created.
     */
    private var viewG: ViewGroup? = null

    internal var listener: SimpleItemClickListener<String>? = null
    internal var checkedChangedListener: SimpleItemCheckedChangedListener? = null

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {

            itemView.findViewById<TextView?>(R.id.tv_title)?.apply {
                text = listItems[adapterPosition].title
            }

            // Toggling fires the change listener below, which in single mode also calls onClick,
            // so the row handler calls onClick itself only in multiple mode.
            itemView.setOnSingleClickListener {
                itemView.findViewById<CheckBox>(R.id.check)?.apply {
                    toggle()
                }
                if (isMultipleCheckable) {
                    listener?.onClick(adapterPosition, listItems[adapterPosition].title)
                }
            }

            itemView.findViewById<CheckBox?>(R.id.check)?.apply {
                // The old listener is removed before the restored state is set, so rebinding a
                // recycled row does not fire the previous binding's handler.
                setOnCheckedChangeListener(null)
            }

            itemView.findViewById<CheckBox?>(R.id.check)?.apply {
                isChecked = if (isMultipleCheckable) {
                    listItems[adapterPosition].isChecked
                } else {
                    // In single mode, only the row at checkPos shows as checked, whatever its
                    // item's isChecked says.
                    checkPos == adapterPosition
                }
            }

            itemView.findViewById<CheckBox?>(R.id.check)?.apply {
                setOnCheckedChangeListener { _, isChecked ->

                    if (!isMultipleCheckable) {
                        // Single selection: uncheck the previously selected item
                        val beforePos: Int = checkPos
                        // Example: row 2 is selected and row 5 is tapped, so beforePos is 2 and
                        // checkPos becomes 5. Item 2 is unchecked and redrawn, then item 5 takes
                        // the new state and is redrawn.
                        checkPos = adapterPosition
                        if (beforePos != checkPos) {
                            if (beforePos >= 0) {
                                listItems[beforePos].isChecked = false
                                notifyItemChanged(beforePos)
                            }
                        }
                        // In single mode, onClick fires on every change, unchecking included.
                        listener?.onClick(adapterPosition, listItems[adapterPosition].title)
                        listItems[checkPos].isChecked = isChecked
                        notifyItemChanged(checkPos)
                    } else {
                        listItems[adapterPosition].isChecked = isChecked
                        notifyItemChanged(adapterPosition)
                    }
                    checkedChangedListener?.onCheckedChanged(adapterPosition, isChecked)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // The parent is remembered only so that all_check can tell that views exist.
        viewG = parent
        return ItemViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_common2, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind()
    }

    override fun getItemCount(): Int = listItems.size

    /**
     * Sets every item and rebinds all rows, but changes nothing before the first view holder is
     * created. In single mode, bind reads checkPos rather than isChecked.
     */
    fun all_check(checked: Boolean) {
        viewG?.let {
            listItems.forEach {
                it.isChecked = checked
            }
            notifyDataSetChanged()
        }
    }

    fun setOnItemClickListener(listener: SimpleItemClickListener<String>) {
        this.listener = listener
    }

    fun setOnItemCheckedChangedListener(checkedChangedListener: SimpleItemCheckedChangedListener) {
        this.checkedChangedListener = checkedChangedListener
    }
}
