/*
 * Shows a fixed list of main menu rows, each with an icon and a title. A tap runs the item's own
 * listener with the activity. A long press goes to the single adapter-wide listener set through
 * setOnLongClickListener. The list is given at construction and never changed here, so counts and
 * positions map straight onto listItems.
 */
package com.seltevo.daelimlogisapp.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.seltevo.daelimlogisapp.R
import com.seltevo.daelimlogisapp.common.setOnSingleClickListener
import com.seltevo.daelimlogisapp.data.MainMenuItem
import com.seltevo.daelimlogisapp.listener.MenuItemLongClickListener

class MainMenuAdapter(private val context: Activity, val listItems: List<MainMenuItem>)
    : RecyclerView.Adapter<MainMenuAdapter.MainMenuViewHolder>() {
    /**
     * Shared by every row. It stays null until setOnLongClickListener is called and is read at
     * press time, so setting it after binding still works.
     */
    private var listener: MenuItemLongClickListener? = null

    inner class MainMenuViewHolder(itemView: View):
        RecyclerView.ViewHolder(itemView) {
        fun bind(item: MainMenuItem) {
            with(itemView) {
                val mTitle = findViewById<TextView>( R.id.tvTitle)
                mTitle.text = item.title

                val mImage = findViewById<ImageView>( R.id.ivIcon)
                // A null imageResource falls back to the send icon.
                mImage.setImageResource(
                    item.imageResource ?: R.drawable.ic_menu_send
                )
                // This is set again on every bind, so a recycled row always calls the listener of
                // the item it now shows.
                itemView.setOnSingleClickListener {
                    item.listener?.onClick(this@MainMenuAdapter.context)
                }

                itemView.setOnLongClickListener {
                    // The item is looked up by the holder's position at press time.
                    listener?.onLongClick(context, listItems[adapterPosition], adapterPosition)
                    // A handled long click is consumed so the single click does not also fire. With
                    // no listener it stays unconsumed, and the press still opens the item.
                    listener != null
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainMenuViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.item_main_menu, parent,false)
        return MainMenuViewHolder(view)
    }

    override fun getItemCount(): Int { return listItems.size }

    /**
     * Marked items get type 1 and others 0, so holders are recycled only among rows with the same
     * marking, though both inflate the same layout.
     */
    override fun getItemViewType(position: Int) = if (listItems[position].isMarked) 1 else 0

    override fun onBindViewHolder(holder: MainMenuViewHolder, position: Int) {
        holder.bind(listItems[position])
    }

    fun setOnLongClickListener(listener: MenuItemLongClickListener) {
        this.listener = listener
    }
}
