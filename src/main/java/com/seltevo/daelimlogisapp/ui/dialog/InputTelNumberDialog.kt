/*
 * Collects a phone number in a modal dialog. The number is pre-filled from the Builder, formatted
 * as it is typed, and passed to the SimpleDoneListener only after a length check. Cancelling
 * passes an empty string instead. The Builder must set its values before show, because onCreate
 * reads them only once.
 */
package com.seltevo.daelimlogisapp.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.seltevo.daelimlogisapp.R
import com.seltevo.daelimlogisapp.common.setOnSingleClickListener
import com.seltevo.daelimlogisapp.listener.SimpleDoneListener
import java.util.Locale

class InputTelNumberDialog(context: Context) : Dialog(context) {

    var textTelNumber: String? = null

    /**
     * The cancel button casts this to Activity, so the dialog needs an Activity context or that
     * click throws ClassCastException.
     */
    var mContext = context
    var doneListener: SimpleDoneListener<String>? = null



    class Builder(context: Context){

        private val dialog = InputTelNumberDialog(context = context);

        fun setText(text: String?) = apply{
            dialog.textTelNumber = text
        }
        fun setOnDoneListener(doneListener: SimpleDoneListener<String>) = apply{
            dialog.doneListener = doneListener
        }

        fun isShowing() = dialog.isShowing

        /**
         * Returns the same instance every time and skips show() while the dialog is visible, so
         * repeated calls do not stack windows.
         */
        fun show(): InputTelNumberDialog {
            if(!dialog.isShowing){
                dialog.show()
            }
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_input_tel_number)
        setCanceledOnTouchOutside(false)

        findViewById<EditText>(R.id.editTelNumber).setText(textTelNumber)

        // Formats the number for the device's country as it is typed, so the text checked later
        // includes separators.
        findViewById<EditText>(R.id.editTelNumber).addTextChangedListener(PhoneNumberFormattingTextWatcher(Locale.getDefault().country))

        // Enter on key down clicks btnAdd so it goes through the same length check, and returning
        // false lets the field still handle the key.
        findViewById<EditText>(R.id.editTelNumber).setOnKeyListener { view, keyCode, keyEvent ->
            if(keyEvent.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER){
                findViewById<TextView>(R.id.btnAdd).performClick()
            }
            false
        }

        window?.let {
            it.setBackgroundDrawable(ColorDrawable())
            it.setDimAmount(0.5f)
            val layoutParams = it.attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            it.attributes = layoutParams
        }

        // dismiss() does not fire the cancel listener below, and any text in the field also
        // finishes the host Activity.
        findViewById<TextView>(R.id.btnCancel)?.setOnSingleClickListener{
            dismiss()
            if ((findViewById<EditText>(R.id.editTelNumber)?.text?.length ?: 0) > 0) {
                (mContext as Activity).finish()
            }
        }
        findViewById<TextView>(R.id.btnAdd)?.setOnSingleClickListener{
            findViewById<EditText>(R.id.editTelNumber)?.text?.toString()?.trim()?.let { inputNumber ->
                if(inputNumber.length < 12 || inputNumber.length > 13) {
                    Toast.makeText(context, R.string.not_tel_num, Toast.LENGTH_SHORT).show()
                } else {
                    doneListener?.onDone(inputNumber)
                    dismiss()
                }
            }
        }
        // This runs on a cancel such as the back key, since outside touches are off, and the
        // listener gets an empty string.
        this.setOnCancelListener{
            doneListener?.onDone("")
        }
    }
}
