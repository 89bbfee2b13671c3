/*
 * Generic dialog with a title, an optional scrolling description and up to two buttons, configured
 * through the nested Builder. Builder collects text and callbacks, then show constructs the dialog
 * and displays it at once. onCreate then applies the layout and reveals only the parts whose text
 * was supplied. Button taps run their callback and then dismiss, and every dismissal, however
 * caused, goes through dismissListener.
 */
package com.seltevo.daelimlogisapp.ui.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog

import com.seltevo.daelimlogisapp.R
import com.seltevo.daelimlogisapp.common.setOnSingleClickListener

class BasicDialog(
    context: Context,
    private val title: String? = null,
    private val description: String? = null,
    private val positiveText: String? = null,
    private val negativeText: String? = null,
    private val positiveListener: (() -> Unit)? = null,
    private val negativeListener: (() -> Unit)? = null,
    private val dismissListener: (() -> Unit)? = null,
    private val cancelable: Boolean = true
) : AppCompatDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_basic)

        // Only affects taps outside the dialog; cancelling with the back key is left at the dialog
        // default.
        setCanceledOnTouchOutside(cancelable)

        window?.run {
            // A ColorDrawable with no colour is transparent, so the layout's own background shapes
            // the dialog while the rest of the screen is dimmed by half.
            setBackgroundDrawable(ColorDrawable())
            setDimAmount(0.5f)
            attributes = attributes.apply {
                // Stretch to screen width and size the height to the content.
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }

        // Set even when title is null, which leaves the title text empty.
        findViewById<TextView>(R.id.tvTitle)?.text = title

        // The scroll container is made visible only here, so a dialog without a description keeps
        // the layout's default visibility for it.
        description?.let {
            findViewById<TextView>(R.id.tvDescription)?.text = it
            findViewById<ScrollView>(R.id.scrollDescription)?.visibility = View.VISIBLE
        }
        positiveText?.let { text ->
            findViewById<TextView>(R.id.btnOK)?.text = text
            findViewById<TextView>(R.id.btnOK)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.btnOK)?.setOnSingleClickListener {
                positiveListener?.invoke()
                // Dismiss comes after the callback, so dismissListener fires after
                // positiveListener for the same tap.
                dismiss()
            }
        }
        negativeText?.let { text ->
            findViewById<TextView>(R.id.btnCancel)?.text = text
            findViewById<TextView>(R.id.btnCancel)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.btnCancel)?.setOnSingleClickListener {
                negativeListener?.invoke()
                dismiss()
            }
        }

        setOnDismissListener {
            dismissListener?.invoke()
        }
    }

    class Builder(private val context: Context) {

        private var title: String? = null
        private var description: String? = null
        private var positiveText: String? = null
        private var negativeText: String? = null
        private var positiveListener: (() -> Unit)? = null
        private var negativeListener: (() -> Unit)? = null
        private var dismissListener: (() -> Unit)? = null
        private var cancelable: Boolean = true

        fun title(title: String) = apply {
            this.title = title
        }

        fun description(title: String) = apply {
            this.description = title
        }

        /**
         * Shows a button that only closes the dialog.
         */
        fun positiveListener(text: String) = positiveListener(text, null)

        fun positiveListener(text: String, listener: (() -> Unit)?) = apply {
            positiveText = text
            positiveListener = listener
        }

        fun negativeListener(text: String) = negativeListener(text, null)

        fun negativeListener(text: String, listener: (() -> Unit)?) = apply {
            negativeText = text
            negativeListener = listener
        }

        fun dismissListener(listener: (() -> Unit)?) = apply {
            dismissListener = listener
        }

        fun cancelable(cancelable: Boolean) = apply {
            this.cancelable = cancelable
        }

        /**
         * Each call creates and displays a new dialog from the current settings, and the returned
         * instance is already showing.
         */
        fun show(): BasicDialog {
            return BasicDialog(
                context,
                title,
                description,
                positiveText,
                negativeText,
                positiveListener,
                negativeListener,
                dismissListener,
                cancelable
            ).also { it.show() }
        }
    }
}
