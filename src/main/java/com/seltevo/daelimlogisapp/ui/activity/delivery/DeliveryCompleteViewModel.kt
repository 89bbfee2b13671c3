/*
 * Drives the delivery-complete screen: a scanned slip number is checked against today's local
 * list, sent to the server with the chosen acceptor, and on success stored in Room with status 전송.
 * Every successful insert calls refresh, which reloads today's server scan list into scanResult
 * and then reads today's counts and local rows into LiveData. Network calls run in vmScope
 * coroutines, and Room work runs in RxJava chains on the io scheduler with results delivered on
 * the main thread. The acceptor list is loaded at construction, and selected must point into it
 * before sending or saving.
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
import com.seltevo.daelimlogisapp.data.model.AcceptorModel
import com.seltevo.daelimlogisapp.data.response.ScanResultDetailResp
import com.seltevo.daelimlogisapp.database.Repository
import com.seltevo.daelimlogisapp.database.entity.DeliveryCompleteEntity
import com.seltevo.daelimlogisapp.ui.activity.BaseViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlinx.coroutines.async

/**
 * Uses the repository both for server calls and for the Room DAO that holds today's rows.
 */
class DeliveryCompleteViewModel(
    private val repository: Repository,
    application: Application
): BaseViewModel(application) {
    /**
     * Holds today's local rows and is set only by getInvoiceList_2; sendScanData reads it for its
     * duplicate check.
     */
    private val _invoiceList = MutableLiveData<List<DeliveryCompleteEntity>>()
    val invoiceList: LiveData<List<DeliveryCompleteEntity>> = _invoiceList

    // 스캔 한 데이터 DB 에서 가져오기
    private var _scanResult = MutableLiveData<List<ScanResultDetailResp>>()
    val scanResult: LiveData<List<ScanResultDetailResp>> = _scanResult

    // 출고유형
    private val _acceptor = MutableLiveData<List<AcceptorModel>>()
    val acceptor: LiveData<List<AcceptorModel>> = _acceptor

    /**
     * Acceptor names are appended in the same order as acceptor, so a position in this list is
     * also an index for selected.
     */
    var listItems: MutableList<String> = mutableListOf()
    var listCd: MutableList<String> = mutableListOf()

    /**
     * This is an index into acceptor, and -1 means nothing is chosen; sendScanData and addDBRoom
     * both read acceptor.value!![selected].
     */
    var selected: Int = -1

    // # 변수 세팅
    // 0: 중복 스캔, 1: 저장 완료
    private var _effectNum = MutableLiveData<Int>()
    val effectNum: LiveData<Int> = _effectNum
    /**
     * The three counts are filled only by refreshDB, and only for today's date.
     */
    private var _totalCount = MutableLiveData<Int>()
    val totalCount: LiveData<Int> = _totalCount
    private var _sendCount = MutableLiveData<Int>()
    val sendCount: LiveData<Int> = _sendCount
    private var _unSendCount = MutableLiveData<Int>()
    val unSendCount: LiveData<Int> = _unSendCount

    /**
     * Fills acceptor and listItems before any observer attaches.
     */
    init {
        getAcceptorList()
    }

    // # Functions
    /**
     * 전산으로 데이터 전송하는 함수
     */
    fun sendScanData(iv_no: String) {
        // A slip number already sent in today's local list is rejected before any network call, and
        // effectNum 0 reports a duplicate scan. An unsent one goes on ("send unsent" resends it).
        if (invoiceList.value?.firstOrNull { it.iv_no == iv_no && it.status == "전송" } != null) {
            _effectNum.value = 0
            setToastMsg("${R.string.overlap_message}")
            return
        }
        /**
         * 표준바코드 체크
         **/
        if (iv_no.length < 12) {
            // Slip numbers shorter than 12 characters are dropped with no message and no state
            // change.
            return
        } else {
            vmScope.async {
                // The request carries the acceptor name; the acceptor code is stored only locally
                // by addDBRoom.
                val hashMap: HashMap<String, String> = hashMapOf(
                    "IO_TYPE" to Features.DELIVERY_COM,
                    "CAR_NO" to DaelimPrefs.carNumber,
                    "USERID" to CommonUtil.getPhoneNumber(),
                    "SCAN_DT" to CommonUtil.getTodayFormatted("yyyy-MM-dd HH:mm:ss"),
                    "SLIPNO" to iv_no,
                    "ACCEPT_NM" to acceptor.value!![selected].name
                )
                Log.e("kis", "hashMap : $hashMap")
                // A null response changes nothing, and a PROC_YN other than Y shows PROC_MSG as an
                // error dialog, or an empty string when PROC_MSG is null.
                with(repository.sendScanData(hashMap)) {
                    this?.let {
                        if (this.PROC_YN == "Y") {
                            Log.e("kis", "result : $PROC_MSG")
                            // Only a slip that the server accepted is written locally here, and it
                            // is always written with status 전송.
                            addDBRoom(
                                iv_no,
                                "전송"
                            )
                        } else {
                            setDialogErrMsg(PROC_MSG.orEmpty())
                        }
                    }
                }
            }
        }
    }

    /**
     * DB의 Room에 스캔한 데이터를 INSERT 하는 함수
     */
    fun addDBRoom(iv_no: String, isSend: String) {
        // 새로 추가될 데이터 값
        val d: String = CommonUtil.getTodayFormatted("yyyy-MM-dd HH:mm:ss:SSS")
        val formattedDate: String = d
        // The timestamp is split at its single space; the date part is the key for today's
        // queries.
        val date: String = d.split(" ")[0]
        val hour: String = d.split(" ")[1]
        // The first 8 characters drop the milliseconds, so 14:05:09:123 becomes 14:05:09.
        val time: String = hour.substring(0, 8)
        val scanUser: String = acceptor.value!![selected].code
        val scanUserName: String = acceptor.value!![selected].name
        // The insert runs on io and finishes before subscribe runs on main, so the refresh reads a
        // table that already holds the new row.
        compositeDisposable.add(Observable.just(
            DeliveryCompleteEntity(
                formattedDate,
                date,
                time,
                uid = 0,
                iv_no = iv_no,
                status = isSend,
                ACCEPT_CD = scanUser,
                ACCEPT_NM = scanUserName
            )
        ).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnNext { entity ->
                repository.deliverCompleteDao.insertTransaction(deliveryCompleteEntity = entity)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // This reloads today's list from the server and the local counts.
                refresh()
                _effectNum.value = 1
            })
    }

    /**
     * 출고유형 목록
     */
    fun getAcceptorList() {
        _acceptor.value = BaseData.getAcceptorList()
        // Names are appended without clearing, so a second call would list every name twice.
        _acceptor.value!!.forEachIndexed { index, model ->
            this.listItems.add(_acceptor.value!![index].name)
        }
    }

    /**
     * 새고고침
     */
    fun refresh() {
        // The server scan list and the local counts load independently, and neither waits for the
        // other.
        getScanDataDetail(CommonUtil.getTodayFormatted("yyyy-MM-dd"), Features.DELIVERY_COM)
        refreshDB()
    }

    fun refreshDB() {
        Log.e("kis", "refresh")
        // Observable.just(1) only starts the chain. Each flatMap waits for the previous query to
        // emit, so the LiveData values update in the order total, sent, unsent, list. If a query
        // emits nothing, the later ones never run.
        compositeDisposable.add(Observable.just(1)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap {
                getTotalCount_2()
            }
            .flatMap {
                getSendCount_2()
            }
            .flatMap {
                getUnSendCount_2()
            }
            .flatMap {
                getInvoiceList_2()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
            }, {
                // Emitted values are discarded because each step has already set its LiveData, and
                // errors are only logged.
                Log.d("에러", it.stackTraceToString())
            }))
    }

    // 로컬 DB 데이터 갯수
    private fun getTotalCount_2(): Observable<Int> {
        // Each query recomputes today's date, so a refresh after midnight counts only the new
        // day's rows.
        return repository.deliverCompleteDao.totalCount(
            CommonUtil.getTodayFormatted(
                "yyyy-MM-dd"
            ).toString()
        )
            .toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { value ->
                Log.e("kis", "getTotalCount : $value")
                // This is set in doOnNext after observeOn(main), because LiveData.value may only
                // be set from the main thread.
                _totalCount.value = value
            }
    }

    // 전송 항목 카운트
    private fun getSendCount_2(): Observable<Int> {
        return repository.deliverCompleteDao.sendCount(
            CommonUtil.getTodayFormatted("yyyy-MM-dd")
                .toString()
        )
            .toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { value ->
                _sendCount.value = value
            }
    }

    // 미전송 항목 카운트
    private fun getUnSendCount_2(): Observable<Int> {
        return repository.deliverCompleteDao.unSendCount(
            CommonUtil.getTodayFormatted("yyyy-MM-dd")
                .toString()
        )
            .toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { value ->
                _unSendCount.value = value
            }
    }

    // 로컬 데이터 리스트
    private fun getInvoiceList_2(): Observable<List<DeliveryCompleteEntity>> {
        return repository.deliverCompleteDao
            .select(CommonUtil.getTodayFormatted("yyyy-MM-dd").toString())
            .toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { value ->
                _invoiceList.value = value
            }
    }

    /**
     * 스캔한 데이터 조회 하는 함수
     */
    fun getScanDataDetail(selectDay: String, type: String) {
        showLoading()
        vmScope.async {
            // DATE1 and DATE2 are both selectDay, so the request covers a single day.
            val hashMap: HashMap<String, String> = hashMapOf(
                "USERID" to CommonUtil.getPhoneNumber(),
                "DATE1" to selectDay,
                "DATE2" to selectDay,
                "SCAN_TYPE" to type
            )
            Log.e("kis", "hashMap : $hashMap")
            // A null response leaves scanResult unchanged; otherwise LIST is published whether or
            // not PROC_YN is Y.
            with(repository.getScanDataDetail(hashMap)) {
                if (this != null) {
                    if (this.PROC_YN == "Y") {
                        // A list with more than one row is sorted in place, newest SCAN_DT first,
                        // by comparing the values as they are given.
                        if ((this.LIST?.size ?: 0) > 1) {
                            (this.LIST as MutableList?)?.sortByDescending {
                                it.SCAN_DT
                            }
                        }
                        _scanResult.value = this.LIST
                    } else {
                        _scanResult.value = this.LIST
                    }
                }
            }
            // This is reached only after the response is handled, so an exception thrown by the
            // call skips it.
            hideLoading()
        }
    }
}
