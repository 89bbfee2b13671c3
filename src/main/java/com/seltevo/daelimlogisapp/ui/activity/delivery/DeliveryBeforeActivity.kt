/*
 * Drives a delivery-before scanning screen. The user picks a scheduled delivery time, then enters
 * invoice numbers by typing, with the camera view, through a messenger-connected scanner service,
 * a broadcast scanner or a BLE reader. Each accepted number goes to
 * DeliveryBeforeViewModel.sendScanData. The view model publishes loading state, messages, sound
 * numbers, counts, the time list, server scan results and the local invoice list as LiveData,
 * which initObserver maps onto views and adapters. Stored rows can be multi-selected and deleted,
 * or submitted in one request whose failed numbers are written back before the list is refreshed.
 * Receivers and the service handler are attached in onResume and detached in onPause.
 */
package com.seltevo.daelimlogisapp.ui.activity.delivery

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
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.selection.SelectionPredicates
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.seltevo.daelimlogisapp.R
import com.seltevo.daelimlogisapp.SingleTonScan
import com.seltevo.daelimlogisapp.adapter.InvoiceDetailsLookup
import com.seltevo.daelimlogisapp.adapter.InvoiceKeyProvider
import com.seltevo.daelimlogisapp.adapter.InvoiceListAdapter
import com.seltevo.daelimlogisapp.adapter.ServerPerformanceDetailAdapter
import com.seltevo.daelimlogisapp.api.ApiManager
import com.seltevo.daelimlogisapp.common.CommonUtil
import com.seltevo.daelimlogisapp.common.DaelimPrefs
import com.seltevo.daelimlogisapp.common.EffectSound
import com.seltevo.daelimlogisapp.common.Features
import com.seltevo.daelimlogisapp.common.setOnSingleClickListener
import com.seltevo.daelimlogisapp.data.response.Resp
import com.seltevo.daelimlogisapp.data.response.ScanResp
import com.seltevo.daelimlogisapp.database.Invoice
import com.seltevo.daelimlogisapp.database.entity.AuthEntity
import com.seltevo.daelimlogisapp.database.entity.DeliveryBeforeEntity
import com.seltevo.daelimlogisapp.database.entity.ErrorLogEntity
import com.seltevo.daelimlogisapp.listener.SimpleItemClickListener
import com.seltevo.daelimlogisapp.ui.activity.BaseActivity
import com.seltevo.daelimlogisapp.ui.dialog.BasicDialog
import com.seltevo.daelimlogisapp.ui.dialog.DeliveryDialog
import com.journeyapps.barcodescanner.CompoundBarcodeView
import com.pair.ble.BluetoothLeManager

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.androidx.viewmodel.ext.android.viewModel

class DeliveryBeforeActivity : BaseActivity() {

    /**
     * Backs the local invoice list; setDBAdapter gives it the selection tracker.
     */
    private lateinit var invoiceListAdapter: InvoiceListAdapter<DeliveryBeforeEntity>
    private lateinit var scanResultDetailAdapter: ServerPerformanceDetailAdapter
    /**
     * The delete handler compares selection keys with iv_no, so a selected row is identified by
     * its invoice number.
     */
    internal lateinit var tracker: SelectionTracker<String>
    internal val viewModel: DeliveryBeforeViewModel by viewModel()
    /**
     * Holds the latest list from viewModel.invoiceList for the delete and submit buttons, so it
     * stays empty until the first emission.
     */
    internal var invoiceList : List<DeliveryBeforeEntity> = listOf()
    /**
     * Built once in initView and reused; showScheduledTimeDialog reconfigures it on every call.
     */
    private var listDialog: DeliveryDialog.Builder? = null
    private var singleTonScan: SingleTonScan? = null
    /**
     * statusSelect writes this on an io thread and sendBefore reads it later in the same chain, so
     * sendBefore must only run after statusSelect succeeds.
     */
    private var dvBOneEntityResult:  List<DeliveryBeforeEntity>? = null
    private var authEntityResult: AuthEntity? = null

    /**
     * The order matters: initView creates the adapters and tracker that the event handlers and
     * observers use, and effect is set before any observer can play a sound.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delivery_before)
        setToolbarTitle( getString( R.string.title_delivery_before))
        effect = EffectSound(this)

        //ui 초기화
        initView()

        //이벤트 등록
        initEvent()

        //옵저버 등록
        initObserver()

        //블루투스 초기화
        initBarcode()
    }

    /**
     * The server adapter is attached first, then the DB adapter is set on the same RecyclerView,
     * so the view shows the invoice list adapter; refresh asks the view model to reload.
     */
    override fun initView() {
        listDialog = DeliveryDialog.Builder(this)
        setServerAdapter()
        setDBAdapter()
        viewModel.refresh()

    }

    override fun initEvent() {
        super.initEvent()
        // Tapping the expected-time field reopens the time choice dialog.
        findViewById<View>(R.id.delivery_expected_time).setOnSingleClickListener {
            showScheduledTimeDialog()
        }

        // Formats the invoice field while typing: only digits and '-' are kept, and hyphens are
        // inserted after four and nine characters. Example: typing 1 to 5 turns "12345" into
        // "1234-5", and continuing to "1234-56789" gives "1234-5678-9". A deletion that leaves a
        // trailing '-' also drops it, so erasing "5" from "1234-5" leaves "1234".
        findViewById<EditText>(R.id.edit_invoice).addTextChangedListener(object :
            TextWatcher {
            // Lengths before and after each edit; comparing them tells a deletion from an
            // insertion.
            private var beforeLength = 0
            private var afterLength = 0
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                if (text != null) beforeLength = text.length
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                text?.let { //text가 null이 아닐때
                    if(it.isNotEmpty()) { //텍스트가 0보다 클때

                        val lastChar = it[it.length - 1]
                        // Only the newest last character is tested; returning here skips the
                        // length bookkeeping and cursor move for the rejected character.
                        if(lastChar != '-' && (lastChar < '0' || lastChar > '9')) { //들어가면 안되는 문자가 입력되었을때
                            findViewById<EditText>(R.id.edit_invoice).text.delete(it.length - 1 , it.length)
                            return
                        }

                        afterLength = it.length
                        if(beforeLength > afterLength) { //글자가 지워졌을때
                            if (it.toString().endsWith("-")) {
                                findViewById<EditText>(R.id.edit_invoice).setText(it.toString().substring(0, it.length -1)) //remove '-'
                            }
                        } else if(beforeLength < afterLength) {
                            // setText re-runs this watcher, but on re-entry the length is 6 or 11,
                            // not 5 or 10, so the rewrite does not repeat. The indexOf check keeps
                            // a hyphen the user typed at position 4 from being doubled.
                            if (afterLength == 5 && it.toString().indexOf("-") < 0) { // length == 5 이고 -가 입력되어 있지 않음
                                findViewById<EditText>(R.id.edit_invoice).setText(it.toString().subSequence(0, 4).toString() + "-" + it.toString().substring(4, it.length))  // -자동입력

                            } else if (afterLength == 10 && it[9] != '-') { // length == 10
                                findViewById<EditText>(R.id.edit_invoice).setText(it.toString().subSequence(0, 9).toString() + "-" + it.toString().substring(9, it.length))  // -자동입력

                            }
                        }

                        // Puts the cursor back at the end after any rewrite, since setText would
                        // otherwise move it.
                        findViewById<EditText>(R.id.edit_invoice).setSelection(findViewById<EditText>(R.id.edit_invoice).length())
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // On the keyboard's Done action, a valid invoice is sent once a delivery time has been
        // chosen. The field is cleared in every Done case, and every action is reported as handled
        // by returning true.
        findViewById<EditText>(R.id.edit_invoice).setOnEditorActionListener(object: TextView.OnEditorActionListener{

            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE ->{
                        if (viewModel.selected == -1) {
                            Toast.makeText(this@DeliveryBeforeActivity, "배송 예정 시간을 선택해주세요.", Toast.LENGTH_SHORT).show()
                        } else {
                        // Validates and sends the form produced by CommonUtil.reSetInvoiceHyphen,
                        // not the displayed hyphenated text.
                        if (CommonUtil.invoiceCheck(CommonUtil.reSetInvoiceHyphen(findViewById<EditText>(R.id.edit_invoice).text.toString()))) {
                            if (CommonUtil.scanTimeCompare(viewModel.timeList.value?.get(viewModel.selected)!!.dv_time_nm, CommonUtil.getTodayFormatted("HH:mm"))) {
                                sendScanData(CommonUtil.reSetInvoiceHyphen(findViewById<EditText>(R.id.edit_invoice).text.toString()))
                            } else {
                                sendScanData(CommonUtil.reSetInvoiceHyphen(findViewById<EditText>(R.id.edit_invoice).text.toString()))
                            }
                        } else {
                            Toast.makeText(applicationContext, R.string.no_invoice, Toast.LENGTH_SHORT).show()
                        }
                        }
                        findViewById<EditText>(R.id.edit_invoice).setText(null)
                    }
                }
                return true

            }

        })



        // Enters camera scan mode only after a delivery time is chosen: the barcode view and light
        // button appear and the header is hidden. onBackPressed reverses each of these changes.
        findViewById<ImageView>(R.id.button_scan).setOnSingleClickListener {

            if (viewModel.selected != -1) {
                barCodeState = true
                setToolbarTitle(getString( R.string.title_delivery_before) + "- 스캔")
                findViewById<CompoundBarcodeView>(R.id.barcode_scanner).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.layout_delivery_before_header).visibility = View.GONE
                findViewById<ImageView>(R.id.btnLight).visibility = View.VISIBLE
            }else {
                Toast.makeText(this, "배송 예정 시간을 선택해주세요.", Toast.LENGTH_SHORT).show()
            }

        }

        // The second scan button reuses the first one's handler, including its time check.
        findViewById<ImageView>(R.id.button_scan2).setOnSingleClickListener {
            findViewById<ImageView>(R.id.button_scan).callOnClick()
        }

        findViewById<ImageView>(R.id.btnLight).setOnClickListener {
            this.turnLight()
        }

        //블루투스
        singleTonScan = SingleTonScan.instance
        // Shared scanner service messenger; sendMessageToService does nothing while it is null.
        mScanMessenger = singleTonScan?.getMMessenger()

        // When the connected-device setting equals one fixed model name, the scanner is enabled
        // through CommonUtil. The broadcast receiver below checks the same name together with a
        // lock flag.
        if(Features.BT_CONNECTED_DEVICE == "PM300"){
            CommonUtil.enableBlueToothScanner()
        }

        // Deletes the selected local invoices after confirmation. Selection is matched by iv_no
        // against the current invoiceList, so only rows in that list are collected.
        findViewById<TextView>(R.id.button_delete).setOnSingleClickListener {
            var delList = ArrayList<DeliveryBeforeEntity>()

            for(v in invoiceList){
                if(tracker.selection.contains(v.iv_no)){
                    delList.add(v)
                }
            }

            BasicDialog.Builder(this).apply {
                title("선택한 운송장을 삭제합니다.")
                positiveListener("삭제"){
                    // If any selected row already has the sent status "전송", nothing is deleted and
                    // a toast explains why.
                    var stateSend = false
                    delList.forEach { it ->
                        if(it.status == "전송"){
                            stateSend = true
                        }
                    }
                    if (stateSend){
                        Toast.makeText(applicationContext, R.string.impossible_send, Toast.LENGTH_SHORT).show()
                    } else {
                        // The delete runs on an io thread. Both success and failure refresh the
                        // list, and a failure is also written to the error log table.
                        compositeDisposable.add(
                            Observable.fromCallable {
                                dbManager.DeliveryBeforeDao()
                                    .deleteInvoice(delList.map { it.iv_no })
                            }
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe({

                                    viewModel.refresh()
                                },
                                    {
                                        Log.e("ERROR", "exception", it)
                                        ErrorLogInsert(Log.getStackTraceString(it))
                                        viewModel.refresh()
                                    })
                        )
                        // Runs right after subscribing, so the selection is cleared without
                        // waiting for the delete to finish.
                        tracker.clearSelection()
                    }
                    // Reset whether or not the delete went ahead.
                    Features.sendStatusChk = false


                }
                negativeListener("취소")
                show()
            }

        }

        // Starts one submit when at least one row has the unsent status "미전송". send() reads the
        // rows to send from the database itself, so this loop only decides whether to call it.
        findViewById<TextView>(R.id.button_submit).setOnSingleClickListener {
            var stateSend = false
            for(v in invoiceList){
                if(v.status == "미전송"){
                    send()
                    stateSend = true
                    break
                }
            }

            if(!stateSend) {
                CommonUtil.showToast(applicationContext, "미전송 운송장이 없습니다.")
            }
        }


    }

    private fun initObserver() {

        // The loading overlay follows the view model's isLoading flag.
        viewModel.isLoading.observe(this) {
            if(it){
                showLoading()
            } else {
                hideLoading()
            }
        }

        // An empty string shows nothing.
        viewModel.dialogErrMsg.observe(this) {
            if(it.isNotEmpty()) {
                showMessageDialog(getString( R.string.title_delivery_before), it)
            }
        }

        viewModel.toastMsg.observe(this){
            if(it.isNotEmpty())
                // The toast value is text holding a string resource id, parsed with toInt before
                // the lookup.
                Toast.makeText(applicationContext, getString(it.toInt()), Toast.LENGTH_SHORT).show()
        }

        // The emitted number chooses which sound effect plays.
        viewModel.effectNum.observe(this){
            effect?.efeectPlay(it)
        }

        viewModel.unSendCount.observe(this){
            findViewById<TextView>(R.id.text_count_no_send).text = it.toString()

        }

        // Every new time list reopens the time choice dialog, so the user is prompted as soon as
        // times are loaded.
        viewModel.timeList.observe(this){

            showScheduledTimeDialog()

        }

        // Server results fill the detail adapter and the sent count, and the total adds the unsent
        // count when it is positive. Example: 3 results and 2 unsent give total 5 and sent 3.
        // unSendCount is read at this moment, so the total uses whichever unsent value was
        // published before this result.
        viewModel.scanResult.observe(this){
            scanResultDetailAdapter.submitList(it)
            findViewById<TextView>(R.id.text_count_total).text = it.size.toString()

            val unSendCount = viewModel.unSendCount.value
            if (unSendCount != null) {
                if (unSendCount > 0) {
                    findViewById<TextView>(R.id.text_count_total).text = (it.size + unSendCount).toString()
                }
            }

            findViewById<TextView>(R.id.text_count_send).text = it.size.toString()
        }

        // Keeps a copy for the delete and submit buttons before handing the list to the adapter.
        viewModel.invoiceList.observe(this) {
            Log.e("kis","it : ${it.size}")
            invoiceList = it
            invoiceListAdapter.submitList(it)
        }

    }

    /**
     * Every input path ends here and leaves the server call to the view model.
     */
    override fun sendScanData(invNo: String){
        viewModel.sendScanData(invNo)
    }

    /**
     * Request code that onActivityResult checks for camera scan results.
     */
    private val REQUEST_BARCODE_RESULT = 1

    fun setServerAdapter() {
        scanResultDetailAdapter = ServerPerformanceDetailAdapter()
        findViewById<RecyclerView>(R.id.invoice_list_body).run {
            layoutManager = LinearLayoutManager(this@DeliveryBeforeActivity, LinearLayoutManager.VERTICAL, false)
            adapter = scanResultDetailAdapter
        }
    }

    /**
     * The tracker takes string keys from InvoiceKeyProvider, allows any number of selected rows
     * and is also handed to the adapter.
     */
    fun setDBAdapter() {
        invoiceListAdapter = InvoiceListAdapter()
        findViewById<RecyclerView>(R.id.invoice_list_body).run {
            layoutManager = LinearLayoutManager(this@DeliveryBeforeActivity, LinearLayoutManager.VERTICAL, false)
            adapter = invoiceListAdapter
        }

        //tracker
        tracker = SelectionTracker.Builder(
            "delivery-before-activity",
            findViewById<RecyclerView>(R.id.invoice_list_body),
            InvoiceKeyProvider(invoiceListAdapter as InvoiceListAdapter<Invoice>),
            InvoiceDetailsLookup(findViewById<RecyclerView>(R.id.invoice_list_body)),
            StorageStrategy.createStringStorage()
        ).withSelectionPredicate(
            SelectionPredicates.createSelectAnything()
        ).build()
            .also { invoiceListAdapter.tracker = it }

    }

    /**
     * 서비스로 보낼 명령들을 처리하는 메소드.
     *
     * @param type	명령의 종류. 스캐너 단말기를 연결하거나, 해제하고, 데이터를 전송하거나 하는 등의 명령.
     * @param str	전송할 데이터.
     */
    private fun sendMessageToService(type: Int, str: String) {
        // 서비스를 사용할 수 있는 경우에만 실행.
        if (mScanMessenger != null) {
            // A RemoteException from send is swallowed, so a failed message leaves the screen
            // unchanged.
            try {
                // Message 객체를 얻음.
                // Message 객체에는 서비스로 전달할 정수형 유형, 2개, 객체 1개를 넣어서 전달할 수 있음.
                val msg = Message.obtain(null, type)

                // 메시지 유형에 따라서 확장 속성을 추가.
                if (type == Features.SET_HANDLER) {
                    // SET_HANDLER gives the service mMessenger as its reply target, so scanned
                    // barcodes come back to the handler below; RESET_HANDELR clears that target.
                    msg.replyTo = mMessenger
                } else if (type == Features.RESET_HANDELR) {
                    msg.replyTo = null
                } else {
                    // Any other type carries str under the "command" key.
                    val bundle = Bundle()
                    bundle.putString("command", str)
                    msg.data = bundle
                }

                // Messenger 객체를 이용해서 서비스로 메시지 전송.
                if (mScanMessenger != null) mScanMessenger?.send(msg)
            } catch (e: RemoteException) {
            }
        }
    }

    /**
     * Receives the scanner service's replies. With no delivery time selected, any message only
     * shows a toast. Otherwise only RETURN_BARCODE is acted on.
     */
    private val mMessenger = Messenger(
        Handler(object: Handler.Callback{
            override fun handleMessage(msg: Message): Boolean {
                Log.e("tag", msg.what.toString())

                Log.i("test", "act : what " + msg.what)
                if (viewModel.selected != -1) {
                    when (msg.what) {
                        Features.RETURN_BARCODE -> {
                                // The shared text buffer is cleared and refilled with the scanned
                                // value for each message.
                                text.setLength(0)
                                text.append(msg.data.getString("text"))

                                // A valid invoice is shown hyphenated in the field. If
                                // scanTimeCompare returns true for the chosen time's dv_time_nm
                                // and the current HH:mm, a failure dialog with scan_time_check
                                // replaces the send.
                                if (CommonUtil.invoiceCheck(text.toString())) {
                                    findViewById<EditText>(R.id.edit_invoice).setText(CommonUtil.setInvoiceHyphen(text.toString()))

                                    if (CommonUtil.scanTimeCompare(viewModel.timeList.value?.get(viewModel.selected)!!.dv_time_nm, CommonUtil.getTodayFormatted("HH:mm"))) {
                                        val s = getString(R.string.scan_time_check)
                                        showMessageDialog("운송장 등록 실패",s)
                                    } else {
                                        sendScanData(text.toString())
                                    }

                                } else {
                                    Toast.makeText(applicationContext, R.string.no_invoice, Toast.LENGTH_SHORT).show()
                                }
                        }
                    }
                } else {
                    Toast.makeText(this@DeliveryBeforeActivity, "배송 예정 시간을 선택해주세요.", Toast.LENGTH_SHORT).show()
                }
                // Returning false reports the message as not consumed by this callback.
                return false
            }
        })
    )

    /**
     * Filled from SingleTonScan in initEvent and again in onActivityResult.
     */
    private var mScanMessenger: Messenger? = null
    private val text = StringBuffer()

    /**
     * Handles scanner data broadcasts that carry the value under "key_string". It is registered in
     * onResume and unregistered in onPause.
     */
    private val mBroadcastNumberReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                // Input is dropped while the fixed-model device is connected and its lock flag is
                // set.
                if (Features.BT_CONNECTED_DEVICE == "PM300" && Features.BT_PM3_LOCK) {
                    return
                }

                if (viewModel.selected == -1) {
                    Toast.makeText(applicationContext,"배송 예정 시간을 선택해주세요.", Toast.LENGTH_SHORT).show()
                    return
                }

                // A missing extra becomes the text "null" through toString and then goes through
                // invoiceCheck like any other value.
                val data: String? = intent?.getStringExtra("key_string")

                if (CommonUtil.invoiceCheck(data.toString())) {
                    findViewById<EditText>(R.id.edit_invoice).setText(CommonUtil.setInvoiceHyphen(data))

                    // Same time rule as the service handler: a true scanTimeCompare result blocks
                    // the send with a dialog.
                    if (CommonUtil.scanTimeCompare(viewModel.timeList.value?.get(viewModel.selected)!!.dv_time_nm, CommonUtil.getTodayFormatted("HH:mm"))) {
                        var s = getString(R.string.scan_time_check)
                        showMessageDialog("운송장 등록 실패",s)
                    } else {
                        sendScanData(data.toString())
                    }

                } else {
                    Toast.makeText(applicationContext, R.string.no_invoice, Toast.LENGTH_SHORT).show()
                }

            }
        }

    ///////////////////////////////////////////////////////////////////////////////////
    //블루투스
    private var bluetoothLeManager: BluetoothLeManager = BluetoothLeManager.INSTANCE
    /**
     * Tracks BLE reader state and data from broadcast actions. onResume registers it only for
     * devices whose name starts with a fixed prefix.
     */
    private val mGattUpdateReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                if ("com.pair.ble.ACTION_GATT_CONNECTED" == action) {
                    Features.tvBluetoothState = "connected"
                    Log.d("스캔 데이터", "ACTION_GATT_CONNECTED")
                } else if ("com.pair.ble.ACTION_GATT_DISCONNECTED" == action) {
                    Features.tvBluetoothState = "disconnect"
                    // A disconnect clears the stored device address as well as the state text.
                    Features.BT_DEVICE_ADDRESS = ""
                    Log.d("스캔 데이터", "ACTION_GATT_DISCONNECTED")
                } else if ("com.pair.ble.ACTION_GATT_SERVICES_DISCOVERED" == action) {
                    Log.d("스캔 데이터", "ACTION_GATT_SERVICES_DISCOVERD")
                    // Once services are discovered, the supported GATT services are passed to the
                    // manager.
                    bluetoothLeManager.displayGattServices(bluetoothLeManager.mBluetoothLeService?.supportedGattServices)
                } else if ("com.pair.ble.ACTION_DATA_AVAILABLE" == action) {
                    val rtnValue = intent.getStringExtra("com.pair.ble.EXTRA_DATA")
                    val dataPm = rtnValue!!.trim()
                    Log.d("스캔 데이터", dataPm)
                    var chk : Boolean = true
                    // Every character must be a digit. Any other character makes the value be
                    // ignored silently. An all-digit value that is not 12 long or fails
                    // invoiceCheck shows a toast, and so does an empty value, which passes this
                    // loop.
                    for (c in dataPm) {
                        if (c !in '0'..'9') {
                            chk = false
                        }
                    }
                    if (chk) {
                        // This path sends directly, without the delivery-time checks the other
                        // scanners apply.
                        if(dataPm.length == 12 && CommonUtil.invoiceCheck(dataPm)) {
                            Log.d("스캔 데이터", dataPm.length.toString())
                            findViewById<EditText>(R.id.edit_invoice).setText(CommonUtil.setInvoiceHyphen(dataPm))
                            sendScanData(dataPm)
                        } else {
                            Toast.makeText(applicationContext, R.string.no_invoice, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }


    override fun onResume() {
        super.onResume()

        // The camera view is resumed here and paused in onPause.
        findViewById<CompoundBarcodeView>(R.id.barcode_scanner).resume()
        val deviceName = Features.BT_DEVICE_NAME

        // For a reader whose name starts with the fixed prefix, reconnects to the saved address
        // and listens for GATT broadcasts; onPause uses the same check to disconnect and
        // unregister.
        if(!deviceName.isNullOrEmpty()) {
            val str = Features.BT_DEVICE_NAME.take(3)
            if (str == "JBS") {
                Log.d("스캔 데이터", "서비스 연결")
                Log.d("스캔 데이터", "이름 : " + Features.BT_DEVICE_NAME)
                Log.d("스캔 데이터", "맥주소 : " + Features.BT_DEVICE_ADDRESS)
                bluetoothLeManager.mBluetoothLeService?.connect(Features.BT_DEVICE_ADDRESS)
                Log.d("스캔 데이터", "브로드캐스트리시버 등록")
                registerReceiver(mGattUpdateReceiver, bluetoothLeManager.makeGattUpdateIntentFilter())
            }
        }

        //서비스 실행
        sendMessageToService(Features.SET_HANDLER, "")

        //리시버 등록
        val if_num = IntentFilter(Features.BT_SCANNER_DATA)
        // Registered on each resume and unregistered on each pause, keeping the pair balanced.
        registerReceiver(mBroadcastNumberReceiver, if_num)

        // Reloads data whenever the screen returns to the foreground.
        viewModel.refresh()
    }


    override fun onPause() {
        super.onPause()
        // Clears the reply target first, so the service stops sending barcodes to this screen
        // while it is paused.
        sendMessageToService(Features.RESET_HANDELR, "")
        findViewById<CompoundBarcodeView>(R.id.barcode_scanner).pause()
        unregisterReceiver(mBroadcastNumberReceiver)
        val deviceName = Features.BT_DEVICE_NAME
        if(!deviceName.isNullOrEmpty()) {
            val str = Features.BT_DEVICE_NAME.take(3)
            if (str == "JBS") {
                Log.d("스캔 데이터", "서비스 해제")
                bluetoothLeManager.mBluetoothLeService?.disconnect()
                Log.d("스캔 데이터", "브로드캐스트리시버 해제")
                unregisterReceiver(mGattUpdateReceiver)
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Camera results are read from the shared Features.CAMERA_SCANNER_BARCODE list, sent one
        // by one in order, then cleared so they are not sent twice.
        if (requestCode == REQUEST_BARCODE_RESULT) {
            for (i in 0 until Features.CAMERA_SCANNER_BARCODE.size) {
                val dataPm = Features.CAMERA_SCANNER_BARCODE[i]
                sendScanData(dataPm)
            }
            Features.CAMERA_SCANNER_BARCODE.clear()
        }

        // Refetches the service messenger and re-registers the handler after returning from
        // another activity, for any request code.
        mScanMessenger = singleTonScan?.getMMessenger()
        sendMessageToService(Features.SET_HANDLER,"")

    }

    /**
     * Refills the dialog with viewModel.listItems and a click handler on each call. Choosing a row
     * shows its text, marks it in the dialog and stores the position in viewModel.selected, which
     * the scan handlers use as an index into timeList.
     */
    private fun showScheduledTimeDialog() {
        listDialog?.run {
            setData(viewModel.listItems)
            setTitle("배송예정 시간")
            setIsMultipleCheckable(false)
            setOnItemClickListener(object : SimpleItemClickListener<String> {
                override fun onClick(position: Int, item: String) {

                    findViewById<TextView>(R.id.text_expected_time_selected).text = item
                    listDialog?.setPositionTextView(position, findViewById(R.id.text_expected_time_selected))
                    viewModel.selected = position
                }
            })
        }

        // Avoids stacking a second dialog when one is already open.
        if (listDialog?.isShowing() != true) {

            listDialog?.show()
        }
    }

    private fun send() {
        requestDvB01()
    }

    /**
     * statusSelect loads and stores the rows to send, then sendBefore builds the request from
     * them, so the two flatMaps must stay in this order. A PROC_YN of "Y" shows success and
     * updates rows from the response; otherwise PROC_MSG is shown when present. The loading
     * overlay is hidden on every outcome.
     */
    private fun requestDvB01() {

        showLoading()

        // Single.just(1) only starts the chain; its value is not used.
        compositeDisposable.add(
            Single.just(1)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap { statusSelect() }
                .flatMap{ sendBefore() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( { resp ->
                    if( resp.PROC_YN == "Y" ){
                        showMessageDialog(getString( R.string.title_delivery_before), getString(R.string.success_send))
                        setDBSend(resp.data)
                    } else {
                        if (resp.PROC_MSG != null) {
                            showMessageDialog("전송", resp.PROC_MSG!!)
                        }
                    }
                    hideLoading()
                },{
                    hideLoading()
                    showMessageDialog("에러 -", it.localizedMessage ?: it.message.toString())

                })
        )
    }

    /**
     * Failed invoice numbers come only from the first response item, and only when its fail count
     * is null or non-zero; an empty or null result gives an empty list. Example: fail = 2 with two
     * fail_iv_no entries passes both numbers to updateByIvNo, while fail = 0 passes an empty list.
     */
    private fun setDBSend(result: List<ScanResp>?) {

        val failIvNoList = ArrayList<String>()

        if (!result.isNullOrEmpty()) {

            if (result[0].fail == null || result[0].fail != 0) {
                result[0].fail_iv_no?.forEach {
                    failIvNoList.add(it)
                }
            }
        }
        Observable.just(1)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnNext {
                Log.d("fail_iv_no_test",failIvNoList.toString())
                // The DAO update runs on an io thread, and the list is refreshed on the main
                // thread afterwards.
                dbManager.DeliveryBeforeDao().updateByIvNo(failIvNoList)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                viewModel.refresh()
            }
    }

    /**
     * Writes a log row with the current time, the "DeliveryBefore" tag and the given text on an io
     * thread; the delete handler's error path uses it.
     */
    internal fun ErrorLogInsert(lg : String){
        compositeDisposable.add(
            Observable.just(
                ErrorLogEntity(
                    0,
                    CommonUtil.getTodayFormatted(),
                    "DeliveryBefore",
                    lg
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext {
                        data -> dbManager.ErrorLogyDao().insert(data)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {

                }
        )
    }

    /**
     * The success side effect stores the rows in dvBOneEntityResult for sendBefore.
     */
    private fun statusSelect() : Single<List<DeliveryBeforeEntity>>{
        return dbManager.DeliveryBeforeDao()
            .statusSelect()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnSuccess {
                dvBOneEntityResult = it
                Log.d("asdf", dvBOneEntityResult.toString())
            }
    }

    /**
     * Joins the stored invoice numbers with a separator after each one, so rows X and Y give
     * "X≡Y≡" with a trailing separator. The request also carries the delivery-out type, car number
     * and phone number.
     */
    private fun sendBefore() : Single<Resp<ScanResp>>{
            var param = ""
            // Throws if statusSelect has not stored a result first.
            for (v in dvBOneEntityResult!!){
                var iv_no = v.iv_no
                param = "$param${iv_no}≡"
            }
            val hashMap = HashMap<String, String>()
            hashMap["IO_TYPE"] = Features.DELIVERY_OUT
            hashMap["CAR_NO"] = DaelimPrefs.carNumber
            hashMap["USERID"] = CommonUtil.getPhoneNumber()
            hashMap["SLIPNO"] = param
        Log.e("kis","hashMap : $hashMap")
            Log.e("kis","dvAOneEntityResult : ${dvBOneEntityResult}")
            return ApiManager.getInstance().sendScan(hashMap)

    }


    /**
     * The toolbar back action behaves like the system back key.
     */
    override fun onBackClick() {
        onBackPressed()
    }

    /**
     * While camera scanning is shown, back leaves scan mode instead of the screen: pending camera
     * codes are dropped, the header and title return, and the torch is turned off.
     */
    override fun onBackPressed() {
        if (findViewById<CompoundBarcodeView>(R.id.barcode_scanner).visibility == View.VISIBLE) {
            Features.CAMERA_SCANNER_BARCODE.clear()
            barCodeState = false
            setToolbarTitle(getString( R.string.title_delivery_before))
            findViewById<ConstraintLayout>(R.id.layout_delivery_before_header).visibility = View.VISIBLE
            findViewById<CompoundBarcodeView>(R.id.barcode_scanner).visibility = View.GONE
            findViewById<ImageView>(R.id.btnLight).visibility = View.GONE
            this.torchOff()
        } else {
            super.onBackPressed()
        }
    }
}
