/*
 * Lets the user enter or scan an invoice number, look up its tracking information and submit a
 * price change picked from a spinner. Invoice numbers come in by typing (a TextWatcher inserts
 * hyphens), from camera results in onActivityResult, from the scan service's replies to
 * mMessenger, and from two Bluetooth broadcast receivers. Each path checks the number with
 * CommonUtil.invoiceCheck and then calls sendScanData. sendScanData always requests tracking, and
 * it also sends the price change at once when continuous scanning is checked. onResume registers
 * the receivers and hands mMessenger to the scan service, and onPause undoes both, so the two
 * methods must stay paired.
 */
package com.seltevo.daelimlogisapp.ui.activity.price

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer

import com.seltevo.daelimlogisapp.R
import com.seltevo.daelimlogisapp.SingleTonScan
import com.seltevo.daelimlogisapp.common.CommonUtil
import com.seltevo.daelimlogisapp.common.EffectSound
import com.seltevo.daelimlogisapp.common.Features
import com.seltevo.daelimlogisapp.common.setOnSingleClickListener
import com.seltevo.daelimlogisapp.databinding.ActivityPriceChangeBinding
import com.seltevo.daelimlogisapp.ui.activity.BaseActivity
import com.seltevo.daelimlogisapp.ui.activity.tracking.TrackingViewModel
import com.google.android.material.button.MaterialButton
import com.journeyapps.barcodescanner.CompoundBarcodeView
import com.pair.ble.BluetoothLeManager

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * [클래스]  PriceChangeActivity
 *        ㄴ ActivityPriceChangeBinding
 *        ㄴ PriceChangeViewModel
 */
class PriceChangeActivity : BaseActivity() {
    /**
     * viewModel sends price changes and reports loading, errors, toasts and sounds.
     * trackingInfoViewModel is bound to the layout, which shows the tracking result.
     */
    private val viewModel: PriceChangeViewModel by viewModel()
    private val trackingInfoViewModel: TrackingViewModel by viewModel()
    /**
     * Matched against requestCode in onActivityResult to pick out camera scan results.
     */
    private val REQUEST_BARCODE_RESULT = 1

    /**
     * Reused for every RETURN_BARCODE message. It is cleared before each append, so it only ever
     * holds the latest barcode.
     */
    private val text = StringBuffer()
    private val spinnerItems = mutableListOf<String>() //spinner 아이템
    /**
     * Taken from SingleTonScan in initView and fetched again in onActivityResult;
     * sendMessageToService does nothing while mScanMessenger is null.
     */
    private var singleTonScan: SingleTonScan? = null
    private var bluetoothLeManager = BluetoothLeManager
    private var mScanMessenger: Messenger? = null

    /**
     * Registered only in onResume and only for devices whose name starts with "JBS". It updates
     * the shared Features connection state and handles data the device pushes.
     */
    private val mGattUpdateReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if ("com.pair.ble.ACTION_GATT_CONNECTED" == action) {
                //Connected to the GATT server
                Features.tvBluetoothState = "connected"
                Log.d("스캔 데이터", "ACTION_GATT_CONNECTED")
            } else if ("com.pair.ble.ACTION_GATT_DISCONNECTED" == action) {
                //Disconnected from the GATT server
                Features.tvBluetoothState = "disconnect"
                // Clearing the address on disconnect means a later connect in onResume gets an
                // empty address.
                Features.BT_DEVICE_ADDRESS = ""
                Log.d("스캔 데이터", "ACTION_GATT_DISCONNECTED")
            } else if ("com.pair.ble.ACTION_GATT_SERVICES_DISCOVERED" == action) {
                Log.d("스캔 데이터", "ACTION_GATT_SERVICES_DISCOVERD")
                // The services the connected device offers are handed back to the manager once
                // discovery finishes.
                bluetoothLeManager.displayGattServices(bluetoothLeManager.mBluetoothLeService?.getSupportedGattServices())
            } else if ("com.pair.ble.ACTION_DATA_AVAILABLE" == action) { // 블루투스 데이터를 수신할 경우
                // The !! throws if the intent carries no EXTRA_DATA.
                val barcodeNumber = intent.getStringExtra("com.pair.ble.EXTRA_DATA")!!
                Log.d("스캔 데이터", barcodeNumber.trim())
                //숫자로만 된 데이터일 경우
                if(barcodeNumber.trim().all { it in '0'..'9' }){
                    if(barcodeNumber.trim().length == 12 && CommonUtil.invoiceCheck(barcodeNumber.trim())){
                        Log.d("스캔 데이터", barcodeNumber.trim().length.toString())
                        findViewById<EditText>(R.id.edit_invoice).setText(CommonUtil.setInvoiceHyphen(barcodeNumber.trim()))
                        sendScanData(barcodeNumber.trim())
                    }else{
                        Toast.makeText(applicationContext, R.string.no_invoice, Toast.LENGTH_SHORT).show()
                    }
                }

            }
        }
    }

    /**
     * Passed to the scan service as replyTo in SET_HANDLER. Its handler is built on the thread
     * that creates the activity, so replies reach the views on that thread.
     */
    private val mMessenger = Messenger(
        Handler(object : Handler.Callback {
            override fun handleMessage(msg: Message): Boolean {
                Log.e("tag", msg.what.toString())
                Log.i("test", "act : what " + msg.what)
                if (msg.what == Features.RETURN_BARCODE) {
                    text.setLength(0)
                    text.append(msg.data.getString("text"))
                    if (CommonUtil.invoiceCheck(text.toString())) {
                        findViewById<EditText>(R.id.edit_invoice).setText(CommonUtil.setInvoiceHyphen(text.toString()))
                        sendScanData(text.toString())
                    } else {
                        Toast.makeText(applicationContext, R.string.no_invoice, Toast.LENGTH_SHORT)
                            .show()
                    }
                }
                // Returning false passes the message on to the Handler's own handleMessage, which
                // a plain Handler leaves empty.
                return false
            }
        })
    )

    // 블루투스 스캐너 데이터 수신
    private val mBroadcastNumberReceiver = object : BroadcastReceiver() {
        // Data from the PM300 scanner is dropped entirely while Features.BT_PM3_LOCK is set.
        override fun onReceive(context: Context?, intent: Intent?) {
            if (Features.BT_CONNECTED_DEVICE == "PM300" && Features.BT_PM3_LOCK) {
                return
            }
            val barcodeNumber = intent?.getStringExtra("key_string")
            if (CommonUtil.invoiceCheck(barcodeNumber.toString())) {
                findViewById<EditText>(R.id.edit_invoice).setText(CommonUtil.setInvoiceHyphen(barcodeNumber))
                sendScanData(barcodeNumber.toString())
            } else {
                Toast.makeText(applicationContext, R.string.no_invoice, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * initView must run first because it calls setContentView; the later steps look up views from
     * that layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // effect is set before initObserver so the effectNum observer has a player.
        effect = EffectSound(this)
        initView()
        initEvent()
        initObserver()
        initBarcode()
        setPriceSpinner()
    }

    /**
     * Binds the layout to trackingInfoViewModel with this activity as lifecycle owner, so the
     * tracking fields update as its LiveData changes.
     */
    override fun initView(){
        val binding: ActivityPriceChangeBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_price_change)
        binding.trackingViewModel = trackingInfoViewModel //배송정보 데이터 전달
        binding.lifecycleOwner = this

        setToolbarTitle(getString(R.string.title_price_change))
        singleTonScan = SingleTonScan.instance
        mScanMessenger = singleTonScan?.getMMessenger()
        // Turns on the Bluetooth scanner only when the connected device is the PM300.
        if (Features.BT_CONNECTED_DEVICE == "PM300") {
            CommonUtil.enableBlueToothScanner()
        } //if
    }

    /**
     * Fills the spinner with fifteen prices, 2500 to 9500 in steps of 500. The selected string is
     * sent as-is as the new price.
     */
    private fun setPriceSpinner() {
        spinnerItems.add("2500")
        spinnerItems.add("3000")
        spinnerItems.add("3500")
        spinnerItems.add("4000")
        spinnerItems.add("4500")
        spinnerItems.add("5000")
        spinnerItems.add("5500")
        spinnerItems.add("6000")
        spinnerItems.add("6500")
        spinnerItems.add("7000")
        spinnerItems.add("7500")
        spinnerItems.add("8000")
        spinnerItems.add("8500")
        spinnerItems.add("9000")
        spinnerItems.add("9500")

        val spinnerAdapter = ArrayAdapter(applicationContext, R.layout.item_price, spinnerItems)
        val spinner = findViewById<Spinner>(R.id.spinnerPrice)
        spinner.adapter = spinnerAdapter
    }

    override fun initEvent() {
        super.initEvent()
        // edit_invoice 텍스트 감지 이벤트
        findViewById<EditText>(R.id.edit_invoice).addTextChangedListener(object : TextWatcher{
            // Comparing beforeLength with afterLength tells a deletion from an insertion in
            // onTextChanged.
            private var beforeLength = 0
            private var afterLength = 0
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                if (s != null) {
                    beforeLength = s.length
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(!s.isNullOrEmpty() && s.isNotEmpty()) {
                    //숫자와 '-' 이외의 문자는 지움
                    if(s[s.length-1] != '-' && s[s.length-1] < '0' || s[s.length-1] > '9'){
                        // Deleting changes the text, so the watcher fires again. The return stops
                        // the rest of this pass from working on the old length.
                        findViewById<EditText>(R.id.edit_invoice).text.delete(s.length-1,s.length)
                        return
                    }
                    afterLength = s.length //가장 최신에 텍스트 String(edit text위에 표시되는)

                    // setText re-enters the watcher. On backspace a trailing hyphen is removed
                    // too, so "1234-5" backspaced to "1234-" becomes "1234".
                    if(beforeLength > afterLength) { //글자 지울시
                        if (s.toString().endsWith("-")){
                            findViewById<EditText>(R.id.edit_invoice).setText(s.toString().substring(0, s.length - 1))
                        }
                    } else if (beforeLength < afterLength){ //글자 입력시
                        // Builds the 4-4-4 format: typing a fifth character turns "12345" into
                        // "1234-5". At length 10, "1234-56789" becomes "1234-5678-9", so 12 digits
                        // end as "1234-5678-9012".
                        if(afterLength == 5 && s.toString().indexOf("-") < 0){
                            findViewById<EditText>(R.id.edit_invoice).setText(s.toString().subSequence(0, 4).toString() + "-" + s.toString().substring(4, s.length))
                        } else if(afterLength == 10 && s[9] != '-'){
                            findViewById<EditText>(R.id.edit_invoice).setText(s.toString().subSequence(0, 9).toString() + "-" + s.toString().substring(9, s.length))
                        }
                    }
                    // setText puts the cursor back at the start, so it is moved to the end to let
                    // typing go on.
                    findViewById<EditText>(R.id.edit_invoice).setSelection(findViewById<EditText>(R.id.edit_invoice).length())
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // 키보드 리스너
        findViewById<EditText>(R.id.edit_invoice).setOnEditorActionListener(object : TextView.OnEditorActionListener{
            // On Done the hyphens are stripped before checking and sending. It returns true for
            // every action, so the editor never gets the default IME handling.
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if(CommonUtil.invoiceCheck(CommonUtil.reSetInvoiceHyphen(findViewById<EditText>(R.id.edit_invoice).text.toString()))){
                        sendScanData(CommonUtil.reSetInvoiceHyphen(findViewById<EditText>(R.id.edit_invoice).text.toString()))
                    } else {
                        Toast.makeText(applicationContext, R.string.no_invoice, Toast.LENGTH_SHORT)
                            .show()
                    }
                }
                return true
            }
        })


        // 스캔버튼
        findViewById<ImageView>(R.id.button_scan).setOnSingleClickListener {
            // barCodeState is the shared BaseActivity flag for camera-scan mode. onBackPressed
            // resets it when the scanner is hidden.
            barCodeState = true
            setToolbarTitle(getString(R.string.title_price_change) + " - 스캔")
            findViewById<CompoundBarcodeView>(R.id.barcode_scanner).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.btnLight).visibility = View.VISIBLE
        }

        findViewById<ImageView>(R.id.button_scan2).setOnSingleClickListener {
            // The second scan button just repeats the first one's click, keeping both in the same
            // state.
            findViewById<ImageView>(R.id.button_scan).callOnClick()
        }

        findViewById<ImageView>(R.id.btnLight).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                turnLight()
            }
        })

        findViewById<MaterialButton>(R.id.btnPriceChange).setOnSingleClickListener {
            // Sends the invoice shown in tvInvNo with its hyphens removed, along with the selected
            // spinner price and the device phone number.
            viewModel.sendPriceChange(CommonUtil.reSetInvoiceHyphen(CommonUtil.reSetInvoiceHyphen(findViewById<TextView>(R.id.tvInvNo).text.toString()))
                , findViewById<Spinner>(R.id.spinnerPrice).selectedItem.toString()
                , CommonUtil.getPhoneNumber())
        }
    }

    private fun initObserver() {
        viewModel.isLoading.observe(this, Observer {
            if (it) {
                showLoading()
            } else {
                hideLoading()
            }
        })

        // Empty strings are skipped so a cleared message doesn't open an empty dialog.
        viewModel.dialogErrMsg.observe(this, Observer {
            if (it.isNotEmpty()) { //값이 있으면
                showMessageDialog(getString(R.string.title_price_change), it)
            }
        })

        trackingInfoViewModel.dialogErrMsg.observe(this, Observer {
            if (it.isNotEmpty()) { //값이 있으면
                showMessageDialog(getString(R.string.title_price_change), it)
                // Clearing the freight info after a tracking error keeps the layout from showing
                // the previous invoice's tracking.
                trackingInfoViewModel.clearFreightInfo() //배송정보 데이터 리셋
            }
        })

        viewModel.toastMsg.observe(this, Observer {
            if(it.isNotEmpty()){
                // toastMsg must hold a string resource id written as digits; toInt throws
                // NumberFormatException on anything else.
                Toast.makeText(applicationContext, getString(it.toInt()), Toast.LENGTH_SHORT).show()
            }
        })

        viewModel.effectNum.observe(this, Observer {
            effect?.efeectPlay(it)
        })

        trackingInfoViewModel.freightInfo.observe(this, Observer { })

        viewModel.completePrice.observe(this, Observer {
            // Clears the invoice field after a completed change. The watcher's empty-text check
            // makes that setText(null) a no-op for formatting.
            findViewById<EditText>(R.id.edit_invoice).setText(null)
        })

    }

    /**
     * lastInvNo may arrive with or without hyphens. It is stripped before the price change, while
     * tracking gets it as passed in.
     */
    override fun sendScanData(lastInvNo: String) {
        if(findViewById<CheckBox>(R.id.cbContinuous).isChecked){ //연속스캔 on
            viewModel.sendPriceChange(CommonUtil.reSetInvoiceHyphen(lastInvNo)
                                    , findViewById<Spinner>(R.id.spinnerPrice).selectedItem.toString()
                                    , CommonUtil.getPhoneNumber())
        }
        trackingInfoViewModel.getTracking(lastInvNo)
    }

    /**
     * SET_HANDLER attaches mMessenger so the service can reply, and RESET_HANDELR sends a null
     * replyTo. Any other type carries str under "command". A RemoteException is swallowed, so a
     * failed send leaves no trace.
     */
    private fun sendMessageToService(type: Int, str: String) {
        if (mScanMessenger != null) {
            try {
                val msg: Message = Message.obtain(null, type)
                if (type == Features.SET_HANDLER) {
                    msg.replyTo = mMessenger
                } else if (type == Features.RESET_HANDELR) {
                    msg.replyTo = null
                } else {
                    val bundle = Bundle()
                    bundle.putString("command", str)
                    msg.data = bundle
                }
                mScanMessenger?.send(msg)
            } catch (e: RemoteException) {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        findViewById<CompoundBarcodeView>(R.id.barcode_scanner).resume()
        // The "JBS" prefix picks which devices use the GATT service. For them the activity
        // reconnects and starts listening only while it is in the foreground.
        if(Features.BT_DEVICE_NAME != null && Features.BT_DEVICE_NAME!!.isNotEmpty()){
            if(Features.BT_DEVICE_NAME!!.take(3) == "JBS"){
                Log.d("스캔 데이터","서비스 연결")
                Log.d("스캔 데이터","이름 : " + Features.BT_DEVICE_NAME)
                Log.d("스캔 데이터","맥주소 : " + Features.BT_DEVICE_ADDRESS)
                bluetoothLeManager.mBluetoothLeService?.connect(Features.BT_DEVICE_ADDRESS)
                Log.d("스캔 데이터","브로드캐스트리시버 등록")
                registerReceiver(mGattUpdateReceiver, bluetoothLeManager.makeGattUpdateIntentFilter())
            }
        }
        // Asks the scan service to send RETURN_BARCODE replies to this activity while it is
        // resumed.
        sendMessageToService(Features.SET_HANDLER,"")
        val mIntentFilter = IntentFilter(Features.BT_SCANNER_DATA)
        registerReceiver(mBroadcastNumberReceiver, mIntentFilter)
    }

    override fun onPause() {
        super.onPause()
        // Detaches the reply handler before the activity leaves the foreground, so scans stop
        // reaching its views.
        sendMessageToService(Features.RESET_HANDELR,"")
        unregisterReceiver(mBroadcastNumberReceiver)
        findViewById<CompoundBarcodeView>(R.id.barcode_scanner).pause()
        // Must give the same result as in onResume: unregisterReceiver throws
        // IllegalArgumentException for a receiver that isn't registered.
        if(Features.BT_DEVICE_NAME != null && Features.BT_DEVICE_NAME!!.isNotEmpty()){
            if(Features.BT_DEVICE_NAME!!.take(3) == "JBS"){
                Log.d("스캔 데이터","서비스 해제")
                bluetoothLeManager.mBluetoothLeService?.disconnect()
                Log.d("스캔 데이터","브로드캐스트리시버 해제")
                unregisterReceiver(mGattUpdateReceiver)
            }
        }
    }


    /**
     * Turns the PM300 scanner back on, which initView also does on creation.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (Features.BT_CONNECTED_DEVICE == "PM300") {
            CommonUtil.enableBlueToothScanner()
        } //if

        if (requestCode == REQUEST_BARCODE_RESULT) { //카메라 스캔 결과
            // Camera results are collected in the shared Features.CAMERA_SCANNER_BARCODE list.
            // Each one goes through sendScanData, then the list is cleared so they aren't
            // replayed.
            for (i in 0 until Features.CAMERA_SCANNER_BARCODE.size) {
                sendScanData(Features.CAMERA_SCANNER_BARCODE[i] as String)
            }
            Features.CAMERA_SCANNER_BARCODE.clear()
        }

        // The messenger is fetched again and the handler re-set so service replies come back to
        // this activity.
        mScanMessenger = singleTonScan?.getMMessenger()

        sendMessageToService(Features.SET_HANDLER,"")
    }

    override fun onBackClick() {
        onBackPressed()// 백버튼 클릭시 onBackPressed 실행되게
    }

    /**
     * The toolbar back button goes through here too, so back first closes the camera scanner and
     * only then leaves the activity.
     */
    override fun onBackPressed() {
        //카메라 스캐너가 보이는 상태면 스캐너만 닫음
        if (findViewById<CompoundBarcodeView>(R.id.barcode_scanner).visibility == View.VISIBLE) {
            Features.CAMERA_SCANNER_BARCODE.clear()
            barCodeState = false
            setToolbarTitle(getString(R.string.title_price_change)) //타이틀 업데이트

            //카메라 스캐너 감춤
            findViewById<CompoundBarcodeView>(R.id.barcode_scanner).visibility = View.GONE
            findViewById<ImageView>(R.id.btnLight).visibility = View.GONE
            // Turns the torch off with the scanner, since btnLight, which controls it, is hidden
            // here as well.
            torchOff()
        } else {
            super.onBackPressed()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // The view model's subscriptions are cleared along with the activity's own
        // compositeDisposable, so pending requests no longer reach either.
        viewModel.clearCompositeDisposable()
        compositeDisposable.dispose()
    }
}
