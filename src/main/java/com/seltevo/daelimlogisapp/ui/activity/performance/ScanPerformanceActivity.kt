/*
 * Shows per-day counts of total, sent and unsent scan records from the local database, and uploads
 * unsent records to a server. refresh chains three DAO count queries on an io thread, each
 * appending one row to scanList, then hands the list to the adapter on the main thread. A
 * horizontal calendar covering today and the six days before it re-runs refresh for the picked
 * date. The total-send button calls getDayList, which loads four lists of unsent records into the
 * yesterdayList fields; sendAll then starts one upload per non-empty list. Each upload reads the
 * auth row, posts a RequestParam, marks the local rows and calls checkCount, which announces
 * completion once successCount reaches requestCount.
 */
package com.seltevo.daelimlogisapp.ui.activity.performance

import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.seltevo.daelimlogisapp.R
import com.seltevo.daelimlogisapp.adapter.ScanPerformanceAdapter
import com.seltevo.daelimlogisapp.api.ApiManager
import com.seltevo.daelimlogisapp.common.CommonUtil
import com.seltevo.daelimlogisapp.common.DaelimPrefs
import com.seltevo.daelimlogisapp.common.Features
import com.seltevo.daelimlogisapp.common.setOnSingleClickListener
import com.seltevo.daelimlogisapp.data.request.DV_A01Param
import com.seltevo.daelimlogisapp.data.request.DV_B01Param
import com.seltevo.daelimlogisapp.data.request.Pk01Param
import com.seltevo.daelimlogisapp.data.request.RequestParam
import com.seltevo.daelimlogisapp.data.request.UnPk01Param
import com.seltevo.daelimlogisapp.data.response.Resp
import com.seltevo.daelimlogisapp.data.response.ScanResp
import com.seltevo.daelimlogisapp.database.entity.AuthEntity
import com.seltevo.daelimlogisapp.database.entity.DeliveryArrivedEntity
import com.seltevo.daelimlogisapp.database.entity.DeliveryBeforeEntity
import com.seltevo.daelimlogisapp.database.entity.ErrorLogEntity
import com.seltevo.daelimlogisapp.database.entity.Pk01Entity
import com.seltevo.daelimlogisapp.database.entity.ScanPerformanceEntity
import com.seltevo.daelimlogisapp.database.entity.TotalHandlingEntity
import com.seltevo.daelimlogisapp.database.entity.UnPk01Entity
import com.seltevo.daelimlogisapp.listener.SimpleDoneListener
import com.seltevo.daelimlogisapp.ui.activity.BaseActivity
import com.seltevo.daelimlogisapp.ui.dialog.InputCarNumberDialog

import devs.mulham.horizontalcalendar.HorizontalCalendar
import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.ThreadLocalRandom

/**
 * Every Rx subscription made here is added to compositeDisposable from BaseActivity, and database
 * and network work runs on io threads before results return to the main thread.
 */
class ScanPerformanceActivity : BaseActivity() {

    /**
     * Assigned by showSendPop or showTodaySendPop just before show; the button listeners dismiss
     * whichever dialog was created last.
     */
    lateinit var alertDialog: AlertDialog

    /**
     * Built in onCreate before the first refresh, which submits to it.
     */
    private lateinit var scanListAdapter: ScanPerformanceAdapter

    /**
     * refresh swaps in a new list before each query chain, so rows from a previously picked date
     * are not carried over; the count methods append to it from io threads.
     */
    private var scanList: MutableList<ScanPerformanceEntity> = ArrayList()
    /**
     * Starts as today in yyyy-MM-dd form but is overwritten by the calendar listener, so after a
     * pick it holds the selected date; both refresh and the total-send button read it.
     */
    var dateToday: String = CommonUtil.getTodayFormatted("yyyy-MM-dd")

    /**
     * Set by getAuth to the first auth row; until then every authEntityResult?.x.toString() in the
     * request builders yields the text "null".
     */
    private var authEntityResult: AuthEntity? = null

    /**
     * Kept so the next refresh can remove it; CompositeDisposable.remove also disposes it, which
     * cancels a query chain still running for the old date.
     */
    private var refreshDisposable: Disposable? = null

    /**
     * Writes the entered car number into txtCarNumber, which submitUnPk01, setPk and submitDvB01
     * read back as car_cd.
     */
    private val carNumberInputListener = object : SimpleDoneListener<String> {
        override fun onDone(result: String) {
            findViewById<TextView>(R.id.txtCarNumber).text = result
        }
    }


    /**
     * The four lists below are filled by getDayList; sendAll starts an upload only for each
     * non-empty one, and the submit methods build request bodies from them. statusSelect also
     * overwrites yesterdayListDeliveryArrived.
     */
    var yesterdayListGatherBefore:List<Pk01Entity> = ArrayList()
    var yesterdayListDeliveryArrived:List<DeliveryArrivedEntity> = ArrayList()
    var yesterdayListDeliveryBefore:List<DeliveryBeforeEntity> = ArrayList()
    var yesterdayListPageGathering:List<UnPk01Entity> = ArrayList()
    /**
     * Both stay -1 until sendAll resets them to 0; checkCount compares them to decide when every
     * upload of a round has finished.
     */
    var requestCount = -1
    var successCount = -1
    /**
     * Date last passed to getDayList; checkCount refreshes this date rather than the argument
     * sendAll received, which the dialog buttons pass as "".
     */
    var daySpecific:String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_performance)

        setToolbarTitle("스캔실적")

        scanListAdapter = ScanPerformanceAdapter()

        findViewById<RecyclerView>(R.id.scan_list_body).apply {
            layoutManager = LinearLayoutManager(this@ScanPerformanceActivity, RecyclerView.VERTICAL, false)
            adapter = scanListAdapter
        }

        // The first load uses today's date, before the calendar exists.
        refresh(dateToday)

        getCalendar()
        // Only wires the click handler; nothing is sent until the button is pressed.
        allUnSendToSend()

    }

    override fun initView() {
        TODO("Not yet implemented")
    }

    override fun initEvent() {
        TODO("Not yet implemented")
    }

    /**
     * The button sends unsent records of the date held in dateToday with selectDay true, so
     * getDayList uploads straight away with no prompt.
     */
    private fun allUnSendToSend() {
        val buttonTotalSend = findViewById<TextView>(R.id.button_total_send)
        buttonTotalSend.setOnSingleClickListener {
            // The outer chain only moves the call onto an io thread; getDayList builds and
            // registers its own subscription, so the empty subscribe has nothing to do.
            val disposable = Observable.just(1)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext {
                    getDayList(dateToday, true)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {

                }
            compositeDisposable.add(disposable)
        }
    }

    /**
     * Sets the year-month heading from dateToday and builds the date strip whose selection drives
     * refresh.
     */
    private fun getCalendar() {
        val dateTextview = findViewById<TextView>(R.id.text_calendar_year_and_month)
        // The substrings assume yyyy-MM-dd: (0, 4) takes the four year digits and (5, 7) the two
        // month digits, skipping the dash at index 4.
        val year = dateToday.substring(0, 4)
        val month = dateToday.substring(5, 7)

        dateTextview.text = "${year}년  ${month}월"

        // The range runs from six days back to today, seven selectable dates in all, with five
        // visible at once.
        val startDate = Calendar.getInstance()
        startDate.add(Calendar.DATE, -6)
        val endDate = Calendar.getInstance()
        endDate.add(Calendar.DATE, 0)

        val horizontalCalendar = HorizontalCalendar.Builder(this, R.id.horizontal_calendar_view)
            .range(startDate, endDate)
            .datesNumberOnScreen(5)
            .configure()
            .showTopText(false)
            .end()
            .build()

        // On each pick the date is reformatted to yyyy-MM-dd so that the substring positions and
        // DAO date arguments keep the same shape as the initial value.
        horizontalCalendar.setCalendarListener(object : HorizontalCalendarListener(){
            override fun onDateSelected(date: Calendar, position: Int) {
                val format = SimpleDateFormat("yyyy-MM-dd", Locale.KOREA)
                dateToday = format.format(date.time)
                val dateTextView = findViewById<TextView>(R.id.text_calendar_year_and_month)
                val year = dateToday.substring(0, 4)
                val month = dateToday.substring(5, 7)
                dateTextView.text = year + "년" + "  " + month + "월"

                Log.d("SCAN_PERFORMANCE", dateToday)
                // Each pick starts a new refresh, which cancels the previous one through
                // refreshDisposable.
                refresh(dateToday)
            }
        })
    }

    /**
     * The three flatMaps run one after another, so rows always land in the order delivery
     * complete, delivery before, delivery arrived; each query's emission triggers the next query.
     */
    private fun refresh(dateSpecific: String) {

        // Removing also disposes, so a slow chain for an older date cannot append to the new list.
        refreshDisposable?.let { compositeDisposable.remove(it) }
        // Replaced rather than cleared, so the list already handed to the adapter is not altered
        // underneath it.
        scanList = ArrayList()

        val disposable = Observable.just(1)

            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap {
                getDeliveryComplete(dateSpecific)
            }
            .flatMap {
                getDeliveryBeforeHandling(dateSpecific)
            }
            .flatMap {
                getDeliveryArrivedHandling(dateSpecific)
            }

            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                Log.d("TEST", scanList.size.toString())
                // Runs on the main thread after all three rows are appended.
                scanListAdapter.submitList(scanList)
            }

        refreshDisposable = disposable
        compositeDisposable.add(disposable)

    }

    /**
     * Prefills the dialog with the current car number; carNumberInputListener writes the result
     * back into the same view.
     */
    private fun showCarNumberInputDialog() {
        InputCarNumberDialog.Builder(this).apply {
            setText(findViewById<TextView>(R.id.txtCarNumber).text?.toString())
            setOnDoneListener(carNumberInputListener)
        }.show()
    }

    /**
     * The DAO returns one TotalHandlingEntity whose total, send and unSend become the three value
     * columns of a single row; being first in refresh, this row is always the top one.
     */
    private fun getDeliveryComplete(dateSpecific: String): Observable<TotalHandlingEntity> {
       return dbManager.DeliveryCompleteDao()
            .countSelectByDeliveryComplete(dateSpecific)
            .toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnNext {
                scanList.add(ScanPerformanceEntity(getString(R.string.title_delivery_complete), it.total, it.send, it.unSend))
            }
    }

    /**
     * Emits the unsent count alone and adds a row showing that count in both of the first two
     * value columns with "0" in the last.
     */
    private fun getDeliveryCompleteUnSend(dateSpecific: String): Observable<Int>{
        return dbManager.DeliveryCompleteCountDao()
            .countSelectByDeliveryCompleteUnSend(dateSpecific)
            .toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnNext {
                scanList.add(ScanPerformanceEntity("미배송", it.toString(), it.toString(), "0"))
            }
    }

    //인수전처리
    private fun getDeliveryBeforeHandling(dateSpecific: String): Observable<TotalHandlingEntity> {
        // Same shape as getDeliveryComplete for the delivery-before count; it is second in
        // refresh's chain.
        return dbManager.DeliveryBeforeDao()
            .countSelectByDeliveryBefore(dateSpecific)
            .toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnNext {
                scanList.add(ScanPerformanceEntity(getString(R.string.title_delivery_before), it.total, it.send, it.unSend))
            }
    }

    //도착처리
    private fun getDeliveryArrivedHandling(dateSpecific: String): Observable<TotalHandlingEntity> {
        // Third and last link in refresh's chain, so its row is the bottom one.
        return dbManager.DeliveryArrivedDao()
            .countSelectByDeliveryArrived(dateSpecific)
            .toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnNext {
                scanList.add(ScanPerformanceEntity(getString(R.string.title_delivery_arrived), it.total, it.send, it.unSend))
            }
    }

    //상품집하실적
    private fun getGatherBeforeHandling(dateSpecific: String): Observable<TotalHandlingEntity> {
        // Same row-building pattern for the Pk01 table with a literal title; refresh's chain does
        // not include it.
        return dbManager.Pk01Dao()
            .countSelectByGatherBefore(dateSpecific)
            .toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnNext {
                scanList.add(ScanPerformanceEntity("상품집하", it.total, it.send, it.unSend))
            }
    }

    //미집하실적
    private fun getPageGatheringNotSearch(dateSpecific: String): Observable<TotalHandlingEntity> {
        // Same row-building pattern for the UnPk01 table with a literal title; refresh's chain
        // does not include it either.
        return dbManager.UnPk01Dao()
            .countSelectByPageGatheringNotSearch(dateSpecific)
            .toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnNext {
                scanList.add(ScanPerformanceEntity("미집하", it.total, it.send, it.unSend))
            }
    }

      // Loads the unsent records of the given day, then sends them or asks the user to send them
      internal fun getDayList(yesterday:String, selectDay:Boolean){
          // Stored so checkCount can refresh this date once the uploads started from here have all
          // succeeded.
          daySpecific = yesterday
          // The four loaders run in sequence and each replaces its list field, so by the time
          // subscribe runs all four fields hold results for this date.
          val disposable = Observable.just(1)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap {
                getYesterdayGatherBefore(yesterday,selectDay)
            }
            .flatMap {
                getYesterdayDeliveryBefore(yesterday,selectDay)
            }
            .flatMap {
                getYesterdayDeliveryArrived(yesterday,selectDay)
            }
            .flatMap {
                getYesterdayPageGathering(yesterday,selectDay)
            }
             .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
              // When all four lists are empty nothing happens: no loading indicator, no dialog and
              // no request.
              if (yesterdayListGatherBefore.isEmpty() && yesterdayListDeliveryArrived.isEmpty()
                  && yesterdayListDeliveryBefore.isEmpty() && yesterdayListPageGathering.isEmpty()) {

              } else{
                  // The total-send button passes true, so the upload starts directly and rows are
                  // later marked by date.
                  if(selectDay==true){
                      sendAll(yesterday,selectDay)
                      Log.d("testing","here");
                  }else{
                      // With selectDay false a prompt appears only if the date equals today
                      // (showSendPop) or tomorrow (showTodaySendPop); any other date does nothing.
                      if(yesterday==CommonUtil.getTodayFormatted("yyyy-MM-dd")){
                          showSendPop()
                      }else if(yesterday==CommonUtil.getTomorrowFormatted("yyyy-MM-dd")){
                          showTodaySendPop()
                      }
                  }
              }
            },{
                  // The full stack trace is shown to the user and also logged.
                  showMessageDialog("오류",Log.getStackTraceString(it))
                Log.e("ERROR",Log.getStackTraceString(it))
            })
        compositeDisposable.add(disposable)
    }
    private fun getYesterdayPageGathering(yesterday:String, selectDay:Boolean): Observable<List<UnPk01Entity>> {
        // selectDay chooses between the DAO's noSendSpecific and noSend queries for the same date
        // argument; the same choice is made by the other three loaders.
        return (if(selectDay) dbManager.UnPk01Dao().noSendSpecific(yesterday) else dbManager.UnPk01Dao().noSend(yesterday))
            .toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnNext {
                yesterdayListPageGathering = it
            }
    }

    private fun getYesterdayGatherBefore(yesterday:String, selectDay:Boolean): Observable<List<Pk01Entity>> {
        return (if(selectDay) {
            // Same selection as getYesterdayPageGathering, against the Pk01 table.
            Log.d("GatherBefore","here");dbManager.Pk01Dao().noSendSpecific(yesterday)
        } else dbManager.Pk01Dao().noSend(yesterday))
            .toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnNext {
                Log.d("GatherBefore","here2");
                yesterdayListGatherBefore = it
            }
    }
    private fun getYesterdayDeliveryArrived(yesterday:String, selectDay:Boolean): Observable<List<DeliveryArrivedEntity>> {

        // Same selection for delivery-arrived records; statusSelect can replace this list again
        // before setArrived reads it.
        return (if(selectDay) dbManager.DeliveryArrivedDao().noSendSpecific(yesterday) else dbManager.DeliveryArrivedDao().noSend(yesterday))

            .toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnNext {
                yesterdayListDeliveryArrived = it
            }
    }
    private fun getYesterdayDeliveryBefore(yesterday:String, selectDay:Boolean): Observable<List<DeliveryBeforeEntity>> {
        // Same selection for delivery-before records, which submitDvB01 turns into the dv_b01
        // request.
        return (if(selectDay) dbManager.DeliveryBeforeDao().noSendSpecific(yesterday) else dbManager.DeliveryBeforeDao().noSend(yesterday))
            .toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnNext {
                yesterdayListDeliveryBefore = it
            }
    }

    private fun getAuth(): Single<List<AuthEntity>> {
        // Looks up auth rows by the stored user phone. it[0] throws on an empty list, and RxJava
        // turns that into an error delivered to the caller's error handler, so the upload is not
        // sent.
        return dbManager.AuthDao().selectMyAuth2(CommonUtil.getUserPhone())
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnSuccess {
                authEntityResult = it[0]
            }
    }

    /**
     * Not cancelable, so the user must choose: send calls sendAll with an empty date and selectDay
     * false, which marks rows by failed invoice numbers instead of by date.
     */
    private fun showSendPop() {
        val builder = AlertDialog.Builder(this)
        val dialogView = layoutInflater.inflate(R.layout.dialog_do_send, null)
        builder.setView(dialogView)
        builder.setCancelable(false)

        dialogView.findViewById<TextView>(R.id.btnSend).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                alertDialog.dismiss()
                sendAll("",false)
            }
        })
        dialogView.findViewById<TextView>(R.id.btnCancel).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Cancel dismisses the dialog, finishes the activity, moves the task to the back
                // and ends the process.
                alertDialog.dismiss()

                finish()

                moveTaskToBack(true)
                finish()
                android.os.Process.killProcess(android.os.Process.myPid())
            }
        })


        alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * Same as showSendPop with a different layout; getDayList shows it when the date equals
     * tomorrow.
     */
    private fun showTodaySendPop() {
        val builder = AlertDialog.Builder(this)
        val dialogView = layoutInflater.inflate(R.layout.dialog_do_send_today, null)
        builder.setView(dialogView)
        builder.setCancelable(false)

        dialogView.findViewById<TextView>(R.id.btnSend).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                alertDialog.dismiss()
                sendAll("",false)
            }
        })
        dialogView.findViewById<TextView>(R.id.btnCancel).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                alertDialog.dismiss();
                moveTaskToBack(true)
                finish()
                android.os.Process.killProcess(android.os.Process.myPid())
            }
        })


        alertDialog = builder.create()
        alertDialog.show()

    }

    /**
     * Starts up to four independent uploads in the order arrived, before, gather-before,
     * page-gathering. Each one bumps requestCount before starting, and its result comes back later
     * on the main thread, so the count is complete first. For example, with only the arrived and
     * page-gathering lists non-empty, requestCount ends at 2.
     */
    private fun sendAll(yesterday: String, selectDay: Boolean){
        showLoading()
        // Resetting both counters here makes each press start a fresh round, so results of an
        // earlier round cannot complete this one.
        requestCount = 0
        successCount = 0

            if (yesterdayListDeliveryArrived.isNotEmpty()) {
                requestCount++
                resultApiDV_A01(yesterday, selectDay)
                Log.d("testing33","here2");
                Log.d("testingDArrived",requestCount.toString());
            }

            if (yesterdayListDeliveryBefore.isNotEmpty()) {
                requestCount++
                requestDvB01(yesterday, selectDay)
                Log.d("testing44","here2");
                Log.d("testing22DBfore",requestCount.toString());
            }

            if (yesterdayListGatherBefore.isNotEmpty()) {
                requestCount++
                resultApiPK01(yesterday, selectDay)
                Log.d("testing22","here2");
                Log.d("testing22GatherBefor",requestCount.toString());

            }
            if (yesterdayListPageGathering.isNotEmpty()) {
                requestCount++
                Log.d("testingPageGathering","here2");
                Log.d("testingPG_COUNT",requestCount.toString());
                resultApiUnPk01(yesterday,selectDay)
            }
    }

    /**
     * Chains getAuth, statusSelect and submitUnPk01 on io threads. statusSelect's only effect here
     * is replacing yesterdayListDeliveryArrived; the posted body comes from
     * yesterdayListPageGathering.
     */
    private fun resultApiUnPk01(yesterday:String, selectDay: Boolean) {
        showLoading()

        val disposable = Single.just(1)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap {
                getAuth()
            }
            .flatMap {
                statusSelect()
            }
            .flatMap {
                submitUnPk01()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Local rows are marked before the dialog, even when data is null; a null result
                // leaves the failed-number list empty.
                updateUnPk01(yesterday,selectDay,it.data)
                Log.d("testing3","here");
                hideLoading()
                if (it.data == null) {
                    showMessageDialog("전송", getString(R.string.null_send))
                } else {
                    showMessageDialog("호출 성공",
                        "result = ${it.result}\n" +
                                "message = ${it.message}\n" +
                                "data = ${it.data?.toString()}")
                }
            },{
                hideLoading()
                // The error path neither marks rows nor calls checkCount; it writes the stack
                // trace to the local error log instead.
                showMessageDialog("오류", it.localizedMessage ?: it.message ?: "")
                ErrorLogInsertUnPk01(Log.getStackTraceString(it))
            })


        compositeDisposable.add(disposable)
    }

    /**
     * Inserts one ErrorLogEntity with today's date, the name "PageGatheringNotSearch" and the
     * stack trace, on an io thread.
     */
    private fun ErrorLogInsertUnPk01(lg: String) {
        val disposable = Observable.just(ErrorLogEntity(dateSent =  CommonUtil.getTodayFormatted(), name = "PageGatheringNotSearch",errorLog = lg))
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .doOnNext {
            dbManager.ErrorLogyDao()
                .insert(it)
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {

        }

        compositeDisposable.add(disposable)

    }

    private fun submitUnPk01(): Single<Resp<ScanResp>> {
        // Builds one UnPk01Param per page-gathering record, copying scan dates, iv_no and
        // reason_cd from the record and the rest from authEntityResult.
        val dataList = ArrayList<UnPk01Param>()

        // random_no is nextInt(2147483646) + 1, which ranges from 1 to 2147483646, so it is always
        // positive and fits in an Int. car_cd strips dashes from txtCarNumber and falls back to
        // "000" only when the view or its text is null; empty text gives "".
        yesterdayListPageGathering.forEachIndexed { index, it ->
            val param = UnPk01Param(
                scan_ymd1 = it.scan_ymd1,
                scan_ymd2 = it.scan_ymd2,
                scan_ymd3 = it.scan_ymd3,
                scan_ver = Features.scan_ver,
                iv_no = it.iv_no,
                serial_no = authEntityResult?.tradesub_cd.toString(),
                random_no = (ThreadLocalRandom.current().nextInt(2147483646) + 1).toString(),
                check4_it = authEntityResult?.tradesub_tel_it2.toString(),
                trade_cd = authEntityResult?.trade_cd.toString(),
                tradesub_cd = authEntityResult?.tradesub_cd.toString(),
                tradesub_nm = authEntityResult?.tradesub_nm.toString(),
                tradesub_tel = authEntityResult?.tradesub_tel.toString(),
                reason_cd = it.reason_cd,
                car_cd = findViewById<TextView>(R.id.txtCarNumber)?.text?.toString()?.replace("-", "") ?: "000"
            )
            dataList.add(param)
        }

        // USERTEL and USERPW are the login's; api names the record type.
        val request = RequestParam(
            USERTEL=DaelimPrefs.phoneNumber,
            USERPW=DaelimPrefs.empNo,
            api="un_pk01",
            data=dataList
        )

        // The Single returned by ApiManager is what the caller's flatMap emits, so a failure here
        // reaches resultApiUnPk01's error handler.
        return ApiManager.getInstance().getUnPk01(request)
    }

    /**
     * Collects failed invoice numbers only from the first ScanResp and only when its fail count is
     * non-zero.
     */
    private fun updateUnPk01(yesterday: String, selectDay:Boolean, result: List<ScanResp>?) {
        Log.d("testing3.5","here");
        val failIvNo = ArrayList<String>()
        if (result != null && result.isNotEmpty() && result[0].fail != 0) {
            result[0].fail_iv_no?.forEach { failIvNo.add(it) }
        }
        val disposable = Observable.just(1)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnNext {
                // With selectDay true the DAO's updateSelectedDay is called for the whole date
                // whatever the server reported; otherwise updateByIvNo gets the failed numbers,
                // which may be an empty list.
                if(selectDay==true){
                    dbManager.UnPk01Dao().updateSelectedDay(yesterday)
                }else{
                    dbManager.UnPk01Dao().updateByIvNo(failIvNo)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Runs on the main thread, where sendAll's counter updates also happen.
                checkCount()
            }

        compositeDisposable.add(disposable)
    }

    /**
     * Runs getAuth, statusSelect and setArrived in order, so the arrived list is re-queried just
     * before the request body is built from it.
     */
    private fun resultApiDV_A01(yesterday: String, selectDay:Boolean) {
        showLoading()
        val disposable = Single.just(1)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap {
                getAuth()
            }
            .flatMap {
                statusSelect()
            }
            .flatMap {
                setArrived()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // send2 marks local rows before the dialog is shown, whether or not data is null.
                send2(yesterday, selectDay, it.data)
                hideLoading()
                if (it.data == null) {
                    showMessageDialog("전송", getString(R.string.null_send))
                } else {
                    showMessageDialog("호출 성공",
                        "result = ${it.result}\n" +
                                "message = ${it.message}\n" +
                                "data = ${it.data?.toString()}")
                }
            },{
                hideLoading()
                showMessageDialog("에러 -", it.localizedMessage ?: it.message.toString())
            })

        compositeDisposable.add(disposable)
    }

    /**
     * Replaces yesterdayListDeliveryArrived with the DAO's statusSelect rows; the last observeOn
     * puts doOnSuccess on an io thread, making the earlier main-thread hop have no effect on it.
     */
    private fun statusSelect(): Single<List<DeliveryArrivedEntity>> {
        return dbManager.DeliveryArrivedDao().statusSelect()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.io())
            .doOnSuccess { yesterdayListDeliveryArrived = it }
    }

    private fun setArrived(): Single<Resp<ScanResp>> {
        // DV_A01Param takes positional arguments, so their order must match its constructor;
        // unlike the other builders, this body uses each record's own car_cd instead of
        // txtCarNumber.
        val dataList:ArrayList<DV_A01Param> = ArrayList()

        yesterdayListDeliveryArrived.forEachIndexed { index, it ->
            val param = DV_A01Param(
                it.scan_ymd1,
                it.scan_ymd2,
                it.scan_ymd3,
                Features.scan_ver,
                it.iv_no,
                authEntityResult?.tradesub_cd.toString(),
                (ThreadLocalRandom.current().nextInt(2147483646) + 1).toString(),
                authEntityResult?.tradesub_tel_it2.toString(),
                authEntityResult?.trade_cd.toString(),
                authEntityResult?.tradesub_cd.toString(),
                authEntityResult?.tradesub_nm.toString(),
                authEntityResult?.tradesub_tel.toString(),
                it.car_cd,
                Features.GATHER_IN,
                it.car_cd,
                DaelimPrefs.phoneNumber,
                it.iv_no
            )
            dataList.add(param)
        }

        val request = RequestParam(
            USERTEL=DaelimPrefs.phoneNumber,
            USERPW=DaelimPrefs.empNo,
            api="dv_a01",
            data=dataList
        )

        // Posts the dv_a01 request built from the list statusSelect just loaded.
        return ApiManager.getInstance().getDV_A01(request)
    }

    /**
     * Same marking rule as updateUnPk01, applied through DeliveryArrivedDao, then counts one
     * success.
     */
    private fun send2(yesterday: String, selectDay:Boolean, result: List<ScanResp>?) {
        val failIvNo = ArrayList<String>()
        if (result != null && result.isNotEmpty() && result[0].fail != 0) {
            result[0].fail_iv_no?.forEach { failIvNo.add(it) }
        }


        val disposable = Observable.just(1)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnNext {
                if(selectDay){
                    dbManager.DeliveryArrivedDao()?.updateSelectedDay(yesterday)
                }else{
                    dbManager.DeliveryArrivedDao()?.updateByIvNo(failIvNo)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                checkCount()
            }
        compositeDisposable.add(disposable)
    }

    /**
     * Runs getAuth then setPk; unlike the arrived and page-gathering uploads it does not call
     * statusSelect.
     */
    private fun resultApiPK01(yesterday: String, selectDay:Boolean) {
        showLoading()
        val disposable = Single.just(1)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap {
                getAuth()
            }
            .flatMap {
                setPk()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                // Rows are marked first; a dialog appears only when data is null, so a normal
                // success shows no dialog here.
                send(yesterday, selectDay, it.data)
                hideLoading()
                if (it.data == null) {
                    showMessageDialog("전송", getString(R.string.null_send))
                }

            }, {
                hideLoading()
                showMessageDialog("에러 -", it.localizedMessage ?: it.message.toString())
            })

        compositeDisposable.add(disposable)
    }

    /**
     * Same marking rule as updateUnPk01, applied through Pk01Dao, then counts one success.
     */
    private fun send(yesterday: String, selectDay:Boolean, result: List<ScanResp>?) {
        val failIvNo = ArrayList<String>()
        if (result != null && result.isNotEmpty() && result[0].fail != 0) {
            result[0].fail_iv_no?.forEach { failIvNo.add(it) }
        }

        val disposable = Observable.just(1)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnNext {
                if(selectDay){
                    dbManager.Pk01Dao()?.updateSelectedDay(yesterday)

                }else{
                    dbManager.Pk01Dao()?.updateByIvNo(failIvNo)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                checkCount()
            }
        compositeDisposable.add(disposable)
    }

    private fun setPk(): Single<Resp<ScanResp>> {
        // Builds one Pk01Param per gather-before record with the same auth fields, random number
        // and car number rule as submitUnPk01, but with an empty reason_cd.
        val dataList:ArrayList<Pk01Param> = ArrayList()

        yesterdayListGatherBefore.forEachIndexed { index, it ->
            val param = Pk01Param(
                scan_ymd1 = it.scan_ymd1,
                scan_ymd2 = it.scan_ymd2,
                scan_ymd3 = it.scan_ymd3,
                scan_ver = Features.scan_ver,
                iv_no = it.iv_no,
                serial_no = authEntityResult?.tradesub_cd.toString(),
                random_no = (ThreadLocalRandom.current().nextInt(2147483646) + 1).toString(),
                check4_it = authEntityResult?.tradesub_tel_it2.toString(),
                trade_cd = authEntityResult?.trade_cd.toString(),
                tradesub_cd = authEntityResult?.tradesub_cd.toString(),
                tradesub_nm = authEntityResult?.tradesub_nm.toString(),
                tradesub_tel = authEntityResult?.tradesub_tel.toString(),
                car_cd = findViewById<TextView>(R.id.txtCarNumber)?.text?.toString()?.replace("-", "") ?: "000",
                reason_cd=""
            )
            dataList.add(param)
        }

        val request = RequestParam(
            USERTEL=DaelimPrefs.phoneNumber,
            USERPW=DaelimPrefs.empNo,
            api="pk01",
            data=dataList
        )

        return ApiManager.getInstance().getPk01(request)
    }

    /**
     * Runs getAuth then submitDvB01; here the null-data dialog is shown before the rows are
     * marked.
     */
    private fun requestDvB01(yesterday: String, selectDay:Boolean) {
        showLoading()
        val disposable = Single.just(1)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap {
                getAuth()
            }
            .flatMap {
                submitDvB01()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.data == null) {
                    showMessageDialog("전송", getString(R.string.null_send))
                }
                updateDeliveryBefore(yesterday,selectDay ,it.data)
                hideLoading()},
                {
                    hideLoading()
                    showMessageDialog("오류", it.localizedMessage?: it.message.toString())
                }
            )
        compositeDisposable.add(disposable)
    }

    /**
     * serial_no and tradesub_tel are passed without toString, so a null authEntityResult leaves
     * them null instead of the text "null".
     */
    private fun submitDvB01(): Single<Resp<ScanResp>> {
        // Both check5_it and reason_cd are set from the record's check5_it value.
        val dataList:ArrayList<DV_B01Param> = ArrayList()
        yesterdayListDeliveryBefore.forEachIndexed { index, it ->
            val param = DV_B01Param(
                scan_ymd1 = it.scan_ymd1,
                scan_ymd2 = it.scan_ymd2,
                scan_ymd3 = it.scan_ymd3,
                scan_ver = Features.scan_ver,
                iv_no = it.iv_no,
                serial_no = authEntityResult?.tradesub_cd,
                random_no = (ThreadLocalRandom.current().nextInt(2147483646) + 1).toString(),
                check4_it = authEntityResult?.tradesub_tel_it2.toString(),
                check5_it = it.check5_it,
                trade_cd = authEntityResult?.trade_cd.toString(),
                tradesub_cd = authEntityResult?.tradesub_cd.toString(),
                tradesub_nm = authEntityResult?.tradesub_nm.toString(),
                tradesub_tel = authEntityResult?.tradesub_tel,
                reason_cd = it.check5_it,
                car_cd = findViewById<TextView>(R.id.txtCarNumber)?.text?.toString()?.replace("-", "") ?: "000"
            )
            dataList.add(param)
        }
        val request = RequestParam(
            USERTEL=DaelimPrefs.phoneNumber,
            USERPW=DaelimPrefs.empNo,
            api="dv_b01",
            data=dataList
        )

        // Posts the dv_b01 request; any failure goes to requestDvB01's error handler, which skips
        // checkCount.
        return ApiManager.getInstance().getDV_B01(request)
    }

    /**
     * Same marking rule as updateUnPk01, applied through DeliveryBeforeDao, then counts one
     * success.
     */
    private fun updateDeliveryBefore(yesterday: String, selectDay:Boolean, result: List<ScanResp>?) {
        val failIvNo = ArrayList<String>()
        if (result != null && result.isNotEmpty() && result[0].fail != 0) {
            result[0].fail_iv_no?.forEach { failIvNo.add(it) }
        }

        val disposable = Observable.just(1)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnNext {
                if(selectDay){
                    dbManager.DeliveryBeforeDao().updateSelectedDay(yesterday)
                }else{
                    dbManager.DeliveryBeforeDao().updateByIvNo(failIvNo)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                checkCount()
            }

        compositeDisposable.add(disposable)
    }

    /**
     * Only the local updates after the four send requests' successes call this, so completion is
     * announced once every request started by sendAll has succeeded and its rows are marked. Both
     * sendAll and those handlers run on the main thread, so requestCount is final before the first call arrives. For example, two
     * non-empty lists give requestCount 2, and the toast and refresh follow the second success. A
     * failed request never counts, so the toast and refresh are skipped for that round.
     */
    private fun checkCount() {
        // sendAll reset successCount to 0, so the first call makes it 1.
        successCount++

        if (requestCount == successCount) {
            Log.d("testing4.5",successCount.toString());
            Log.d("testing4.5","here");
            hideLoading()
            CommonUtil.showToast(applicationContext, "데이터 전송이 완료되었습니다")
            // Refreshes daySpecific, the date getDayList loaded, so the counts shown match the
            // uploaded date even when sendAll received "".
            refresh(daySpecific)
        }
    }

}
