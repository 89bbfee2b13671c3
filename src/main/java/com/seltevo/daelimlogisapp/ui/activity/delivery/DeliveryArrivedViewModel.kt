/*
 * Manages scanned delivery invoices: it checks and sends each scan to the server, records it in
 * the local Room table, and keeps today's counts and invoice list in LiveData for the screen. A
 * scan goes from sendScanData to the server, then on success to addDBRoom, whose insert triggers
 * refresh; refresh reloads the server's scan history and the local counts and list. resultApiScan
 * does a batch resend: statusSelect loads rows into dvAOneEntityResult, setArrived sends them in
 * one request, and send updates the rows the server reports as failed. statusSelect must run
 * before setArrived, because setArrived reads the list that statusSelect stores.
 */
package com.seltevo.daelimlogisapp.ui.activity.delivery

import android.app.Application
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.seltevo.daelimlogisapp.R
import com.seltevo.daelimlogisapp.api.ApiManager
import com.seltevo.daelimlogisapp.common.CommonUtil
import com.seltevo.daelimlogisapp.common.DaelimPrefs
import com.seltevo.daelimlogisapp.common.Features
import com.seltevo.daelimlogisapp.data.response.Resp
import com.seltevo.daelimlogisapp.data.response.ScanResp
import com.seltevo.daelimlogisapp.data.response.ScanResultDetailResp
import com.seltevo.daelimlogisapp.database.Repository
import com.seltevo.daelimlogisapp.database.entity.DeliveryArrivedEntity
import com.seltevo.daelimlogisapp.ui.activity.BaseViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlinx.coroutines.async

class DeliveryArrivedViewModel(private val repository: Repository, application: Application) :
    BaseViewModel(application) {

    private val _invoiceList = MutableLiveData<List<DeliveryArrivedEntity>>()
    val invoiceList: LiveData<List<DeliveryArrivedEntity>> = _invoiceList

    /**
     * Filled only by statusSelect's success callback and read by setArrived, so it stays null
     * until a resultApiScan run has loaded it.
     */
    private var dvAOneEntityResult: List<DeliveryArrivedEntity>? = null

    private var _scanResult = MutableLiveData<List<ScanResultDetailResp>>()
    val scanResult: LiveData<List<ScanResultDetailResp>> = _scanResult

    private var _totalCount = MutableLiveData<Int>()
    val totalCount: LiveData<Int> = _totalCount

    private var _sendCount = MutableLiveData<Int>()
    val sendCount: LiveData<Int> = _sendCount

    private var _unSendCount = MutableLiveData<Int>()
    val unSendCount: LiveData<Int> = _unSendCount

    /**
     * Signals the scan outcome to the view: 0 for a duplicate invoice, and 1 once a scan has been
     * stored locally.
     */
    private var _effectNum = MutableLiveData<Int>()
    val effectNum: LiveData<Int> = _effectNum

    fun sendScanData(iv_no: String) {
        // Checks against the list currently shown; while that list has never loaded, check is null
        // and the duplicate test is skipped.
        val check = invoiceList.value?.any { it.iv_no == iv_no }
        if (check != null) if (check) {
            _effectNum.value = 0
            setToastMsg(R.string.overlap_message.toString())
            return
        }

        // Input shorter than 12 characters is dropped with no message and no request.
        if (iv_no.length < 12) return

        vmScope.async {
            val param = hashMapOf<String, String>()
            param["IO_TYPE"] = Features.GATHER_IN
            param["CAR_NO"] = DaelimPrefs.carNumber
            param["USERID"] = CommonUtil.getPhoneNumber()
            param["SCAN_DT"] = CommonUtil.getTodayFormatted("yyyy-MM-dd HH:mm:ss")
            param["SLIPNO"] = iv_no
            Log.e("kis", "hashMap : $param")
            // A null response does nothing; only PROC_YN "Y" stores the scan locally, and any
            // other value shows PROC_MSG in a dialog.
            repository.sendScanData(param)?.let {
                if (it.PROC_YN == "Y") {
                    Log.e("kis", "hashMap : 11111111")
                    addDBRoom(iv_no, "전송")
                } else {
                    setDialogErrMsg(it.PROC_MSG.orEmpty())
                }
            }
        }
    }

    fun refresh() {
        getScanDataDetail(CommonUtil.getTodayFormatted("yyyy-MM-dd"), Features.GATHER_IN)
        refreshDB()
    }

    /**
     * Runs the three count queries and then the list query one after another on the io scheduler.
     * Each flatMap ignores the value it receives and only uses it to start the next query, so the
     * order is total, sent, unsent, list.
     */
    fun refreshDB() {
        compositeDisposable.add(
            Observable.just(1)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap { getTotalCount_2() }
                .flatMap { getSendCount_2() }
                .flatMap { getUnSendCount_2() }
                .flatMap { getInvoiceList_2() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The list was already posted in getInvoiceList_2's doOnNext, so this sets the
                    // same value a second time on the main thread.
                    _invoiceList.value = it
                }
        )
    }

    /**
     * Each _2 helper switches to the main thread before doOnNext because LiveData.value may only
     * be set on the main thread.
     */
    private fun getTotalCount_2() =
        repository.deliveryArrivedDao.totalCount(CommonUtil.getTodayFormatted("yyyy-MM-dd")).toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                Log.e("kis", "it " + it)
                _totalCount.value = it
            }

    private fun getSendCount_2() =
        repository.deliveryArrivedDao.sendCount(CommonUtil.getTodayFormatted("yyyy-MM-dd")).toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                _sendCount.value = it
            }

    private fun getUnSendCount_2() =
        repository.deliveryArrivedDao.unSendCount(CommonUtil.getTodayFormatted("yyyy-MM-dd")).toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                _unSendCount.value = it
            }


    private fun getInvoiceList_2() =
        repository.deliveryArrivedDao.select(CommonUtil.getTodayFormatted("yyyy-MM-dd")).toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                _invoiceList.value = it
            }

    /**
     * Loads the rows to resend, with no date filter, and caches them in dvAOneEntityResult on
     * success, before the result goes on to setArrived.
     */
    private fun statusSelect() =
        repository.deliveryArrivedDao.statusSelect()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess {
                dvAOneEntityResult = it
            }

    fun addDBRoom(iv_no: String, isSend: String) {
        // The timestamp has milliseconds, so a time part of "13:05:42:123" becomes "13:05:42"
        // through substring(0, 8), and the date part is what comes before the space.
        val now = CommonUtil.getTodayFormatted("yyyy-MM-dd HH:mm:ss:SSS")
        val splitTime = now.split(" ")
        val dv = splitTime[0]
        val tm = splitTime[1].substring(0, 8)
        compositeDisposable.add(
            Observable.just(DeliveryArrivedEntity(now, dv, tm, 0, iv_no, isSend, ""))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext {
                    repository.deliveryArrivedDao.insertTransaction(it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // refresh reloads both the server history and the local data, so the new row
                    // shows up in the counts and the list.
                    refresh()
                    _effectNum.value = 1
                }
        )
    }

    /**
     * The loading indicator is hidden on both the success path and the error path, so it never
     * stays up after a response or an error.
     */
    fun resultApiScan() {
        showLoading()
        compositeDisposable.add(
            Single.just(1)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap { statusSelect() } // DB 에서 전송할 리스트 가져오기
                .flatMap { setArrived() } //  전송할 리스트를 전송 및 응답
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ resp ->
                    if (resp.PROC_YN == "Y") {
                        send(resp.data)
                    } else {
                        resp.PROC_MSG?.let {
                            setDialogErrMsg(it)
                        }
                    }
                    hideLoading()
                }, {
                    hideLoading()
                    setDialogErrMsg(it.localizedMessage ?: it.message.toString())
                })
        )
    }

    private fun send(result: List<ScanResp>?) {
        val failIvNo = ArrayList<String>()
        result?.let {
            if (it.isNotEmpty()) {
                // Failed invoice numbers are collected only from the first result, and only when
                // its fail count is missing or nonzero. A fail value of 0 leaves the list empty.
                if (it[0].fail == null || it[0].fail != 0) {
                    it[0].fail_iv_no?.forEach { ivNo ->
                        failIvNo.add(ivNo)
                    }
                }
            }
        }

        compositeDisposable.add(
            Observable.just(1)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext {
                    Log.d("fail_iv_no_test", "$failIvNo")
                    // Runs even when failIvNo is empty, so refresh below always happens.
                    repository.deliveryArrivedDao.updateByIvNo(failIvNo)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    refresh()
                }
        )
    }

    /**
     * With dvAOneEntityResult holding invoices "A" and "B", SLIPNO becomes "A≡B≡". SCAN_DT is sent
     * empty, unlike in single scans.
     */
    private fun setArrived(): Single<Resp<ScanResp>> {
        // invoice numbers joined with a "≡" after each one
        var selectedIvNo = ""
        dvAOneEntityResult!!.forEach {
            selectedIvNo += it.iv_no + "≡"
        }
        val param = hashMapOf<String, String>()
        param["IO_TYPE"] = Features.GATHER_IN
        param["CAR_NO"] = DaelimPrefs.carNumber
        param["USERID"] = CommonUtil.getPhoneNumber()
        param["SCAN_DT"] = ""
        param["SLIPNO"] = selectedIvNo
        return ApiManager.getInstance().sendScan(param)
    }

    /**
     * Same duplicate feedback as in sendScanData, for callers that find a duplicate on their own.
     */
    fun setDuplicate() {
        _effectNum.value = 0
        setToastMsg(R.string.overlap_message.toString())
    }

    /**
     * DATE1 and DATE2 are both selectDay, so the request covers a single day.
     */
    fun getScanDataDetail(selectDay: String, type: String) {
        showLoading()
        vmScope.async {
            val param = hashMapOf<String, String>()
            param["USERID"] = CommonUtil.getPhoneNumber()
            param["DATE1"] = selectDay
            param["DATE2"] = selectDay
            param["SCAN_TYPE"] = type
            Log.e("kis", "hashMap : $param")
            repository.getScanDataDetail(param)?.let {
                if (it.PROC_YN == "Y") {
                    // The list is sorted in place, newest SCAN_DT first, before it is posted.
                    // Lists with zero or one item are left as they are.
                    it.LIST?.let { list ->
                        if (list.size > 1) {
                            (list as MutableList).sortByDescending { item -> item.SCAN_DT }
                        }
                    }
                    _scanResult.value = it.LIST
                } else {
                    // On a non-"Y" response the list is still posted as it came, without sorting
                    // and with no error shown.
                    _scanResult.value = it.LIST
                }
            }
            // Also runs when the response is null, so the loader shown above is always hidden.
            hideLoading()
        }
    }
}
