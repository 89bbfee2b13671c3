/*
 * Drives an address-to-code search screen: the user types an address, and the search button or the
 * Enter key asks the view model for an API lookup. Four observers then mirror view-model state
 * into the UI: a loading indicator, an error dialog, a toast, and four result text views. The
 * clear button empties the field and resets the view model's result to blanks, which the result
 * observer renders as empty text. In onCreate the layout must be set before binding and before the
 * init calls, since every step looks views up by id.
 */
package com.seltevo.daelimlogisapp.ui.activity.setting

import android.os.Bundle
import android.view.KeyEvent
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.seltevo.daelimlogisapp.R
import com.seltevo.daelimlogisapp.data.response.CJCodeResp
import com.seltevo.daelimlogisapp.databinding.ActivityCodeSearchBinding
import com.seltevo.daelimlogisapp.ui.activity.BaseActivity
import com.google.android.material.button.MaterialButton
import org.koin.androidx.viewmodel.ext.android.viewModel

class CodeSearchActivity : BaseActivity() {

    private val viewModel: CodeSearchViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_code_search)
        // Binds to the first child of layoutContainer, so the screen's own layout is expected to
        // sit as that container's first child.
        ActivityCodeSearchBinding.bind(findViewById<FrameLayout>(R.id.layoutContainer).getChildAt(0)).viewModel = viewModel
        setToolbarTitle(getString(R.string.title_code_search))

        initView()
        initEvent()
        initObserver()

    }

    override fun initView() {

    }

    override fun initEvent() {

        findViewById<MaterialButton>(R.id.btnSearch).setOnClickListener {

            // An empty field never reaches the network; the user gets a toast instead.
            if(findViewById<EditText>(R.id.etAddress).text.isNotEmpty()){

                viewModel.getCJCodeAPI(findViewById<EditText>(R.id.etAddress).text.toString()) // CJ code lookup via API

            } else {

                viewModel.setToastMsg("주소를 입력해 주세요")
            }

        }

        // Enter on key-down reuses the search button's click, so the empty-field check also
        // applies here; returning false leaves the key event to the EditText's normal handling.
        findViewById<EditText>(R.id.etAddress).setOnKeyListener{ v, keyCode, event ->

            if(event.action == KeyEvent.ACTION_DOWN){
                if(keyCode == KeyEvent.KEYCODE_ENTER){
                    findViewById<MaterialButton>(R.id.btnSearch).performClick()
                }
            }

            false
        }

        findViewById<Button>(R.id.btnClear).setOnClickListener {

            findViewById<EditText>(R.id.etAddress).text.clear()
            // Resetting the view model pushes a blank response, so the result views clear through
            // the same observer.
            viewModel.clear()

        }
    }

    private fun initObserver() {

        viewModel.isLoading.observe(this) {
            if(it) showLoading() else hideLoading()
        }
        viewModel.dialogErrMsg.observe(this) {
            // Empty messages are skipped so blank values produce no dialog.
            if(it.isNotEmpty())
                showMessageDialog(getString(R.string.title_code_search), it)
        }
        viewModel.toastMsg.observe(this) {
            if(it.isNotEmpty())
                Toast.makeText(applicationContext, it, Toast.LENGTH_SHORT).show()
        }

        // Every emission, including the blank one from clear, overwrites all four result views.
        viewModel.resultCJ.observe(this){
            parsingDataView(it) // view 화면에 보여줘야 됨.
        }

    }


    /**
     * Copies only four fields of the response into their matching text views; any other fields are
     * not shown on this screen.
     */
    private fun parsingDataView(cjCodeResp: CJCodeResp){

        val tvStnm = findViewById<TextView>(R.id.tv_STNM)
        tvStnm.text = cjCodeResp.STNM

        val tvStcd = findViewById<TextView>(R.id.tv_STCD)
        tvStcd.text = cjCodeResp.STCD

        val tvPremiumAm = findViewById<TextView>(R.id.tv_PREMIUM_AMT)
        tvPremiumAm.text = cjCodeResp.PREMIUM_AMT

        val tvCjcode = findViewById<TextView>(R.id.tv_CJCODE)
        tvCjcode.text = cjCodeResp.CJCODE


    }

}
