/*
 * Supplies the shared behaviour for the app's screens: a loading dialog and database handle set up
 * in onCreate, a setContentView that wraps most layouts in a common toolbar frame, message and
 * exit dialogs, and a continuous barcode scanner. Scans go from the scanner view to the callback,
 * which blocks repeats with barCodeState, filters invoice numbers and passes accepted text to
 * sendScanData for subclasses to override. Subclasses must call setContentView before initEvent,
 * initBarcode or the torch methods, since these look views up by id.
 */
package com.seltevo.daelimlogisapp.ui.activity

import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.seltevo.daelimlogisapp.R
import com.seltevo.daelimlogisapp.common.CommonUtil
import com.seltevo.daelimlogisapp.common.EffectSound
import com.seltevo.daelimlogisapp.common.setOnSingleClickListener
import com.seltevo.daelimlogisapp.database.DBManager
import com.seltevo.daelimlogisapp.listener.DaelimToolbarListener
import com.seltevo.daelimlogisapp.ui.component.DaelimToolbar
import com.seltevo.daelimlogisapp.ui.dialog.BasicDialog
import com.seltevo.daelimlogisapp.ui.dialog.LoadingDialog
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CompoundBarcodeView
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseActivity : AppCompatActivity(), DaelimToolbarListener {

    /**
     * Set only when setContentView takes the wrapping path, and never set for the five layouts it
     * shows directly.
     */
    private lateinit var layoutContainer: FrameLayout
    private lateinit var toolbar: DaelimToolbar

    lateinit var loadingDialog: LoadingDialog
    var messageDialog: BasicDialog? = null

    val compositeDisposable: CompositeDisposable = CompositeDisposable()

    lateinit var dbManager: DBManager
        protected set
    private lateinit var layout: CoordinatorLayout

    var effect: EffectSound? = null

    /**
     * Needs a view with id btnBack in the current layout, because assigning the lookup to a
     * non-null type fails at runtime if it is missing.
     */
    open fun initEvent() {
        val btnBack: ImageView = findViewById(R.id.btnBack)

        btnBack.setOnSingleClickListener {
            onBackPressed()
        }
    }

    protected fun showFinishDialog() {
        this.let {
            // The positive button calls finishAffinity, which closes this activity and the ones
            // below it in the same task, while the negative button has only a label.
            val buildDialog = BasicDialog.Builder(this)
            buildDialog.title("종료 하시겠습니까?")
            buildDialog.positiveListener("종료") {
                finishAffinity()
            }
            buildDialog.negativeListener("취소")
            buildDialog.show()
        }
    }

    fun showLoading() {
        // Any exception from show is swallowed, so a failed show leaves the screen without a
        // loading dialog.
        try {
            loadingDialog.show()
        } catch (ignored: Exception) {
        }
    }

    fun hideLoading() {
            loadingDialog.dismiss()
    }

    fun showToast(string: String) {
        Toast.makeText(applicationContext, string, Toast.LENGTH_SHORT).show()
    }

    fun setToolbarTitle(title: String) {
        // The lookup is nullable, so screens without tvTitle are skipped silently.
        val tvTitle: TextView? = findViewById(R.id.tvTitle)
        if (tvTitle != null) {
            tvTitle.text = title
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The user can cancel the dialog with back but not by touching outside it.
        loadingDialog = LoadingDialog.Builder(this)
            .setCancelable(true)
            .setCancelableOnTouchOutside(false)
            .build()

        // If getInstance returns null, dbManager stays unset and reading it later throws.
        DBManager.getInstance(this)?.let {
            dbManager = it
        }
    }

    override fun setContentView(layoutResID: Int) {

        // These five layouts are used as they are, without the shared toolbar frame.
        if (layoutResID == R.layout.activity_main ||
            layoutResID == R.layout.activity_login_white ||
            layoutResID == R.layout.activity_tracking_goods_info ||
            layoutResID == R.layout.activity_setting ||
            layoutResID == R.layout.activity_price_change
        ) {
            super.setContentView(layoutResID)
        } else {
            layout = LayoutInflater.from(this).inflate(R.layout.activity_base, null) as CoordinatorLayout
            layoutContainer = layout.findViewById(R.id.layoutContainer)
            toolbar = layout.findViewById(R.id.toolbar)

            // attachToRoot is true, so the screen's views become children of layoutContainer
            // inside the base frame.
            LayoutInflater.from(this).inflate(layoutResID, layoutContainer, true)

            // Routes toolbar back taps to onBackClick.
            toolbar.setToolbarListener(this)
            super.setContentView(layout)
        }


    }

    /**
     * Closes only this activity, unlike the exit dialog.
     */
    override fun onBackClick() {
        finish()
    }

    protected fun showMessageDialog(title: String,message: String) {
        // Dismisses a message dialog that is still showing before its reference is replaced, so
        // only one stays visible.
        if (messageDialog != null && messageDialog!!.isShowing)
            messageDialog?.dismiss()

        messageDialog = BasicDialog.Builder(this)
            .title(title)
            .description(message)
            .cancelable(false)
            .positiveListener("확인") {
            }
            .show()
    }

    protected fun submitErrorLog(message: String) {
        val tMgr = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        val cleanedNumber = tMgr.line1Number.replace("+82", "0")
    }
    var barCodeState = true
    var isTorchOn: Boolean = false
    /**
     * Handles each decoded frame only while barCodeState is true, which lets through at most one
     * scan per pause.
     */
    private val callback: BarcodeCallback = object : BarcodeCallback {
        override fun barcodeResult(result: BarcodeResult?) {
            if (barCodeState) {
                // Empty text returns before the gate closes, so the next frame can still be read.
                if ("" == result?.text) return
                // A null result becomes the text "null", which is too short and so shows the
                // no-invoice toast.
                val scannedText = result?.text.toString()
                // Closes the gate before handling, so frames decoded during the following pause
                // are ignored.
                barCodeState = false
                // For example, a 12-character text goes to sendScanData only if invoiceCheck also
                // accepts it, while an 11-character text always gets the toast.
                if(scannedText.length > 11 && CommonUtil.invoiceCheck(scannedText)) {
                    sendScanData(scannedText) // 바코드를 읽고 데이터를 전송시, sendScanData라는 함수에 데이터를 넘김
                } else {
                    CommonUtil.showToast(applicationContext, getString(R.string.no_invoice))
                }
                // Reopens the gate after the delay whether or not the scan was accepted.
                barCodeSleep()
            }
        }
        override fun possibleResultPoints(resultPoints: MutableList<ResultPoint>) {}
    }
    open fun sendScanData(lastInvNo: String) {
        // 바코드 값을 넘길 함수, 호출하는 곳에서 오버라이드 처리함.
    }

    fun initBarcode() {
        // Does nothing if the layout has no barcode_scanner view.
        findViewById<CompoundBarcodeView>(R.id.barcode_scanner)?.decodeContinuous(
            callback
        )

        val barcodeView = findViewById<CompoundBarcodeView>(R.id.barcode_scanner)
        barcodeView?.viewFinder?.scaleY = 5F
    }

    fun turnLight() {
        if (isTorchOn) torchOff() else torchOn()
    }
    fun torchOn() {
        findViewById<CompoundBarcodeView>(R.id.barcode_scanner)?.setTorchOn()
        // The flag is set even when no scanner view is found.
        isTorchOn = true
    }
    fun torchOff() {
        findViewById<CompoundBarcodeView>(R.id.barcode_scanner)?.setTorchOff()
        isTorchOn = false
    }

    private fun barCodeSleep() {
        GlobalScope.launch {
            // Reopens the scan gate 1000 ms later, from a coroutine that runs off the scanner
            // callback.
            delay(1000)
            barCodeState = true
        }
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy, while the window still exists.
        loadingDialog.dismiss()
        super.onDestroy()
    }

    abstract fun initView()
}
