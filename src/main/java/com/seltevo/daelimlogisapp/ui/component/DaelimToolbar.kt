/*
 * Custom toolbar view that inflates the toolbar layout into itself, shows or hides the Bluetooth
 * state label from a global flag, and forwards back-button taps to a listener registered with
 * setToolbarListener. Every constructor ends in init, so the layout and click handler exist
 * however the view is created.
 */
package com.seltevo.daelimlogisapp.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.seltevo.daelimlogisapp.R
import com.seltevo.daelimlogisapp.common.Features
import com.seltevo.daelimlogisapp.common.setOnSingleClickListener
import com.seltevo.daelimlogisapp.listener.DaelimToolbarListener

class DaelimToolbar : LinearLayout {

    private var listener: DaelimToolbarListener? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init()
    }

    fun init() {

        LayoutInflater.from(context).inflate(R.layout.layout_toolbar, this, true)

        // The flag is read once at construction, so the label stays hidden when the value is
        // "disconnect" or empty and is not updated afterwards.
        if (Features.tvBluetoothState != "disconnect" &&
            Features.tvBluetoothState != ""
        ) {
            findViewById<TextView>(R.id.tvBluetoothState).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvBluetoothState).visibility = View.GONE
        }

        // 이전으로 가기
        findViewById<ImageView>(R.id.btnBack)?.setOnSingleClickListener {
            // Does nothing until setToolbarListener has been called, because listener starts as
            // null.
            listener?.onBackClick()
        }
    }

    fun setTitle(title: String) {
        // 화면타이틀
        findViewById<TextView>(R.id.tvTitle)?.text = title
    }

    /* Custom Toolbar 관련 리스너 */
    fun setToolbarListener(listener: DaelimToolbarListener) {
        this.listener = listener
    }

}
