/*
 * Shows a plain dimmed loading dialog. Its Builder stores the cancel options, creates the dialog
 * in build() and reuses that instance in later show() calls.
 */
package com.seltevo.daelimlogisapp.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import com.seltevo.daelimlogisapp.R

class LoadingDialog constructor(context: Context) : Dialog(context) {

    class Builder(val context: Context){

        /**
         * Stays unset until build() or the first show(), and each build() replaces it with a new
         * dialog.
         */
        private lateinit var dialog : LoadingDialog
        private var isCancelable = false
        private var isCancelableOnTouchOutside = false

        fun setCancelable(isCancelable: Boolean): Builder {
            this.isCancelable = isCancelable
            return this
        }
        fun setCancelableOnTouchOutside(isCancelable: Boolean): Builder {
            this.isCancelableOnTouchOutside = isCancelable
            return this
        }
        fun build(): LoadingDialog {
            dialog = LoadingDialog(context).apply {
                setCancelable(isCancelable)
                setCanceledOnTouchOutside(isCancelableOnTouchOutside)
            }
            return dialog
        }
        fun show(): LoadingDialog {
            // Builds only on first use, so later calls show the same dialog again instead of
            // creating another.
            if(!this::dialog.isInitialized)
                build()
            dialog.show()
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setCanceledOnTouchOutside(false)
        window?.apply {
            // A ColorDrawable with no color is transparent, so only the layout's own background
            // shows over the 0.5 dim.
            setBackgroundDrawable(ColorDrawable())
            setDimAmount(0.5f)
        }
        setContentView(R.layout.dialog_loading)
    }
}
