/*
 * Settings screen that lets the user register a temporary phone number and choose whether it is
 * used. A number entered in the dialog goes to the view model, and once its userChk value comes
 * back non-empty, the hyphen-formatted number is shown and saved to DaelimPrefs. The checkbox
 * writes DaelimPrefs.isTmpTelNumber, but turning it on requires a number in the description view.
 */
package com.seltevo.daelimlogisapp.ui.activity.setting

import android.os.Bundle
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.seltevo.daelimlogisapp.R
import com.seltevo.daelimlogisapp.common.CommonUtil
import com.seltevo.daelimlogisapp.common.DaelimPrefs
import com.seltevo.daelimlogisapp.databinding.ActivitySettingBinding
import com.seltevo.daelimlogisapp.listener.SimpleDoneListener
import com.seltevo.daelimlogisapp.ui.activity.BaseActivity
import com.seltevo.daelimlogisapp.ui.dialog.InputTelNumberDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingActivity : BaseActivity() {

    private val viewModel by viewModel<SettingViewModel>()

    /**
     * The dialog result is passed through CommonUtil.reSetInvoiceHyphen before getUserCHK, and the
     * screen only changes when userChk emits.
     */
    private val telNumberInputListener: SimpleDoneListener<String> =
        object : SimpleDoneListener<String> {
            override fun onDone(result: String) {
                CommonUtil.reSetInvoiceHyphen(result)
                    .let { viewModel.getUserCHK(it) }
            }
        }

    override fun initView() {

        DataBindingUtil.setContentView<ActivitySettingBinding>(
            this@SettingActivity,
            R.layout.activity_setting
        ).also {
            it.viewModel = viewModel
            // Without a lifecycle owner, LiveData-bound expressions in the layout would not
            // refresh.
            it.lifecycleOwner = this@SettingActivity
        }

        val title = getString(R.string.title_setting)
        setToolbarTitle(title)

        val chk: CheckBox = findViewById(R.id.cbNumber)
        // Set before initEvent attaches the listener, so restoring the saved state does not run
        // the guard there.
        chk.isChecked = DaelimPrefs.isTmpTelNumber

        // When no number is saved, the description keeps the layout's text, and the checkbox guard
        // reads that text.
        if (DaelimPrefs.tmpTelNumber.isNotEmpty()) {
            val desc: TextView = findViewById(R.id.tvTmpNumberDesc)
            desc.text = DaelimPrefs.tmpTelNumber
        }
    }

    override fun initEvent() {
        findViewById<TextView>(R.id.tvTmpNumberTitle).setOnClickListener {
            showTelNumberInputDialog()
        }
        findViewById<CheckBox>(R.id.cbNumber).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Only allow enabling when a temporary number has been registered
                val desc: TextView = findViewById(R.id.tvTmpNumberDesc)
                // The guard checks the visible text, not the prefs. Resetting the box to false
                // below fires this listener again through the else branch, which stores false.
                if (desc.text.toString().isNotEmpty()) {
                    DaelimPrefs.isTmpTelNumber = isChecked
                } else {
                    viewModel.setToastMsg("임시번호가 등록되어 있지 않습니다")
                    val chk: CheckBox = findViewById(R.id.cbNumber)
                    chk.isChecked = false
                }
            } else {
                DaelimPrefs.isTmpTelNumber = isChecked
            }
        }
        findViewById<ImageView>(R.id.btnBack)
            .setOnClickListener {
                finish()
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // This order is required because initEvent and initObserver look up views that exist only
        // after initView sets the content view.
        initView()
        initEvent()
        initObserver()
    }

    private fun initObserver() {

        viewModel.isLoading.observe(this@SettingActivity, Observer {
            if (it) showLoading()
            else hideLoading()
        })

        viewModel.dialogErrMsg.observe(this@SettingActivity, Observer {
            if (it.isNotEmpty())
                showMessageDialog(
                    getString(R.string.title_tracking),
                    it
                )
        })
        viewModel.apply {
            this.toastMsg.observe(this@SettingActivity, Observer {
                if (it.isNotEmpty())
                    Toast.makeText(
                        applicationContext,
                        it,
                        Toast.LENGTH_SHORT
                    ).show()
            })
        }
        viewModel.apply {
            this.userChk.observe(this@SettingActivity, Observer {
                // Empty values are ignored. The same formatted string is both shown and persisted,
                // so initView restores it on the next launch.
                if (it.isNotEmpty()) {
                    val desc: TextView = findViewById(R.id.tvTmpNumberDesc)
                    desc.text = CommonUtil.setPhoneNumberHyphen(it)

                    DaelimPrefs.tmpTelNumber = CommonUtil.setPhoneNumberHyphen(it)

                    viewModel.setToastMsg(getString(R.string.save_tel))
                }
            })
        }
    }

    private fun showTelNumberInputDialog() {
        InputTelNumberDialog.Builder(this).also {
            // The dialog opens prefilled with whatever number is currently displayed.
            it.setText(findViewById<TextView>(R.id.tvTmpNumberDesc).text?.toString())
                .setOnDoneListener(telNumberInputListener)
                .show()
        }
    }
}
