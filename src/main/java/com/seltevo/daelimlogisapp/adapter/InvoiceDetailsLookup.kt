/*
 * Finds the row under a touch for the RecyclerView selection library and returns that row's
 * String-keyed details, or null when no child view lies under the touch.
 */
package com.seltevo.daelimlogisapp.adapter

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView

class InvoiceDetailsLookup(private val recyclerView: RecyclerView) :
    ItemDetailsLookup<String>() {

    override fun getItemDetails(event: MotionEvent): ItemDetails<String>? {
        val view: View? = recyclerView.findChildViewUnder(event.x, event.y)
        if (view != null) {
            val holder = recyclerView.getChildViewHolder(view)
            // Every child holder must be an InvoiceListAdapter ItemViewHolder, otherwise the cast
            // throws.
            return (holder as InvoiceListAdapter<*>.ItemViewHolder).getItemDetails()
        }
        return null
    }
}
