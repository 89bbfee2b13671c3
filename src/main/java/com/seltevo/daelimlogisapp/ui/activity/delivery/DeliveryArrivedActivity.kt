/*
 * Runs the delivery-arrival screen, which gathers invoice numbers from several sources: typed
 * input, the camera scanner, a Bluetooth LE scanner, a scanner service reached through a
 * Messenger, and a number broadcast. Each valid number goes to sendScanData, which skips invoices
 * already in viewModel.scanResult and hands the rest to DeliveryArrivedViewModel. The ViewModel's
 * LiveData drive the loading state, messages, sounds, counters and the locally stored invoice
 * list. Local rows can be selected through a SelectionTracker, deleted from the database unless
 * already marked sent, or submitted in bulk. Scanner links are attached in onResume and detached
 * in onPause, and Rx work is collected in compositeDisposable, which onDestroy disposes.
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
import android.widget.TextView
import android.widget.Toast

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
import com.seltevo.daelimlogisapp.data.response.ScanResultDetailResp
import com.seltevo.daelimlogisapp.database.Invoice
import com.seltevo.daelimlogisapp.database.entity.DeliveryArrivedEntity
import com.seltevo.daelimlogisapp.database.entity.ErrorLogEntity
import com.seltevo.daelimlogisapp.ui.activity.BaseActivity
import com.seltevo.daelimlogisapp.ui.dialog.BasicDialog
import com.pair.ble.BluetoothLeManager

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_delivery_arrived.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class DeliveryArrivedActivity : BaseActivity() {

    private val viewModel: DeliveryArrivedViewModel by viewModel()

    private lateinit var invoiceListAdapter: InvoiceListAdapter<DeliveryArrivedEntity>
    private lateinit var scanResultDetailAdapter : ServerPerformanceDetailAdapter
    /**
     * button_delete matches this tracker's selected keys against each entity's iv_no. It is
     * created in setDBAdapter, so it cannot be read before initView has run.
     */
    internal lateinit var tracker: SelectionTracker<String>

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delivery_arrived)
        setToolbarTitle("${getString(R.string.title_delivery_arrived)}")

        effect = EffectSound(this)

        // initView must run before initObserver, because the observers submit lists to the
        // adapters that initView creates.
        initView()
        initEvent()
        initObserver()
        initBarcode()
    }

    /**
     * Builds both adapters, loads data through viewModel.refresh and takes the scanner service
     * Messenger from SingleTonScan. That Messenger is used later, when onResume attaches the reply
     * handler.
     */
    override fun initView() {

        setServerAdapter()
        // setDBAdapter runs after setServerAdapter and sets its own adapter and layout manager on
        // the same invoice_list_body.
        setDBAdapter()
        viewModel.refresh()

        singleTonScan = SingleTonScan.instance
        mScanMessenger = singleTonScan?.getMMessenger()

        if(Features.BT_CONNECTED_DEVICE == "PM300"){
            CommonUtil.enableBlueToothScanner()
        }
    }

    override fun initEvent() {
        super.initEvent()

        // Formats manual input into hyphen-separated groups. Typing the fifth digit of "12345"
        // gives "1234-5". Reaching "1234-56789" (length 10, index 9 not a hyphen) gives
        // "1234-5678-9". Deleting back to "1234-" drops the trailing hyphen, leaving "1234".
        edit_invoice.addTextChangedListener(object : TextWatcher{
            private var beforeLength = 0
            private var afterLength = 0
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // Length before the edit; compared with afterLength to tell typing from deletion.
                beforeLength = s?.length?:0
            }
            override fun afterTextChanged(s: Editable?) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                if (s == null || s.isEmpty())
                    return

                // Only the last character is checked, so the filter acts on each keystroke at the
                // end of the text.
                val char = s[s.length - 1]

                if (char != '-' && !(char in '0'..'9')) {
                    // Deleting from the Editable re-enters this watcher with the shorter text.
                    edit_invoice.text.delete(s.length - 1, s.length)
                    return
                }

                afterLength = s.length

                if (beforeLength > afterLength ) {
                    if (s.toString().endsWith("-")) {
                        // setText re-enters the watcher. The nested call sees a shrink with no
                        // trailing hyphen and changes nothing further.
                        edit_invoice.setText(s.toString().substring(0, s.length - 1))
                    }
                } else if (beforeLength < afterLength) {
                    if (afterLength == 5 && s.toString().indexOf("-") < 0 ) {
                        // The nested call from this setText sees a growth from 5 to 6 characters,
                        // which matches neither branch, so no second hyphen is inserted.
                        edit_invoice.setText(
                            "${s.toString().subSequence(0, 4)}"
                                    + "-"
                                    + "${s.toString().substring(4, s.length)}")
                    } else if (afterLength == 10 && s[9] != '-'){
                        edit_invoice.setText(
                            "${s.toString().subSequence(0, 9)}"
                                    + "-"
                                    + "${s.toString().substring(9, s.length)}")
                    }
                }

                // setText moves the cursor to the start, so it is put back at the end after any
                // reformatting.
                edit_invoice.setSelection((edit_invoice.length()))

            }
        })

        edit_invoice.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                when(actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        // The text is normalized by reSetInvoiceHyphen both for the check and for
                        // the value sent. The field is cleared whether or not the number passed,
                        // and returning true consumes every editor action.
                        if (CommonUtil.invoiceCheck(CommonUtil.reSetInvoiceHyphen(edit_invoice.text.toString()))) {
                            sendScanData(CommonUtil.reSetInvoiceHyphen(edit_invoice.text.toString()))
                        } else {
                            Toast.makeText(applicationContext, R.string.no_invoice, Toast.LENGTH_SHORT).show()
                        }
                        edit_invoice.setText(null)
                    }
                }
                return true
            }
        })

        // Switches into camera scan mode. barCodeState and the title suffix mark the mode, and
        // onBackPressed reverses these view changes.
        button_scan.setOnSingleClickListener{
            barCodeState = true
            setToolbarTitle("${getString(R.string.title_delivery_arrived)} - 스캔")
            barcode_scanner.visibility = View.VISIBLE
            layout_delivery_arrived_header.visibility = View.GONE
            btnLight.visibility = View.VISIBLE
        }

        button_scan2.setOnSingleClickListener{
            button_scan.callOnClick()
        }

        btnLight.setOnClickListener {
            turnLight()
        }

        button_delete.setOnSingleClickListener {

            // Collects the full entities whose iv_no is selected, so their status can be checked
            // before deleting.
            val selectedList = ArrayList<DeliveryArrivedEntity>()
            viewModel.invoiceList.value?.forEach {
                if (tracker.selection.contains(it.iv_no))
                    selectedList.add(it)
            }

            BasicDialog.Builder(this).apply {
                title("선택한 운송장을 삭제합니다.")
                positiveListener("삭제") {
                    // A single selected row with status "전송" blocks the whole deletion and shows
                    // impossible_send instead.
                    var existZeorInvoice = false
                    for(selInvoice in selectedList){
                        if(selInvoice.status.equals("전송")){
                            existZeorInvoice = true
                            break
                        }
                    }
                    if(existZeorInvoice){
                        Toast.makeText(applicationContext, R.string.impossible_send, Toast.LENGTH_SHORT).show()
                    }else{
                        // The delete runs on the io scheduler, and refresh is called on both
                        // success and failure so the list reloads either way. Failures are also
                        // written to the error log table.
                        compositeDisposable.add(
                            Observable.fromCallable {
                                dbManager.DeliveryArrivedDao().deleteInvoice(selectedList.map { it.iv_no })
                            }
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe({
                                    viewModel.refresh()
                                }, {
                                    Log.e("ERROR", "exception", it)
                                    val err = Log.getStackTraceString(it)
                                    ErrorLogInsert(err)
                                    viewModel.refresh()
                                }))

                        // The selection is cleared right away, without waiting for the database
                        // delete to finish.
                        tracker.clearSelection()
                    }
                }
                negativeListener("취소")
                show()
            }
        }

        button_submit.setOnSingleClickListener {

            // resultApiScan is called once, and only when at least one listed invoice has status
            // "미전송"; the loop stops at the first match.
            var existUnsendInv = false
            viewModel.invoiceList.value?.let { list ->
                for (inv in list) {
                    if (inv.status == "미전송") {
                        viewModel.resultApiScan()
                        existUnsendInv = true
                        break
                    }
                }
            }

            if (!existUnsendInv)
                CommonUtil.showToast(applicationContext, "미전송 운송장이 없습니다.")
        }
    }

    private fun initObserver() {

        viewModel.isLoading.observe(this, {
            if (it) showLoading()
            else hideLoading()
        })

        viewModel.dialogErrMsg.observe(this, {
            if (it.isNotEmpty())
                showMessageDialog(getString(R.string.title_delivery_arrived), it)
        })

        viewModel.toastMsg.observe(this, {
            if (it.isNotEmpty())
                // toastMsg carries a string resource id as text, which is converted with toInt
                // before getString.
                Toast.makeText(applicationContext, getString(it.toInt()), Toast.LENGTH_SHORT).show()
        })

        viewModel.effectNum.observe(this, {
            effect?.efeectPlay(it)
        })

        viewModel.unSendCount.observe(this, {
            text_count_no_send.text = "$it"
        })

        // The total is the result count plus unSendCount when that is positive. For example, 7
        // results and 3 unsent show total 10 and sent 7. unSendCount is read as it stands at this
        // moment, and a later change to it alone does not update the total.
        viewModel.scanResult.observe(this, {
            scanResultDetailAdapter.submitList(it)
            text_count_total.text = "${it.size}"
            viewModel.unSendCount.value?.let { unsend ->
                if(unsend > 0 ){
                    text_count_total.text = "${it.size + unsend}"
                }
            }
            text_count_send.text = "${it.size}"
        })

        viewModel.invoiceList.observe(this, {
            invoiceListAdapter.submitList(it)
        })

    }

    /**
     * The duplicate test compares, by ScanResultDetailResp equality, against a probe that carries
     * only invNo. Whether a listed invoice is caught therefore depends on which fields that
     * equality compares. Duplicates go to setDuplicate instead of being sent.
     */
    override fun sendScanData(invNo: String){

        val scanResultDetailResp = ScanResultDetailResp("", invNo, "", "", "", "", "")

        if(viewModel.scanResult.value?.contains(scanResultDetailResp) == true){
            viewModel.setDuplicate()
        } else{
            viewModel.sendScanData(invNo)
        }
    }

    /**
     * Creates the adapter that receives viewModel.scanResult through the scanResult observer.
     */
    fun setServerAdapter(){
        scanResultDetailAdapter = ServerPerformanceDetailAdapter()

        invoice_list_body.apply {
            layoutManager = LinearLayoutManager(this.context, RecyclerView.VERTICAL, false)
            adapter = scanResultDetailAdapter
        }
    }

    fun setDBAdapter() {

        invoiceListAdapter = InvoiceListAdapter<DeliveryArrivedEntity>()
        invoice_list_body.apply {
            layoutManager = LinearLayoutManager(this@DeliveryArrivedActivity, RecyclerView.VERTICAL, false)
            adapter = invoiceListAdapter
        }

        // Keys are strings kept with createStringStorage, and any row may be selected. The cast to
        // InvoiceListAdapter<Invoice> is unchecked and passes at runtime because generic type
        // arguments are erased.
        tracker = SelectionTracker.Builder(
            "delivery-arrived-activity",
            invoice_list_body,
            InvoiceKeyProvider(invoiceListAdapter as InvoiceListAdapter<Invoice>),
            InvoiceDetailsLookup(invoice_list_body),
            StorageStrategy.createStringStorage()
            ).withSelectionPredicate(SelectionPredicates.createSelectAnything())
            .build()

        // The adapter holds the same tracker instance that button_delete reads.
        invoiceListAdapter.tracker = tracker
    }

    /**
     * Writes a stack trace to the error log table on the io scheduler, tagged "DeliveryArrived"
     * with today's formatted date. The disposable is added to compositeDisposable so onDestroy can
     * cancel it.
     */
    internal fun ErrorLogInsert(lg: String) {

        val disposable = Observable
            .just(ErrorLogEntity(0, CommonUtil.getTodayFormatted(), "DeliveryArrived", lg) )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnNext {
                dbManager.ErrorLogyDao().insert(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {

            }
        compositeDisposable.add(disposable)
    }

    ////////////////////// 스캐너 ///////////////////////////
    private var singleTonScan: SingleTonScan? = null
    private var mScanMessenger: Messenger? = null
    /**
     * Request code compared in onActivityResult before replaying camera barcodes.
     */
    private val REQUEST_BARCODE_RESULT = 1
    /**
     * Reused buffer for barcodes returned by the scanner service; it is emptied before each
     * append.
     */
    private val text = java.lang.StringBuffer()

    private var bluetoothLeManager: BluetoothLeManager = BluetoothLeManager.INSTANCE

    /**
     * Builds a Message of the given type. SET_HANDLER attaches mMessenger as replyTo so the
     * service can return barcodes, RESET_HANDELR clears replyTo, and any other type carries str
     * under "command". Nothing is sent without a service Messenger, and a RemoteException is
     * dropped.
     */
    private fun sendMessageToService(type: Int, str: String?) {
        if (mScanMessenger != null) {
            try {
                val m = Message.obtain(null, type)
                if (type == Features.SET_HANDLER) m.replyTo =
                    mMessenger else if (type == Features.RESET_HANDELR) m.replyTo =
                    null else {
                    val bundle = Bundle()
                    bundle.putString("command", str)
                    m.data = bundle
                }
                mScanMessenger?.send(m)
            } catch (e: RemoteException) {
            }
        }
    }

    /**
     * Mirrors onPause. The GATT receiver is registered only when the device name starts with
     * "JBS", and onPause unregisters it under the same test, because unregistering a receiver that
     * was never registered throws IllegalArgumentException. The number receiver is registered on
     * every resume.
     */
    override fun onResume() {
        super.onResume()
        viewModel.refresh()
        barcode_scanner.resume()

        var deviceName = Features.BT_DEVICE_NAME
        if (deviceName != null && deviceName.isNotEmpty()
            && deviceName
                .take(3) == "JBS"
        ) {
            Log.d("스캔 데이터", "서비스 연결")
            Log.d("스캔 데이터", "이름 : " + Features.BT_DEVICE_NAME)
            Log.d("스캔 데이터", "맥주소 : " + Features.BT_DEVICE_ADDRESS)
            bluetoothLeManager.mBluetoothLeService?.connect(Features.BT_DEVICE_ADDRESS)
            Log.d("스캔 데이터", "브로드캐스트리시버 등록")
            registerReceiver(
                mGattUpdateReceiver,
                bluetoothLeManager.makeGattUpdateIntentFilter()
            )
        }

        sendMessageToService(Features.SET_HANDLER, "")

        val filter2 =
            IntentFilter(Features.BT_SCANNER_DATA)
        registerReceiver(mBroadcastNumberReceiver, filter2)
    }

    /**
     * Undoes each step of onResume: the reply handler is cleared, the camera preview paused, and
     * both receivers unregistered.
     */
    override fun onPause() {
        super.onPause()
        sendMessageToService(Features.RESET_HANDELR, "")
        barcode_scanner.pause()

        unregisterReceiver(mBroadcastNumberReceiver)

        var deviceName = Features.BT_DEVICE_NAME
        if (deviceName != null && deviceName.isNotEmpty()
            && deviceName
                .take(3) == "JBS"
        ) {
            Log.d("스캔 데이터", "서비스 해제")
            bluetoothLeManager.mBluetoothLeService?.disconnect()
            Log.d("스캔 데이터", "브로드캐스트리시버 해제")
            unregisterReceiver(mGattUpdateReceiver)
        }
    }

    /**
     * Re-enables the PM300 scanner and replays the barcodes collected by the camera scanner into
     * sendScanData in order, then clears that list. It then fetches the service Messenger again
     * and reattaches the handler.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if(Features.BT_CONNECTED_DEVICE == "PM300"){
            CommonUtil.enableBlueToothScanner()
        }


        if (requestCode == REQUEST_BARCODE_RESULT) {
            for (i in Features.CAMERA_SCANNER_BARCODE.indices) {
                sendScanData(Features.CAMERA_SCANNER_BARCODE[i] as String)
            }
            Features.CAMERA_SCANNER_BARCODE.clear()
        }
        mScanMessenger = singleTonScan?.getMMessenger()
        sendMessageToService(Features.SET_HANDLER, "")
    }

    override fun onBackClick() {
        onBackPressed()
    }

    /**
     * While the camera scanner is shown, back leaves scan mode instead of the screen: buffered
     * camera barcodes are dropped, the header returns and the torch is switched off.
     */
    override fun onBackPressed() {
        if (barcode_scanner.getVisibility() == View.VISIBLE) {
            Features.CAMERA_SCANNER_BARCODE.clear()
            barCodeState = false

            setToolbarTitle("${getString(R.string.title_delivery_arrived)}")
            layout_delivery_arrived_header.visibility = View.VISIBLE
            barcode_scanner.visibility = View.GONE
            btnLight.visibility = View.GONE
            torchOff()
        } else
            super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.clearCompositeDisposable()
        // Disposing here stops pending deletes and error-log writes started from this screen.
        compositeDisposable.dispose()
    }

    /**
     * Records BLE connection state in Features and handles scanned data; a disconnect also clears
     * the stored device address.
     */
    private val mGattUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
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
                bluetoothLeManager.displayGattServices(bluetoothLeManager.mBluetoothLeService?.getSupportedGattServices())
            } else if ("com.pair.ble.ACTION_DATA_AVAILABLE" == action) {
                var dataReceive = intent.getStringExtra("com.pair.ble.EXTRA_DATA") as String
                dataReceive = dataReceive.trim()
                Log.d("스캔 데이터", dataReceive)
                // A value is accepted only when every character is a digit; non-numeric data is
                // dropped without a toast. Numeric data must also be exactly 12 digits and pass
                // invoiceCheck. An empty string counts as numeric and so gets the no_invoice
                // toast.
                var isNum = true
                for (i in 0 until dataReceive.length) {
                    val char = dataReceive[i]
                    if (char < '0' || char > '9') {
                        isNum = false
                    }
                }
                if(isNum){
                    if ((dataReceive.length == 12) && CommonUtil.invoiceCheck(
                            dataReceive
                        )
                    ) {
                        Log.d("스캔 데이터", dataReceive.length.toString())
                        // The field shows the hyphenated form, but the raw digits are what gets
                        // sent.
                        edit_invoice.setText(CommonUtil.setInvoiceHyphen(dataReceive))
                        sendScanData(dataReceive)
                    } else {
                        Toast.makeText(applicationContext, R.string.no_invoice, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * Reply target that SET_HANDLER hands to the scanner service. The Handler is built during
     * construction, on the thread creating the activity. Returning false lets the Handler's own
     * handleMessage run after this callback.
     */
    private val mMessenger = Messenger(Handler(Handler.Callback { msg ->
        Log.e("tag", msg.what.toString())
        Log.i("test", "act : what " + msg.what)
        if (msg.what == Features.RETURN_BARCODE) {
            text.setLength(0)
            text.append(msg.data.getString("text"))

            if (CommonUtil.invoiceCheck(text.toString())) {
                edit_invoice.setText(CommonUtil.setInvoiceHyphen(text.toString()))
                sendScanData(text.toString())
            } else {
                Toast.makeText(applicationContext, R.string.no_invoice, Toast.LENGTH_SHORT).show()
            }
        }
        false
    }))


    /**
     * Receives numbers broadcast under Features.BT_SCANNER_DATA and ignores them while a PM300 is
     * connected and BT_PM3_LOCK is set. A missing intent or extra gives null, which toString turns
     * into the text "null" for the check.
     */
    private val mBroadcastNumberReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val strNumber: String?

            if (Features.BT_CONNECTED_DEVICE == "PM300" && Features.BT_PM3_LOCK ) return


            if (intent != null) {
                strNumber = intent.getStringExtra("key_string")
            } else {
                strNumber = null
            }

            if (CommonUtil.invoiceCheck(strNumber.toString())) {
                edit_invoice.setText(CommonUtil.setInvoiceHyphen(strNumber))
                sendScanData(strNumber.toString())
            } else {
                Toast.makeText(applicationContext, R.string.no_invoice, Toast.LENGTH_SHORT).show()
            }

        }
    }

}
