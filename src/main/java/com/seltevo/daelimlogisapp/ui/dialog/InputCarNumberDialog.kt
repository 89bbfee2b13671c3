/*
 * Asks for a vehicle number, formats it with a hyphen as it is typed, and hands the result to a
 * done listener; back press and outside touches do not close it. Builder stores the starting text
 * and the listener before show(). onCreate, run on first show, fills editCarNumber and attaches
 * the watcher. The watcher rewrites the field through setText, which calls the watcher again, so
 * each rewrite is checked once more. Add accepts only 7 or 8 characters after trimming, and Cancel
 * closes the dialog and finishes the hosting Activity if the field is empty.
 */
package com.seltevo.daelimlogisapp.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.seltevo.daelimlogisapp.R
import com.seltevo.daelimlogisapp.common.setOnSingleClickListener
import com.seltevo.daelimlogisapp.listener.SimpleDoneListener

class InputCarNumberDialog(
    context: Context
): Dialog(context) {

    var mContext: Context = context
    /**
     * Prefills the field; it is read only in onCreate, so it must be set before the first show.
     */
    var textCarNumber: String? = null

    var doneListener: SimpleDoneListener<String>? = null

    /**
     * Overridden to do nothing, so the back key neither cancels nor closes the dialog.
     */
    override fun onBackPressed() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_input_car_number)

        setCanceledOnTouchOutside(false)

        findViewById<EditText>(R.id.editCarNumber).setText(textCarNumber)

        findViewById<EditText>(R.id.editCarNumber).addTextChangedListener(object : TextWatcher {
            // Comparing these two lengths tells an insertion from a deletion.
            private var beforeLength = 0
            private var afterLength = 0

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
                if (charSequence != null) {
                    beforeLength = charSequence.length
                }
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                if (charSequence != null) {
                    if (charSequence.isNotEmpty()) {
                        val lastChar: Char = charSequence[charSequence.length - 1]
                        // Only the last character is checked, so the rules assume typing at the
                        // end of the field.
                        if (lastChar == '-' || (lastChar >= '0' && lastChar <= '9')) {
                            afterLength = charSequence.length
                            // Deletion case: erasing the last digit of "123-4567" gives "123-456"
                            // (length 7), which the branch below regroups as "12-3456".
                            if (beforeLength > afterLength) {
                                // Erasing back to a trailing hyphen, as in "12-3" to "12-", drops
                                // the hyphen too and leaves "12".
                                if (charSequence.toString().endsWith("-")) {
                                    this@InputCarNumberDialog.findViewById<EditText>(R.id.editCarNumber).setText(charSequence.toString().substring(0, charSequence.length - 1))
                                } else if (afterLength == 7) {
                                    val tempText: CharSequence = charSequence.toString().replace("-", "")
                                    this@InputCarNumberDialog.findViewById<EditText>(R.id.editCarNumber).setText(tempText.toString().subSequence(0, 2).toString() + "-" + tempText.substring(2, tempText.length))
                                }
                            } else if (beforeLength < afterLength) {
                                // Insertion case: typing a third digit turns "123" into "12-3".
                                if (afterLength == 3 && charSequence.toString().indexOf("-") < 0) {
                                    this@InputCarNumberDialog.findViewById<EditText>(R.id.editCarNumber).setText(charSequence.toString().subSequence(0, 2).toString() + "-" + charSequence.toString().substring(2, charSequence.length))
                                } else if (afterLength == 8) {
                                    // Reaching 8 characters, as in "12-34567", moves the hyphen to
                                    // give "123-4567".
                                    val tempText: CharSequence = charSequence.toString().replace("-", "")
                                    this@InputCarNumberDialog.findViewById<EditText>(R.id.editCarNumber).setText(tempText.toString().subSequence(0, 3).toString() + "-" + tempText.substring(3, tempText.length))
                                }
                            }
                            // setText puts the cursor at the start, so it is moved back to the end
                            // after each accepted character.
                            this@InputCarNumberDialog.findViewById<EditText>(R.id.editCarNumber).setSelection(this@InputCarNumberDialog.findViewById<EditText>(R.id.editCarNumber).length())
                        } else {
                            // Any other last character is removed, which calls the watcher again
                            // with the shorter text.
                            this@InputCarNumberDialog.findViewById<EditText>(R.id.editCarNumber).text?.delete(charSequence.length - 1, charSequence.length)
                        }
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        window?.apply {
            setBackgroundDrawable(ColorDrawable())
            setDimAmount(0.5F)
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }

        findViewById<TextView>(R.id.btnCancel)?.apply {

            //close 시 차량번호가 비어 있으면 액티비티 종료
            this.setOnSingleClickListener {
                dismiss()
                val length: Int? = this@InputCarNumberDialog.findViewById<EditText>(R.id.editCarNumber).text?.length
                // Only an empty field finishes the screen, and the cast needs the dialog's context
                // to be an Activity.
                if (length != null && length <= 0)
                    (mContext as Activity).finish()
            }
        }

        findViewById<TextView>(R.id.btnAdd)?.apply {
            this.setOnSingleClickListener {
                val text: Editable? = this@InputCarNumberDialog.findViewById<EditText>(R.id.editCarNumber)?.text

                this@InputCarNumberDialog.findViewById<EditText>(R.id.editCarNumber)?.text?.apply {
                    val size: Int = trim().length

                    // For example, "12-3456" (7) and "123-4567" (8) pass; a shorter or longer
                    // entry shows not_car_num and keeps the dialog open.
                    if (7 > size || 8 < size){
                        Toast.makeText(this@InputCarNumberDialog.context, R.string.not_car_num, Toast.LENGTH_SHORT).show()
                    }else{
                        doneListener?.onDone(text.toString().trim())
                        dismiss()
                    }
                }
            }
        }

        // The buttons call dismiss(), which does not run this; only an explicit cancel() sends the
        // empty string.
        setOnCancelListener {
            doneListener?.onDone("")
        }


    }


    class Builder(context: Context) {
        private val dialog = InputCarNumberDialog(context)

        fun setText(text: String?): Builder {
            dialog.textCarNumber = text

            return this
        }

        fun setOnDoneListener(doneListener: SimpleDoneListener<String>): Builder {
            dialog.doneListener = doneListener
            return this
        }

        fun isShowing(): Boolean {
            return dialog.isShowing
        }

        fun show(): InputCarNumberDialog {
            // Skips a second show() on a visible dialog, and the same instance is returned either
            // way.
            if(!dialog.isShowing)
                dialog.show();

            return dialog
        }
    }

}
