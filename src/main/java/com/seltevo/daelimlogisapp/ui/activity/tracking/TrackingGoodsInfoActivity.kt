/*
 * Runs a parcel-tracking screen: an invoice number arrives from typing, a camera view, a scan
 * service via Messenger, a broadcast from a Bluetooth scanner, or a BLE GATT data broadcast. Every
 * source ends in sendScanData, which checks the number, asks TrackingViewModel to load tracking
 * data and writes the hyphenated number back into the edit field. LiveData observers then drive
 * the loading indicator, error dialog, tracking list and dial intents. onResume and onPause
 * register and release the scan-service handler and both broadcast receivers as pairs, so the two
 * methods must stay in step. Bluetooth and scanner state is read from and written to the global
 * Features object.
 */
package com.seltevo.daelimlogisapp.ui.activity.tracking

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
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
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.seltevo.daelimlogisapp.R
import com.seltevo.daelimlogisapp.SingleTonScan
import com.seltevo.daelimlogisapp.adapter.TrackingListAdapter
import com.seltevo.daelimlogisapp.common.CommonUtil
import com.seltevo.daelimlogisapp.common.Features
import com.seltevo.daelimlogisapp.common.setOnSingleClickListener
import com.seltevo.daelimlogisapp.data.response.TrackingInfoResp
import com.seltevo.daelimlogisapp.databinding.ActivityTrackingGoodsInfoBinding
import com.seltevo.daelimlogisapp.listener.SimpleItemClickListener
import com.seltevo.daelimlogisapp.ui.activity.BaseActivity
import com.journeyapps.barcodescanner.CompoundBarcodeView
import com.pair.ble.BluetoothLeManager

import org.koin.androidx.viewmodel.ext.android.viewModel

class TrackingGoodsInfoActivity : BaseActivity() {

    private val viewModel: TrackingViewModel by viewModel()

    /**
     * Created in initEvent; initObserve uses it, so initEvent must run first or the lateinit
     * access throws.
     */
    private lateinit var trackingListAdapter: TrackingListAdapter<TrackingInfoResp>

    private var singleTonScan: SingleTonScan? = null
    private var mScanMessenger: Messenger? = null
    /**
     * Holds only the last barcode text returned by the scan service; it is cleared before each
     * append.
     */
    private val text = StringBuffer()

    private var bluetoothLeManager: BluetoothLeManager = BluetoothLeManager.INSTANCE

    /**
     * Registered only in onResume when the stored device name starts with "JBS". CONNECTED and
     * DISCONNECTED update the shared Features state, and DISCONNECTED also clears the stored
     * address.
     */
    private val mGattUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.pair.ble.ACTION_GATT_CONNECTED" -> {
                    Features.tvBluetoothState = "connected"
                    Log.d("스캔 데이터", "ACTION_GATT_CONNECTED")
                }
                "com.pair.ble.ACTION_GATT_DISCONNECTED" -> {
                    Features.tvBluetoothState = "disconnect"
                    Features.BT_DEVICE_ADDRESS = ""
                    Log.d("스캔 데이터", "ACTION_GATT_DISCONNECTED")
                }
                "com.pair.ble.ACTION_GATT_SERVICES_DISCOVERED" -> {
                    Log.d("스캔 데이터", "ACTION_GATT_SERVICES_DISCOVERD")
                    // Once services are discovered, hands the service list to the manager so it
                    // can attach to the scanner's characteristics.
                    bluetoothLeManager.displayGattServices(bluetoothLeManager.getMBluetoothLeService()?.supportedGattServices)
                }
                "com.pair.ble.ACTION_DATA_AVAILABLE" -> {
                    val data = (intent.getStringExtra("com.pair.ble.EXTRA_DATA") as String).trim()
                    Log.d("스캔 데이터", data)

                    // Only all-digit scans are handled as invoice numbers
                    var isNumber = true
                    // Any character outside '0'..'9' clears the flag, so scans containing letters
                    // or symbols are ignored without a message. An empty string keeps the flag
                    // true, fails the length test and shows the toast.
                    for (c in data) {
                        if (c < '0' || c > '9') {
                            isNumber = false
                        }
                    }
                    if (isNumber) {
                        // Only a 12-digit number that also passes invoiceCheck fills the field.
                        // Firing IME_ACTION_DONE runs the editor listener below, which normalises
                        // the hyphens and calls sendScanData, so the scan follows the same path as
                        // typed input.
                        if (data.length == 12 && CommonUtil.invoiceCheck(data)) {
                            Log.d("스캔 데이터", data.length.toString())
                            findViewById<EditText>(R.id.edit_invoice).setText(CommonUtil.setInvoiceHyphen(data))
                            findViewById<EditText>(R.id.edit_invoice).onEditorAction(EditorInfo.IME_ACTION_DONE)
                        } else {
                            Toast.makeText(applicationContext, R.string.no_invoice, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Reply target that sendMessageToService passes to the scan service with SET_HANDLER; only
     * RETURN_BARCODE messages are acted on.
     */
    private val mMessenger = Messenger(Handler(Handler.Callback { msg ->
        Log.e("tag", msg.what.toString())
        Log.i("test", "act : what ${msg.what}")
        if (msg.what == Features.RETURN_BARCODE) {
            text.setLength(0)
            text.append(msg.data.getString("text"))
            sendScanData(msg.data.getString("text").toString())
        }
        false
    }))

    /**
     * Receives scanner data broadcast under Features.BT_SCANNER_DATA, registered in onResume and
     * unregistered in onPause.
     */
    private val mBroadcastNumberReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A locked PM300 scanner must not feed data into the screen
            if (Features.BT_CONNECTED_DEVICE == "PM300" && Features.BT_PM3_LOCK) {
                return
            }
            val data = intent?.getStringExtra("key_string")
            sendScanData(data.toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // initView must come first because the later steps look up views that exist only after
        // setContentView.
        initView()
        initBarcode()
        initEvent()
        initObserve()
    }

    override fun initView() {
        // Binding the view model and lifecycle owner lets LiveData expressions in the layout
        // update while the activity is active.
        val binding = DataBindingUtil.setContentView<ActivityTrackingGoodsInfoBinding>(this, R.layout.activity_tracking_goods_info)
            .apply {
                viewModel = this@TrackingGoodsInfoActivity.viewModel
                lifecycleOwner = this@TrackingGoodsInfoActivity
            }

        setToolbarTitle(getString(R.string.title_tracking))
    }

    override fun initEvent() {
        super.initEvent()

        // Filters the input to digits and hyphens and inserts the invoice hyphens while typing
        findViewById<EditText>(R.id.edit_invoice).addTextChangedListener(object : TextWatcher {
            // Length before and after each edit; comparing them tells deletions from insertions.
            private var beforeLength = 0
            private var afterLength = 0
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                beforeLength = s!!.length
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only the last character is checked. A trailing digit or '-' is kept, and
                // anything else is deleted at once.
                if (s!!.length > 0) {
                    val c = s[s.length - 1]
                    if (c == '-' || c in '0'..'9') {
                        afterLength = s.length
                        // On a deletion that leaves a trailing hyphen, the hyphen goes too, e.g.
                        // deleting '5' from "1234-5" leaves "1234-", which becomes "1234".
                        if (beforeLength > afterLength) {
                            if (s.toString().endsWith("-")) {
                                findViewById<EditText>(R.id.edit_invoice).setText(s.toString().substring(0, s.length - 1))
                            }
                        } else if (beforeLength < afterLength) {
                            // Inserts hyphens after the 4th and 8th digit, e.g. "12345" becomes
                            // "1234-5", and "1234-56789" (length 10, s[9] is '9') becomes
                            // "1234-5678-9". Each setText fires this watcher again, but the new
                            // length is 6 or 11, so neither branch repeats.
                            if (afterLength == 5 && s.toString().indexOf("-") < 0) {
                                findViewById<EditText>(R.id.edit_invoice).setText(s.toString().subSequence(0, 4).toString() + "-" + s.toString().substring(4, s.length))
                            } else if (afterLength == 10 && s[9] != '-') {
                                findViewById<EditText>(R.id.edit_invoice).setText(s.toString().subSequence(0, 9).toString() + "-" + s.toString().substring(9, s.length))
                            }
                        }

                        // setText puts the cursor at the start, so it is moved back to the end for
                        // continued typing.
                        findViewById<EditText>(R.id.edit_invoice).setSelection(findViewById<EditText>(R.id.edit_invoice).length())
                    } else {
                        findViewById<EditText>(R.id.edit_invoice).text.delete(s.length - 1, s.length)
                    }
                }
            }
        })

        singleTonScan = SingleTonScan.instance
        mScanMessenger = singleTonScan?.getMMessenger()
        // A number passed in the launching intent is tracked as soon as the screen opens.
        val straliNo = intent.getStringExtra("ivNo")
        if (straliNo != null) {
            sendScanData(straliNo)
        }


        findViewById<EditText>(R.id.edit_invoice).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {

                // Only the Done action triggers a lookup. Returning true consumes every editor
                // action, Done or not.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    findViewById<EditText>(R.id.edit_invoice).setText(CommonUtil.reSetInvoiceHyphen(findViewById<EditText>(R.id.edit_invoice).text.toString()))
                    sendScanData(findViewById<EditText>(R.id.edit_invoice).text.toString())

                    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(findViewById<EditText>(R.id.edit_invoice).windowToken, 0)
                }
                return true
            }
        })

        val scanBtn = findViewById<ImageView>(R.id.button_scan)
        scanBtn.setOnSingleClickListener{
            // Switches into camera-scan mode: sets the base-class flag, appends a scan suffix to
            // the title, shows the camera view and hides the header. onBackPressed reverses each
            // of these steps.
            barCodeState = true
            setToolbarTitle(
                StringBuilder().apply {
                    append(getString(R.string.title_tracking))
                    append("- 스캔")
                }.toString())
            findViewById<CompoundBarcodeView>(R.id.barcode_scanner).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.layout_tracking_goods_info_header).visibility = View.GONE
        }

        findViewById<ImageView>(R.id.button_scan2).setOnClickListener {
            // Delegates to the main scan button so both icons share one handler and its
            // single-click guard.
            findViewById<ImageView>(R.id.button_scan).performClick()
        }

        val trackingShowBtn = findViewById<TextView>(R.id.button_tracking_goods_info)
        trackingShowBtn.setOnSingleClickListener {
            // Toggles between the goods-info panel and the tracking list. The button label is set
            // to name the panel that is currently hidden.
            if (findViewById<ScrollView>(R.id.goods_info).visibility == View.VISIBLE) {
                findViewById<TextView>(R.id.button_tracking_goods_info).text = "화물 정보 보기"
                findViewById<View>(R.id.tracking_list_view).visibility = View.VISIBLE
                findViewById<ScrollView>(R.id.goods_info).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.button_tracking_goods_info).text = "화물 추적 보기"
                findViewById<ScrollView>(R.id.goods_info).visibility = View.VISIBLE
                findViewById<View>(R.id.tracking_list_view).visibility = View.GONE
            }
        }

        trackingListAdapter = TrackingListAdapter()

        findViewById<RecyclerView>(R.id.tracking_list_body).apply {
            layoutManager = LinearLayoutManager(this@TrackingGoodsInfoActivity, RecyclerView.VERTICAL, false)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = trackingListAdapter
        }

        trackingListAdapter.setOnItemClickListener(object : SimpleItemClickListener<String> {
            override fun onClick(position: Int, item: String) {
                // The clicked item is treated as a phone number. ACTION_DIAL only opens the dialer
                // with it filled in, so no call permission is needed.
                val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$item"))
                startActivity(callIntent)
            }
        })
    }

    private fun initObserve() {
        viewModel.isLoading.observe(this) { isLoading ->
            if (isLoading) {
                showLoading()
            } else {
                hideLoading()
            }
        }

        viewModel.dialogErrMsg.observe(this) { msg ->
            if (msg.isNotEmpty()) {
                showMessageDialog(getString(R.string.title_tracking), msg)
            }
        }

        viewModel.trackingList.observe(this) {
            Log.e("kis", "trackingList : ${viewModel.trackingList.value?.size}")
            // Submits the view model's current list value rather than the observed argument; both
            // refer to the same LiveData.
            trackingListAdapter.submitList(viewModel.trackingList.value)
        }

        viewModel.callNumber.observe(this) { callNumber ->
            Log.e("kis", "callNumber : $callNumber")
            val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$callNumber"))
            startActivity(callIntent)
        }

        findViewById<Button>(R.id.btn_pk_trade_tel).setOnClickListener { view  ->
            Log.e("kis", "btn_pk_trade_tel : $view")
        }
    }

    /**
     * Does nothing until the service messenger is known. SET_HANDLER attaches mMessenger as the
     * reply target, RESET_HANDELR sends a null reply target, and any other flag carries temp under
     * "command".
     */
    private fun sendMessageToService(flag: Int, temp: String) {
        if (mScanMessenger != null) {
            try {
                val msg = Message.obtain(null, flag)
                if (flag == Features.SET_HANDLER) {
                    msg.replyTo = mMessenger
                } else if (flag == Features.RESET_HANDELR) {
                    msg.replyTo = null
                } else {
                    val b = Bundle()
                    b.putString("command", temp)
                    msg.data = b
                }
                if (mScanMessenger != null) {
                    mScanMessenger!!.send(msg)
                }
            } catch (e: RemoteException) {
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The camera preview is resumed here and paused in onPause, matching the activity's
        // foreground time.
        findViewById<CompoundBarcodeView>(R.id.barcode_scanner).resume()
        if (!Features.BT_DEVICE_NAME.isNullOrEmpty()) {
            // The device-name prefix decides whether the GATT path is used. onPause repeats the
            // same test to disconnect and unregister, so both checks must match.
            val deviceName = (Features.BT_DEVICE_NAME)!!.take(3)
            if(deviceName == "JBS") {
                Log.d("스캔 데이터", "서비스 연결")
                Log.d("스캔 데이터", "이름 : ${Features.BT_DEVICE_NAME}")
                Log.d("스캔 데이터", "맥주소 : ${Features.BT_DEVICE_ADDRESS}")
                bluetoothLeManager.getMBluetoothLeService()?.connect(Features.BT_DEVICE_ADDRESS)
                Log.d("스캔 데이터", "브로드캐스트리시버 등록")
                registerReceiver(mGattUpdateReceiver, bluetoothLeManager.makeGattUpdateIntentFilter())
            }
        }

        // The scan service gets this activity's handler only while it is in the foreground;
        // onPause sends RESET_HANDELR to detach it.
        sendMessageToService(Features.SET_HANDLER, "")
        val intentFilter = IntentFilter(Features.BT_SCANNER_DATA)
        registerReceiver(mBroadcastNumberReceiver, intentFilter)
    }

    override fun onPause() {
        super.onPause()
        sendMessageToService(Features.RESET_HANDELR, "")

        findViewById<CompoundBarcodeView>(R.id.barcode_scanner).pause()
        // Matches the unconditional registration in onResume.
        unregisterReceiver(mBroadcastNumberReceiver)

        if (!Features.BT_DEVICE_NAME.isNullOrEmpty()) {
            val deviceName = (Features.BT_DEVICE_NAME)!!.take(3)
            if(deviceName == "JBS"){
                Log.d("스캔 데이터", "서비스 해제")
                bluetoothLeManager.getMBluetoothLeService()?.disconnect()
                Log.d("스캔 데이터", "브로드캐스트리시버 해제")
                unregisterReceiver(mGattUpdateReceiver)
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On return from another activity, the service messenger is fetched again and the handler
        // re-registered, so scan results route back here.
        mScanMessenger = singleTonScan?.getMMessenger()
        sendMessageToService(Features.SET_HANDLER, "")
    }

    override fun onDestroy() {
        super.onDestroy()

        // Disposes the view model's subscriptions and the base activity's composite disposable
        // when the screen is destroyed.
        viewModel.clearCompositeDisposable()
        compositeDisposable.dispose()
    }

    override fun sendScanData(in_no: String) {
        // Invalid numbers are not sent to the view model, but the field is still overwritten with
        // the hyphenated input in both cases.
        if (CommonUtil.invoiceCheck(in_no)){
            viewModel.getTracking(in_no)
        } else {
            Toast.makeText(applicationContext, R.string.no_invoice, Toast.LENGTH_SHORT).show()
        }

        findViewById<EditText>(R.id.edit_invoice).setText(CommonUtil.setInvoiceHyphen(in_no))
    }

    override fun onBackClick() {
        onBackPressed()
    }

    override fun onBackPressed() {
        // While the camera view is shown, Back only leaves scan mode and clears the stored camera
        // barcodes. Otherwise it closes the screen.
        if (findViewById<CompoundBarcodeView>(R.id.barcode_scanner).visibility == View.VISIBLE) {
            Features.CAMERA_SCANNER_BARCODE.clear()
            barCodeState = false
            setToolbarTitle(getString(R.string.title_tracking))
            findViewById<ConstraintLayout>(R.id.layout_tracking_goods_info_header).visibility = View.VISIBLE
            findViewById<CompoundBarcodeView>(R.id.barcode_scanner).visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }
}
