/*
 * Shows a dim-backed, full-width list of CheckBoxData rows with a title, an optional "check all"
 * box and two ways to report back. Builder fills the dialog's public fields before show(). Dialog
 * runs onCreate on that first show, and onCreate reads the fields once to build the adapter and
 * views, so settings changed later do not reach the list. A row click goes to the item listener
 * and closes the dialog. Every close, whether by click, outside touch or back, hands the done
 * listener the titles of the rows still checked.
 */
package com.seltevo.daelimlogisapp.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltevo.daelimlogisapp.R
import com.seltevo.daelimlogisapp.adapter.DeliveryRecyclerViewAdapter
import com.seltevo.daelimlogisapp.data.CheckBoxData
import com.seltevo.daelimlogisapp.listener.SimpleDoneListener
import com.seltevo.daelimlogisapp.listener.SimpleItemClickListener

class DeliveryDialog(
    context: Context
) : Dialog(context) {

    /**
     * When null, no click handler is installed on the adapter, and a row click does not close the
     * dialog.
     */
    var listener: SimpleItemClickListener<String>? = null
    var doneListener: SimpleDoneListener<List<String>>? = null

    /**
     * Shared with the adapter by reference, so checks made in the list are what the dismiss
     * listener reads back.
     */
    var listItems: MutableList<CheckBoxData> = mutableListOf()
    var adapter: DeliveryRecyclerViewAdapter? = null
    var str = ""
    var isMultipleChackable = false
    private var text: TextView? = null
    var selected = -1
    var viewable : Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_delivery)

        setCanceledOnTouchOutside(true)
        // However the dialog closes, the done listener gets the titles of the checked rows.
        setOnDismissListener { doneListener?.onDone(listItems.filter { it.isChecked }.map { it.title }) }

        window?.apply {
            setBackgroundDrawable(ColorDrawable())
            setDimAmount(0.5F)
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }

        findViewById<TextView>(R.id.tv_title).apply {
            // Inside apply the receiver is the TextView, so this sets the title view's text, not
            // the dialog's private text field.
            text = str
        }

        // The local adapter shadows the field; the field is kept so that the all_check listener
        // and the RecyclerView below can reach it.
        val adapter = DeliveryRecyclerViewAdapter(context = context, listItems = listItems, isMultipleCheckable = isMultipleChackable)
        this.adapter = adapter

        if (listener != null && adapter != null) {
            adapter.setOnItemClickListener(object : SimpleItemClickListener<String> {
                override fun onClick(position: Int, item: String) {
                    listener?.onClick(position, item)
                    // Dismissing here fires the dismiss listener, so the done listener is called
                    // after the item listener.
                    dismiss()
                }
            })
        }

        if(viewable)
            findViewById<CheckBox>(R.id.all_check).apply {
                visibility = View.VISIBLE
            }
        else
            findViewById<CheckBox>(R.id.all_check).apply {
                visibility = View.GONE
            }

        // This listener is attached before the loop below, so when the loop clears a checked box,
        // the adapter's all_check(false) also runs.
        findViewById<CheckBox>(R.id.all_check).apply {
            setOnCheckedChangeListener { _, isChecked ->
                this@DeliveryDialog.adapter?.all_check(isChecked)

            }
        }

        findViewById<RecyclerView>(R.id.recycler).apply {
            this.adapter = this@DeliveryDialog.adapter

            layoutManager = LinearLayoutManager(this@DeliveryDialog.context, LinearLayoutManager.VERTICAL, false)

            // any unchecked item clears the "all" checkbox
            for(item in listItems.indices) {
                if(!listItems[item].isChecked)
                    this@DeliveryDialog.findViewById<CheckBox>(R.id.all_check).apply {
                        this.isChecked = false
                    }
            }

        }



    }

    class Builder(context: Context) {
        private val dialog = DeliveryDialog(context)


        /**
         * Wraps each string in a new CheckBoxData with its other fields at their defaults; null
         * keeps the current rows.
         */
        fun setData(listItems: List<String>?): Builder {
            if (listItems != null) {
                dialog.listItems.clear()
                dialog.listItems.addAll(listItems.map { CheckBoxData(title = it) })
            }
            return this
        }

        /**
         * Takes the caller's objects as they are, so their checked state shows up at once and the
         * dialog sees later edits to them.
         */
        fun setCheckBoxData(listItems: List<CheckBoxData>?): Builder {
            if (listItems != null) {
                dialog.listItems.clear()
                dialog.listItems.addAll(listItems)
            }
            return this
        }

        fun setTitle(str: String): Builder {
            dialog.str = str
            return this
        }

        /**
         * Passed to the adapter's constructor in onCreate, so it must be set before show().
         */
        fun setIsMultipleCheckable(isMultipleChackable: Boolean): Builder {
            dialog.isMultipleChackable = isMultipleChackable
            return this
        }

        fun setOnItemClickListener(listener: SimpleItemClickListener<String>): Builder {
            dialog.listener = listener
            return this
        }

        fun setOnDoneListener(doneListener: SimpleDoneListener<List<String>>): Builder {
            dialog.doneListener = doneListener
            return this
        }

        fun all_check(checked: Boolean) {
        }

        fun isShowing(): Boolean {
            return dialog.isShowing
        }

        /**
         * Returns the built dialog so that the caller can dismiss it or read its adapter.
         */
        fun show(): DeliveryDialog {
            dialog.show()

            return dialog
        }

        fun setPositionTextView(position: Int, txt: TextView): Builder {
            dialog.text = txt
            dialog.selected = position

            return this
        }

        fun view_all_check(viewable: Boolean): Builder {
            dialog.viewable = viewable

            return this
        }


    }



}
