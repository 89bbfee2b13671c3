/*
 * Records delivery completions: the user first picks an acceptor from a list dialog, then invoice
 * numbers arrive by typing, camera scan, a BLE scanner, a broadcast-based scanner or a
 * messenger-based scan service. Scanned numbers are stored locally as rows with status "미전송"
 * tagged with the chosen acceptor, while typed numbers and the submit button go through
 * viewModel.sendScanData. LiveData from the view model feeds the loading state, messages, counters
 * and the local invoice list. The invoiceList field mirrors that list and is read by duplicate
 * checks, submit and delete. Scanner links are opened in onResume and released in onPause, so
 * those two methods must stay mirrored.
 */
package com.seltevo.daelimlogisapp.ui.activity.delivery

import android.annotation.SuppressLint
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
import com.seltevo.daelimlogisapp.common.CommonUtil
import com.seltevo.daelimlogisapp.common.EffectSound
import com.seltevo.daelimlogisapp.common.Features
import com.seltevo.daelimlogisapp.common.setOnSingleClickListener
import com.seltevo.daelimlogisapp.database.Invoice
import com.seltevo.daelimlogisapp.database.entity.DeliveryArrivedEntity
import com.seltevo.daelimlogisapp.database.entity.DeliveryBeforeEntity
import com.seltevo.daelimlogisapp.database.entity.DeliveryCompleteEntity
import com.seltevo.daelimlogisapp.database.entity.ErrorLogEntity
import com.seltevo.daelimlogisapp.listener.SimpleItemClickListener
import com.seltevo.daelimlogisapp.ui.activity.BaseActivity
import com.seltevo.daelimlogisapp.ui.dialog.BasicDialog
import com.seltevo.daelimlogisapp.ui.dialog.DeliveryDialog
import com.journeyapps.barcodescanner.CompoundBarcodeView
import com.pair.ble.BluetoothLeManager

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.regex.Pattern

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 배송완료 Activity
 */
class DeliveryCompleteActivity : BaseActivity() {

    /**
     * Injected by Koin; it holds the acceptor list, the selected acceptor position (-1 when none)
     * and the invoice and server-result LiveData this screen observes.
     */
    private val viewModel: DeliveryCompleteViewModel by viewModel()

    /**
     * Last list emitted by viewModel.invoiceList. addDB uses it for duplicate checks, and the
     * submit and delete buttons read it, so it is only as fresh as the latest refresh().
     */
    var invoiceList : List<DeliveryCompleteEntity> = emptyList()

    /**
     * Created once in initView and reused for every acceptor selection, so its click listener and
     * data are replaced rather than stacked.
     */
    private var listDialog : DeliveryDialog.Builder? = null

    private lateinit var invoiceListAdapter: InvoiceListAdapter<DeliveryCompleteEntity>
    private lateinit var scanResultDetailAdapter: ServerPerformanceDetailAdapter
    /**
     * Selection over the local invoice list, keyed by invoice number. It is built in setDBAdapter
     * and must exist before the delete button or the adapter reads it.
     */
    lateinit var tracker: SelectionTracker<String>

    /**
     * Request code compared in onActivityResult to pick up camera-scanned barcodes.
     */
    private val REQUEST_BARCODE_RESULT = 1

    /**
     * Reused buffer for barcodes from the scan service; it is cleared before each message is
     * appended.
     */
    private val text = StringBuffer()

    /**
     * Shared BLE manager, used only when the stored device name starts with "JBS".
     */
    private var bluetoothLeManager: BluetoothLeManager = BluetoothLeManager.INSTANCE

    private var singleTonScan: SingleTonScan? = null

    /**
     * Messenger of the scan service. When it is null, sendMessageToService does nothing.
     */
    private var mScanMessenger: Messenger? = null

    /**
     * The init calls run in this order because initEvent and initObserver use the adapters and
     * tracker that initView creates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delivery_complete)
        setToolbarTitle(getString(R.string.title_delivery_complete))
        effect = EffectSound(this)
        initView()
        initEvent()
        initObserver()
        initBarcode()
    }

    /**
     * Both adapters are attached to the same RecyclerView, and setDBAdapter runs second, so the
     * local invoice adapter is the one displayed. refresh() starts loading the acceptor, invoice
     * and server data.
     */
    override fun initView() {
        listDialog = DeliveryDialog.Builder(this)
        findViewById<ImageView>(R.id.btnRight).apply {
            visibility = View.VISIBLE
        }

        setServerAdapter()
        setDBAdapter()
        viewModel.refresh()
    }

    @SuppressLint("CheckResult")
    override fun initEvent() {
        findViewById<View>(R.id.delivery_expected_acceptor).setOnSingleClickListener {
            showScheduledTimeDialog()
        }

        // Opens the device's default messaging app.
        findViewById<ImageView>(R.id.btnRight).setOnClickListener {
            val sendIntent = Intent(Intent.ACTION_MAIN)
            sendIntent.addCategory(Intent.CATEGORY_APP_MESSAGING)
            startActivity(sendIntent)
        }

        // Scanning needs a selected acceptor because addDB stamps each row with that acceptor's
        // code and name. On success it switches to camera mode, which onBackPressed undoes.
        findViewById<ImageView>(R.id.button_scan).setOnSingleClickListener {
            if (viewModel.selected == -1) {
                Toast.makeText(this, this.getString(R.string.str_no_acceptor), Toast.LENGTH_SHORT).show()
            } else {
                barCodeState = true
                setToolbarTitle("${getString(R.string.title_delivery_complete)}- 스캔")
                findViewById<CompoundBarcodeView>(R.id.barcode_scanner).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.layout_delivery_complete_header).visibility = View.GONE
                findViewById<ImageView>(R.id.btnLight).visibility = View.VISIBLE
            }
        }

        // Second scan button that reuses the first button's checks by triggering its click.
        findViewById<ImageView>(R.id.button_scan2).setOnSingleClickListener {
            findViewById<ImageView>(R.id.button_scan).callOnClick()
        }

        findViewById<ImageView>(R.id.btnLight).setOnClickListener {
            turnLight()
        }

        // Formats manual entry as a hyphenated invoice number. beforeTextChanged records the old
        // length, and comparing it with the new length tells deletion from typing. Each setText or
        // delete re-enters these callbacks, so every rewrite must leave text that needs no further
        // change.
        findViewById<EditText>(R.id.edit_invoice).addTextChangedListener(object : TextWatcher {
            private var beforeLength : Int = 0
            private var afterLength : Int = 0
            override fun onTextChanged(s: CharSequence?, start : Int, before: Int, count: Int) {
                s?.let{
                    if (s.isEmpty()) return
                    // Only the last character is checked, so this filters one typed character at a
                    // time.
                    val lastString = s[s.length - 1]
                    // 숫자와 '-' 이외의 입력은 지운다
                    if (lastString != '-' && lastString !in '0'..'9') {
                        findViewById<EditText>(R.id.edit_invoice).text.delete(s.length - 1, s.length)
                        return
                    }
                    afterLength = s.length
                    if (beforeLength > afterLength) { // 백스페이스 이벤트
                        // Deleting the character after a hyphen also removes the hyphen, e.g.
                        // "1234-5" becomes "1234-" and then "1234".
                        if (s.toString().endsWith("-")) {
                            findViewById<EditText>(R.id.edit_invoice).setText(
                                s.toString().substring(0, s.length - 1)
                            )
                        }
                    } else if (beforeLength < afterLength) { // 일반 입력인 경우에
                        // Reaching 5 characters without a hyphen inserts one after the fourth:
                        // "12345" becomes "1234-5".
                        if (afterLength == 5 && s.toString().indexOf("-")<0) {
                            findViewById<EditText>(R.id.edit_invoice).setText(
                                "${
                                    s.toString().subSequence(0, 4).toString()
                                }-${s.toString().substring(4, s.length)}"
                            )
                        } else if (afterLength == 10 && s[9] != '-') {
                            findViewById<EditText>(R.id.edit_invoice).setText(
                                "${
                                    s.toString().subSequence(0, 9).toString()
                                }-${s.toString().substring(9, s.length)}"
                            )
                        }
                    }
                    // Moves the cursor to the end, since setText resets the selection.
                    findViewById<EditText>(R.id.edit_invoice).setSelection(findViewById<EditText>(R.id.edit_invoice).length())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                s?.let{
                    beforeLength = s.length
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // Gets the scan service's messenger. onResume then registers mMessenger with it as the
        // reply target.
        singleTonScan = SingleTonScan.instance
        mScanMessenger = singleTonScan?.getMMessenger()

        // A PM300 scanner is enabled here and again after any activity result.
        if(Features.BT_CONNECTED_DEVICE == "PM300") {
            CommonUtil.enableBlueToothScanner()
        }

        // Sends only the first row whose status is "미전송" and then stops. Each press sends one
        // invoice, and the toast shows only when no row has that status.
        findViewById<TextView>(R.id.button_submit).setOnSingleClickListener {
            var selected = false
            for(item in invoiceList){
                if(item.status == "미전송" ){
                    sendScanData(item.iv_no)
                    selected = true
                    break
                }
            }
            if(!selected) CommonUtil.showToast(applicationContext,"미전송 운송장이 없습니다.")
        }

        // Deletes the invoices currently checked in the tracker after a confirmation dialog.
        findViewById<TextView>(R.id.button_delete).setOnSingleClickListener {
            val deleteList : MutableList<DeliveryCompleteEntity> = mutableListOf()
            for (item in invoiceList){
                // Tracker keys are invoice numbers. initView's setDBAdapter builds the lateinit
                // tracker.
                if(tracker.selection.contains(item.iv_no)){
                    deleteList.add(item)
                }
            }

            BasicDialog.Builder(this).apply {
                title("선택한 운송장을 삭제합니다.")
                positiveListener("삭제"){
                    var flag = false
                    // If any selected row already has status "전송", nothing is deleted and the
                    // selection is kept.
                    for (lst in deleteList){ if(lst.status =="전송") { flag = true } }
                    if (flag){
                        android.widget.Toast.makeText(applicationContext, R.string.impossible_send, android.widget.Toast.LENGTH_SHORT).show()
                    } else {
                        compositeDisposable.add(
                            Observable.fromCallable {
                                // The DAO call runs on the io scheduler. Both success and error
                                // end in refresh() so the list reflects whatever the database now
                                // holds.
                                dbManager.DeliveryCompleteDao().deleteInvoice(deleteList.map { lst -> lst.iv_no })
                            }
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe({
                                    viewModel.refresh()
                                }, {
                                    Log.e("ERROR", "exception", it)
                                    ErrorLogInsert(Log.getStackTraceString(it))
                                    viewModel.refresh()
                                })
                        )
                        // The selection is cleared right away, without waiting for the delete to
                        // finish.
                        tracker.clearSelection()
                    }
                    // Reset whichever branch ran, including the refused delete.
                    Features.sendStatusChk = false
                }
                negativeListener("취소")
            }.show()
        }

        // On the keyboard's done action, a typed invoice has its hyphens stripped and is
        // validated, then goes straight to sendScanData. No local row is written through addDB.
        // The field is cleared in every case, including a missing acceptor or an invalid number.
        findViewById<EditText>(R.id.edit_invoice).setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    if(viewModel.selected==-1){ Toast.makeText(this, R.string.str_no_acceptor, Toast.LENGTH_SHORT).show() } else {
                        if(
                            CommonUtil.invoiceCheck(
                                CommonUtil.reSetInvoiceHyphen(findViewById<EditText>(R.id.edit_invoice).text.toString())!!
                            )){
                            if (viewModel.acceptor.value?.get(viewModel.selected)
                                    ?.let { CommonUtil.scanTimeCompare(it.name,
                                            CommonUtil.getTodayFormatted("HH:mm")) }!!)
                                 {
                                sendScanData(
                                    CommonUtil.reSetInvoiceHyphen(findViewById<EditText>(R.id.edit_invoice).text.toString())!!
                                )
                            } else {
                                sendScanData(
                                    CommonUtil.reSetInvoiceHyphen(findViewById<EditText>(R.id.edit_invoice).text.toString())!!
                                )
                            }
                        } else {
                            Toast.makeText(applicationContext, R.string.no_invoice, Toast.LENGTH_SHORT).show()
                        }
                    }
                    findViewById<EditText>(R.id.edit_invoice).text = null
                }
            }
            true
        }
    }

    private fun initObserver() {
        // Each observer maps one piece of view-model state onto the screen.
        viewModel.isLoading.observe(this) {
            if (it) showLoading() else hideLoading()
        }
        viewModel.dialogErrMsg.observe(this) {
            if (it.isNotEmpty()) showMessageDialog(getString(R.string.title_delivery_complete), it)
        }
        // The emitted string is a string resource id in text form, so it is parsed with toInt
        // before lookup.
        viewModel.toastMsg.observe(this) {
            if (it.isNotEmpty())
                Toast.makeText(
                    applicationContext,
                    getString(it.toInt()),
                    Toast.LENGTH_SHORT
                ).show()
        }
        viewModel.effectNum.observe(this) {
            effect?.efeectPlay(it)
        }

        viewModel.unSendCount.observe(this) {
            findViewById<TextView>(R.id.text_count_no_send).text = it.toString()
        }

        // Total is the server count plus the unsent count when the latter is positive. For
        // example, 7 server rows and 2 unsent give total 9 and sent 7. The unsent value is read as
        // it is at that moment, not observed together with the server list.
        viewModel.scanResult.observe(this) { serverCompleteList ->
            scanResultDetailAdapter.submitList(serverCompleteList)
            findViewById<TextView>(R.id.text_count_total).text = ("${serverCompleteList.size}")
            viewModel.unSendCount.value?.let{
                if(it>0) {
                    findViewById<TextView>(R.id.text_count_total).text =
                        ("${serverCompleteList.size + it}")
                }
            }

            findViewById<TextView>(R.id.text_count_send).text = ("${serverCompleteList.size}")
        }

        // Every new acceptor list reopens the picker, so the user is asked to choose once the list
        // has loaded.
        viewModel.acceptor.observe(this){
            showScheduledTimeDialog()
        }

        // Keeps the field in step with the displayed list so duplicate checks and submit work on
        // the same rows.
        viewModel.invoiceList.observe(this){
            invoiceList = it
            invoiceListAdapter.submitList(it)
        }
    }

    /**
     * Reloads the picker with the view model's current items in single-choice mode. The chosen
     * position becomes viewModel.selected, which gates scanning, typed entry and addDB.
     */
    private fun showScheduledTimeDialog(){
        listDialog?.apply {
            setData(viewModel.listItems)
            setTitle(getString(R.string.str_acceptor))
            setIsMultipleCheckable(false)
            setOnItemClickListener(object : SimpleItemClickListener<String> {
                override fun onClick(position: Int, item: String) {
                    findViewById<TextView>(R.id.text_expected_time_selected).text = item
                    listDialog?.setPositionTextView(position, findViewById(R.id.text_expected_time_selected))
                    viewModel.selected = position
                }
            })
        }
        // Shows the dialog only if it is not already open, so repeated acceptor emissions do not
        // stack dialogs.
        if(listDialog?.isShowing() == false) listDialog?.show()

    }

    /**
     * Called from the submit button and typed entry, and passes the invoice number unchanged to
     * the view model.
     */
    override fun sendScanData(invNo: String) {
        viewModel?.sendScanData(invNo)
    }

    fun setServerAdapter(){
        scanResultDetailAdapter = ServerPerformanceDetailAdapter()
        findViewById<RecyclerView>(R.id.invoice_list_body).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = scanResultDetailAdapter
        }
    }

    /**
     * Builds the invoice list adapter and a selection tracker that stores string keys, so
     * selections can be saved as strings. It allows any item to be selected, and the adapter gets
     * the tracker so it can draw selection state.
     */
    fun setDBAdapter(){
        invoiceListAdapter = InvoiceListAdapter()
        findViewById<RecyclerView>(R.id.invoice_list_body).apply {
            layoutManager = LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false)
            adapter = invoiceListAdapter
        }

        tracker = SelectionTracker.Builder(
            "delivery-before-activity",
            findViewById<RecyclerView>(R.id.invoice_list_body),
            InvoiceKeyProvider(invoiceListAdapter as InvoiceListAdapter<Invoice>),
            InvoiceDetailsLookup(findViewById(R.id.invoice_list_body)),
            StorageStrategy.createStringStorage()
        ).withSelectionPredicate(
            SelectionPredicates.createSelectAnything()
        ).build()
        invoiceListAdapter.tracker = tracker
    }

    /**
     * Writes an error row with id 0, the current time, the tag "DeliveryComplete" and the given
     * text. The insert runs on the io scheduler, and the empty subscriber only keeps the chain
     * running.
     */
    fun ErrorLogInsert(lg: String){
        compositeDisposable.add(
            Observable.just(ErrorLogEntity(0, CommonUtil.getTodayFormatted(), "DeliveryComplete", lg))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext {
                    dbManager.ErrorLogyDao().insert(it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe{
                }
        )
    }

    /**
     * Resumes the camera, opens the scanner links and refreshes data. Each link is released in
     * onPause under the same condition.
     */
    override fun onResume() {
        super.onResume()

        findViewById<CompoundBarcodeView>(R.id.barcode_scanner).resume()

        if(!Features.BT_DEVICE_NAME.isNullOrEmpty()) {
            // Only names starting with "JBS" use the BLE service path.
            when (Features.BT_DEVICE_NAME!!.take(3)) {
                "JBS" -> {
                    Log.d("스캔 데이터", "서비스 연결")
                    Log.d("스캔 데이터", "이름 : "+Features.BT_DEVICE_NAME)
                    Log.d("스캔 데이터", "맥주소 : "+Features.BT_DEVICE_ADDRESS)
                    bluetoothLeManager.mBluetoothLeService?.connect(Features.BT_DEVICE_ADDRESS)
                    Log.d("스캔 데이터", "브로드캐스트리시버 등록")
                    registerReceiver(mGattUpdateReceiver, bluetoothLeManager.makeGattUpdateIntentFilter())
                }
            }
        }

        // Registers mMessenger with the scan service so barcodes come back as RETURN_BARCODE
        // messages.
        sendMessageToService(Features.SET_HANDLER, "")

        val s_filter = IntentFilter(Features.BT_SCANNER_DATA)
        // This receiver is registered on resume and unregistered in onPause.
        registerReceiver(mBroadcastNumberReceiver, s_filter)

        viewModel.refresh()
    }

    /**
     * Undoes onResume: detaches the reply handler, pauses the camera and unregisters receivers.
     * The GATT receiver is unregistered only under the same "JBS" check that registered it.
     */
    override fun onPause() {
        super.onPause()
        sendMessageToService(Features.RESET_HANDELR, "")

        findViewById<CompoundBarcodeView>(R.id.barcode_scanner).pause()

        unregisterReceiver(mBroadcastNumberReceiver)

        if(!Features.BT_DEVICE_NAME.isNullOrEmpty()) {
            when (Features.BT_DEVICE_NAME!!.take(3)) {
                "JBS" -> {
                    Log.d("스캔 데이터", "서비스 해제")
                    bluetoothLeManager.mBluetoothLeService?.disconnect()
                    Log.d("스캔 데이터", "브로드캐스트리시버 해제")
                    unregisterReceiver(mGattUpdateReceiver)
                }
            }
        }
    }

    /**
     * Handles BLE GATT broadcasts. Connection state is written to Features, a disconnect clears
     * the stored address, service discovery is passed to the manager, and data events carry
     * scanned text.
     */
    private val mGattUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) : Unit {
            val action = intent.action
            if ("com.pair.ble.ACTION_GATT_CONNECTED" == action) {
                Features.tvBluetoothState = "connected"
                Log.d("스캔 데이터", "ACTION_GATT_CONNECTED")
            } else if ("com.pair.ble.ACTION_GATT_DISCONNECTED" == action) {
                Features.tvBluetoothState = "disconnect"
                Features.BT_DEVICE_ADDRESS = ""
                Log.d("스캔 데이터", "ACTION_GATT_DISCONNECTED")
            } else if ("com.pair.ble.ACTION_GATT_SERVICES_DISCOVERED" == action) {
                Log.d("스캔 데이터", "ACTION_GATT_SERVICES_DISCOVERD")
                bluetoothLeManager.displayGattServices(bluetoothLeManager.mBluetoothLeService?.supportedGattServices)
            } else if ("com.pair.ble.ACTION_DATA_AVAILABLE" == action) {
                // Only all-digit payloads are handled; anything with other characters is ignored
                // without a message. A digit string is accepted when it is exactly 12 characters
                // long and passes invoiceCheck. It is then shown hyphenated and stored through
                // addDB; otherwise the invalid-invoice toast appears.
                val barCodeResult : String = intent.getStringExtra("com.pair.ble.EXTRA_DATA")!!.trim()
                Log.d("스캔 데이터", barCodeResult)
                if (Pattern.matches("^[0-9]*$", barCodeResult)) {
                    if ((barCodeResult.length == 12) && barCodeResult.let { CommonUtil.invoiceCheck(it) }) {
                        Log.d("스캔 데이터", barCodeResult.length.toString())
                        findViewById<EditText>(R.id.edit_invoice).setText(barCodeResult.let { CommonUtil.setInvoiceHyphen(it) })
                        addDB(barCodeResult)
                    } else {
                        Toast.makeText(applicationContext, R.string.no_invoice, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * Receives replies from the scan service. Only RETURN_BARCODE is acted on, with the barcode
     * read from the "text" key. Returning false lets the handler's normal message handling run as
     * well.
     */
    private val mMessenger = Messenger(Handler { message ->
        Log.e("tag", message.what.toString())
        Log.i("test", "act : what " + message.what)
        if (message.what == Features.RETURN_BARCODE) {
            text.setLength(0)
            text.append(message.data.getString("text"))
            if (CommonUtil.invoiceCheck(text.toString())) {
                findViewById<EditText>(R.id.edit_invoice).setText(CommonUtil.setInvoiceHyphen(text.toString()))
                addDB(text.toString())
            } else {
                Toast.makeText(applicationContext, R.string.no_invoice, Toast.LENGTH_SHORT).show()
            }
        }
        false
    })

    /**
     * SET_HANDLER attaches mMessenger as replyTo, RESET_HANDELR clears it, and any other type
     * carries str under "command". A RemoteException is caught and ignored.
     */
    private fun sendMessageToService(type: Int, str: String) {
        if (mScanMessenger != null) {
            try {
                val m: Message = Message.obtain(null, type)
                if(type == Features.SET_HANDLER){
                    m.replyTo = mMessenger;
                } else if (type == Features.RESET_HANDELR){
                    m.replyTo = null
                } else {
                    val b = Bundle()
                    b.putString("command", str)
                    m.data = b
                }
                mScanMessenger?.send(m)
            } catch (e: RemoteException) { }
        }
    }

    /**
     * On return from another activity, any PM300 scanner is re-enabled. For the barcode request
     * code, every camera-scanned code is stored through addDB and the shared list is cleared so it
     * is not added again. The messenger is then fetched again and the reply handler registered
     * again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if(Features.BT_CONNECTED_DEVICE == "PM300")
            CommonUtil.enableBlueToothScanner()

        if(requestCode == REQUEST_BARCODE_RESULT){
            Features.CAMERA_SCANNER_BARCODE.forEach{ barcode ->
                addDB(barcode)
            }
            Features.CAMERA_SCANNER_BARCODE.clear()
        }
        mScanMessenger = singleTonScan?.getMMessenger()
        sendMessageToService(Features.SET_HANDLER, "")
    }

    /**
     * @param iv_no // 운송장 번호
     * 운송장 번호 추가하는 함수
     */
    private fun addDB(iv_no : String){
        // The duplicate check plays effect 0 and stops before the length and acceptor checks run.
        for (item in invoiceList){
            // 중복 처리
            if(item.iv_no == iv_no){
                effect?.efeectPlay(0)
                Toast.makeText(this, R.string.overlap_message, Toast.LENGTH_SHORT).show()
                return
            }
        }

        // Numbers shorter than 12 characters are dropped without any message.
        if(iv_no.length < 12){
            return
        }

        if (viewModel.selected == -1) {
            Toast.makeText(this, R.string.str_no_acceptor, Toast.LENGTH_SHORT).show()
            return
        }

        // 현재 시간
        val fullTime = CommonUtil.getTodayFormatted("yyyy-MM-dd HH:mm:ss:SSS")

        // 스캔 날짜 ex) yyyy-MM-dd
        val today = fullTime.split(" ")[0]

        // 스캔 시간 ex) HH:mm:ss
        val time = fullTime.split(" ")[1].substring(0, 8)

        // 운송장 상태
        val status = "미전송"

        // db에 데이터를 insert 하는 부분
        compositeDisposable.add(
            Observable.just(
                DeliveryCompleteEntity(
                    fullTime,
                    today,
                    time,
                    0,
                    iv_no,
                    status,
                    viewModel.acceptor.value!![viewModel.selected].code,
                    viewModel.acceptor.value!![viewModel.selected].name
                )
            ).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext {
                    dbManager.DeliveryCompleteDao().insertTransaction(it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    viewModel.refresh()
                    effect?.efeectPlay(1)
                }
        )
    }

    /**
     * 블루투스 스캐너 데이터 수신
     */
    private val mBroadcastNumberReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // PM300 리더기가 잠겨 있으면 무시
            if(Features.BT_CONNECTED_DEVICE == "PM300" && Features.BT_PM3_LOCK) return

            val barCodeResult = intent?.getStringExtra("key_string")
            if (CommonUtil.invoiceCheck(barCodeResult.toString())) {
                findViewById<EditText>(R.id.edit_invoice).setText(CommonUtil.setInvoiceHyphen(barCodeResult))
                addDB(barCodeResult.toString())
            } else {
                Toast.makeText(applicationContext, R.string.no_invoice, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The toolbar back button follows the same path as the system back key.
     */
    override fun onBackClick() {
        onBackPressed()
    }

    /**
     * While the camera view is visible, back leaves scan mode instead of closing the screen. It
     * drops buffered camera barcodes, restores the title and header, hides the camera and light
     * button, and turns the torch off.
     */
    override fun onBackPressed() {
        if (findViewById<CompoundBarcodeView>(R.id.barcode_scanner).visibility == View.VISIBLE) {
            Features.CAMERA_SCANNER_BARCODE.clear()
            barCodeState = false
            setToolbarTitle(getString(R.string.title_delivery_complete))
            findViewById<ConstraintLayout>(R.id.layout_delivery_complete_header).visibility = View.VISIBLE
            findViewById<CompoundBarcodeView>(R.id.barcode_scanner).visibility = View.GONE
            findViewById<ImageView>(R.id.btnLight).visibility = View.GONE
            torchOff()
        } else {
            super.onBackPressed()
        }
    }
}
