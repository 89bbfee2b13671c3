/*
 * Drives an outbound pre-delivery scan screen. A scanned invoice number is checked against today's
 * local list and posted to the server. If the server accepts it, the number is stored locally with
 * the chosen delivery time slot. Each save then refreshes today's server scan detail, the local
 * counts and the invoice list, which the screen observes through LiveData. Network calls run in
 * vmScope coroutines, and local database work runs on RxJava IO threads with its results set on
 * the main thread.
 */
package com.seltevo.daelimlogisapp.ui.activity.delivery

import android.app.Application
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.seltevo.daelimlogisapp.R
import com.seltevo.daelimlogisapp.common.BaseData
import com.seltevo.daelimlogisapp.common.CommonUtil
import com.seltevo.daelimlogisapp.common.DaelimPrefs
import com.seltevo.daelimlogisapp.common.Features
import com.seltevo.daelimlogisapp.data.response.ScanResultDetailResp
import com.seltevo.daelimlogisapp.database.Repository
import com.seltevo.daelimlogisapp.database.entity.Base02Entity
import com.seltevo.daelimlogisapp.database.entity.DeliveryBeforeEntity
import com.seltevo.daelimlogisapp.ui.activity.BaseViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlinx.coroutines.async

/**
 * The repository serves both the server calls and deliveryBeforeDao. vmScope, compositeDisposable
 * and the loading, toast and dialog helpers used below come from BaseViewModel.
 */
class DeliveryBeforeViewModel(private val repository: Repository, application: Application) :
    BaseViewModel(application) {
    private val _invoiceList = MutableLiveData<List<DeliveryBeforeEntity>>()
    val invoiceList: LiveData<List<DeliveryBeforeEntity>> = _invoiceList
    private var _scanResult = MutableLiveData<List<ScanResultDetailResp>>()
    val scanResult: LiveData<List<ScanResultDetailResp>> = _scanResult
    private val _timeList = MutableLiveData<List<Base02Entity>>()
    val timeList: LiveData<List<Base02Entity>> = _timeList
    /**
     * Filled in the same order as timeList, so a position picked from these display names can be
     * stored in selected and used to index timeList.
     */
    var listItems: MutableList<String> = ArrayList()
    var listCd: MutableList<String> = ArrayList()
    /**
     * -1 means no slot has been chosen yet. addDBRoom indexes timeList with this value directly.
     */
    var selected = -1
    // 저장 공통
    private var _effectNum = MutableLiveData<Int>()
    /**
     * Set to 0 when a scan is rejected as a duplicate and to 1 after a local save finishes.
     */
    val effectNum: LiveData<Int> = _effectNum

    private var _totalCount = MutableLiveData<Int>()
    val totalCount: LiveData<Int> = _totalCount
    private var _sendCount = MutableLiveData<Int>()
    val sendCount: LiveData<Int> = _sendCount
    private var _unSendCount = MutableLiveData<Int>()
    val unSendCount: LiveData<Int> = _unSendCount

    init {
        getScheduledTime()
    }

    /**
     * The duplicate check runs before the length check. A repeated number of any length gets the
     * duplicate toast and effectNum 0. A new number shorter than 12 characters, for example 11
     * characters, returns silently with no message and no request.
     */
    fun sendScanData(iv_no: String) {
        invoiceList.value?.let { list ->
            for (i in 0 until list.size){
                if(list[i].iv_no == iv_no) {
                    _effectNum.value = 0
                    setToastMsg(R.string.overlap_message.toString()) // 중복
                    return
                }
            }
        }
        if(iv_no.length!! < 12)
            return

        // A null response ends with no feedback. A PROC_YN other than "Y" shows PROC_MSG in a
        // dialog. Only "Y" leads to a local save with status "전송".
        vmScope.async {
            val hashMap = HashMap<String, String>()
            hashMap["IO_TYPE"] = Features.DELIVERY_OUT // 입출고 구분 (입고(I)/출고(O)),필수
            hashMap["CAR_NO"] = DaelimPrefs.carNumber  // 차량 유니크 아이디, 필수
            hashMap["USERID"] = CommonUtil.getPhoneNumber()  // 사용자 유니크 아이디,필수
            hashMap["SCAN_DT"] = CommonUtil.getTodayFormatted("yyyy-MM-dd HH:mm:ss")   // 스캔 일자 및 시간,필수
            hashMap["SLIPNO"] = iv_no   // 송장번호, 필수

            Log.e("kis", "hashMap : $hashMap")
            val resp = repository.sendScanData(hashMap)
            if (resp != null) {
                if (resp.PROC_YN == "Y") {
                    // 성공이면 DB 저장(로컬)
                    Log.e("kis", "hashMap : 11111111")
                    addDBRoom(iv_no, "전송") // 전송
                } else {
                    setDialogErrMsg(resp.PROC_MSG.orEmpty())
                }
            }
        }
    }

    fun addDBRoom(iv_no: String, isSend: String){
        // With a value like "2023-08-08 14:05:09:123", splitting on the space gives the date
        // "2023-08-08". The first 8 characters of "14:05:09:123" give "14:05:09". The entity
        // stores the full string, the date and the time separately.
        val now = CommonUtil.getTodayFormatted("yyyy-MM-dd HH:mm:ss:SSS")
        val todayFormat = now.split(" ")[0]   // 2023-08-08
        val time = now.split(" ")[1]
        val todayTime = time.substring(0, 8)  // HH:mm:ss
        // Precondition: timeList must be loaded and selected must be a valid index into it.
        val dv_time_cd = timeList.value!![selected].dv_time_cd  // ex) 200
        val dv_time_nm = timeList.value!![selected].dv_time_nm

        val deliveryBeforeEntity = DeliveryBeforeEntity(
            scan_ymd1 = now,   // 현재 일시
            scan_ymd2 = todayFormat,
            scan_ymd3 = todayTime,
            uid = 0,
            iv_no = iv_no,    // 송장번호
            check5_it = dv_time_cd,     // 200
            status = isSend,
            dv_time_nm = dv_time_nm  // 명일
        )

        // The insert runs on an IO thread. The follow-up switches to the main thread because
        // LiveData.value may only be set there.
        val disposable = Observable.just(deliveryBeforeEntity).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io()) // IO 스레드에서 로컬 저장
            .doOnNext {
                repository.deliveryBeforeDao.insertTransaction(deliveryBeforeEntity)
            }
            .observeOn(AndroidSchedulers.mainThread()) // UI 스레드 예약
            .subscribe {
                // This reloads the server-side scan list and the local counts. effectNum 1 then
                // signals a successful save.
                refresh()
                _effectNum.value = 1
            }
        compositeDisposable.add(disposable)
    }



    /**
     * Runs from init. It appends to listItems without clearing it first, so a second call would
     * list every slot name twice.
     */
    fun getScheduledTime(){
        _timeList.value = BaseData.getScheduledTime()
        for (i in 0 until timeList.value!!.size) {
            listItems.add(timeList.value!![i].dv_time_nm)
        }
    }
    /**
     * Today's date is passed in "yyyy-MM-dd" form and the scan type is outbound, so the server
     * list matches the local date filters used in refreshDB.
     */
    fun refresh(){
        this.getScanDataDetail(selectDay = CommonUtil.getTodayFormatted("yyyy-MM-dd"),type= Features.DELIVERY_OUT)
        refreshDB()
    }

    // 오늘 건수와 송장 목록 갱신
    fun refreshDB() {
        Log.e("kis", "refresh")
        // The four DAO queries are chained with flatMap. The next query starts for each value the
        // previous one emits, and each stage updates its own LiveData in doOnNext. If a query
        // emits nothing, the later stages never run. Errors are only logged.
        val disposable = Observable.just(1)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap {
                getTotalCount_2()
            }.flatMap {
                getSendCount_2()
            }.flatMap {
                getUnSendCount_2()
            }.flatMap {
                getInvoiceList_2()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // do nothing
                },
                {
                    Log.d("에러", it.stackTraceToString())
                }
            )
        compositeDisposable.add(disposable)
    }

    private fun getTotalCount_2() : Observable<Int> {
        // Counts are filtered by today's "yyyy-MM-dd" string, the same format addDBRoom stores as
        // scan_ymd2.
        val now = CommonUtil.getTodayFormatted("yyyy-MM-dd")
        val disposable = repository.deliveryBeforeDao
            .totalCount(now).toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                Log.e("kis", "getTotalCount : " + it)
                _totalCount.value = it
            }
        return disposable
    }
    private fun getSendCount_2() : Observable<Int> {
        val now = CommonUtil.getTodayFormatted("yyyy-MM-dd")
        val disposable = repository.deliveryBeforeDao
            .sendCount(now).toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                _sendCount.value = it
            }
        return disposable
    }
    private fun getUnSendCount_2() : Observable<Int> {
        val now = CommonUtil.getTodayFormatted("yyyy-MM-dd")
        val disposable = repository.deliveryBeforeDao
            .unSendCount(now).toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                _unSendCount.value = it
            }
        return disposable
    }
    /**
     * Publishes today's locally saved invoices. sendScanData checks new numbers for duplicates
     * against this list.
     */
    private fun getInvoiceList_2()  : Observable<List<DeliveryBeforeEntity>> {
        val now = CommonUtil.getTodayFormatted("yyyy-MM-dd")
        val disposable = repository.deliveryBeforeDao
            .select(now).toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                _invoiceList.value = it
            }
        return disposable
    }

    fun getScanDataDetail(selectDay:String, type:String){
        // showLoading is paired with the hideLoading at the end of the coroutine. That call runs
        // whether the response is null, failed or successful.
        showLoading()
        vmScope.async {
            val hashMap = HashMap<String, String>()
            hashMap["USERID"] = CommonUtil.getPhoneNumber()  // 사용자 유니크 아이디,필수
            hashMap["DATE1"] = selectDay  // yyyy-MM-dd, 필수
            hashMap["DATE2"] = selectDay  // yyyy-MM-dd, 필수
            hashMap["SCAN_TYPE"] = type   // I:입고, O:출고,필수

            Log.e("kis", "hashMap : $hashMap")
            val resp = repository.getScanDataDetail(hashMap)
            resp?.let {
                if(resp.PROC_YN=="Y"){
                    resp.LIST?.let{
                        // Lists with 0 or 1 entries are not sorted. Larger lists are cast to
                        // MutableList and sorted in place, newest SCAN_DT first.
                        if (resp.LIST!!.size > 1) {
                            (resp.LIST as MutableList).sortByDescending { it.SCAN_DT }
                        }
                    }
                    _scanResult.value = resp.LIST
                }else{
                    // On failure the server's LIST is still published, unsorted and possibly null.
                    _scanResult.value = resp.LIST
                }
            }
            hideLoading()
        }
    }
}
