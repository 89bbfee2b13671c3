/*
 * Shows scan performance results for a day picked from a horizontal calendar, with a summary list
 * and a detail list that share one screen. Picking a date stores it in dateToday and asks the view
 * model for that day's summary. Tapping a summary row asks for detail on the same date. The
 * observers of the view model's LiveData decide which list is shown. When detail arrives, a
 * delayed coroutine held in detailSwitchJob swaps to the detail list and sets the toolbar title,
 * and Back swaps back to the summary.
 */
package com.seltevo.daelimlogisapp.ui.activity.performance

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.seltevo.daelimlogisapp.R
import com.seltevo.daelimlogisapp.adapter.ServerPerformanceAdapter
import com.seltevo.daelimlogisapp.adapter.ServerPerformanceDetailAdapter
import com.seltevo.daelimlogisapp.common.CommonUtil
import com.seltevo.daelimlogisapp.listener.SimpleItemClickListener
import com.seltevo.daelimlogisapp.ui.activity.BaseActivity

import devs.mulham.horizontalcalendar.HorizontalCalendar
import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

class ServerPerformanceActivity : BaseActivity() {
    private lateinit var scanResultAdapter: ServerPerformanceAdapter
    internal lateinit var scanResultDetailAdapter: ServerPerformanceDetailAdapter

    private val viewModel: ServerPerformanceViewModel by viewModel()
    /**
     * Holds the pending delayed switch to the detail view. It is cancelled on a new date request,
     * on newer detail data and on Back, so an old switch cannot hide a summary shown after it.
     */
    private var detailSwitchJob: Job? = null
    /**
     * Starts as today's date and is replaced by each calendar pick. Both the summary and detail
     * requests use it, and the year and month labels slice it by fixed positions, so it must stay
     * in yyyy-MM-dd form.
     */
    var dateToday = CommonUtil.getTodayFormatted("yyyy-MM-dd")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_server_performance)

        val activityTitle = getString(R.string.title_Performance_check)
        setToolbarTitle(activityTitle)

        getCalendar()

        // initView already asks for today's data before initObserver subscribes. LiveData hands
        // its latest value to an observer once that observer is active, so an early result still
        // reaches the screen.
        initView()
        initEvent()
        initObserver()
    }

    override fun initView() {
        scanResultAdapter = ServerPerformanceAdapter()
        findViewById<RecyclerView>(R.id.scan_list_body).apply {
            layoutManager = LinearLayoutManager(this@ServerPerformanceActivity, RecyclerView.VERTICAL, false)
            adapter = scanResultAdapter

        }

        scanResultDetailAdapter = ServerPerformanceDetailAdapter()
        findViewById<RecyclerView>(R.id.scan_list_detail_body).apply {
            layoutManager = LinearLayoutManager(this@ServerPerformanceActivity, RecyclerView.VERTICAL, false)
            adapter = scanResultDetailAdapter
            // The detail list starts hidden. onBackPressed only treats VISIBLE as detail mode, so
            // this GONE state counts as summary mode.
            visibility = View.GONE
        }

        resultApiScan(dateToday)
    }

    override fun initEvent() {
        scanResultAdapter.setOnItemClickListener(object : SimpleItemClickListener<String> {
            override fun onClick(position: Int, item: String) {
                // Detail is requested for the tapped row's string and for the currently selected
                // date, not necessarily today.
                viewModel.getScanDataDetail(dateToday, item)
            }
        })
    }

    private fun initObserver() {
        viewModel.isLoading.observe(this) {
            if (it) {
                showLoading()
            } else {
                hideLoading()
            }
        }

        viewModel.dialogErrMsg.observe(this) {
            // An empty message opens no dialog.
            if (it.length > 0) {
                showMessageDialog(
                    getString(R.string.title_tracking),
                    it
                )
            }
        }

        // Every new summary list forces summary mode, even if the detail list was showing.
        viewModel.scanResultData.observe(this) { data ->
            Log.e("kis", "scanResultData : " + viewModel.scanResultData.value?.size)
            scanResultAdapter.submitList(viewModel.scanResultData.value)
            findViewById<LinearLayout>(R.id.scan_list_header).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.scan_list_body).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.scan_detail_header).visibility = View.INVISIBLE
            findViewById<RecyclerView>(R.id.scan_list_detail_body).visibility = View.INVISIBLE
        }

        viewModel.scanResultDataDetail.observe(this) { data ->
            Log.e("kis", "scanResultDataDetail : " + viewModel.scanResultDataDetail.value?.size)
            // An empty detail result changes nothing, so the summary stays on screen.
            if (viewModel.scanResultDataDetail.value!!.size > 0) {
                scanResultDetailAdapter.submitList(viewModel.scanResultDataDetail.value)
                // Only the newest detail result may trigger the switch, so any earlier pending
                // switch is dropped first.
                detailSwitchJob?.cancel()
                detailSwitchJob = lifecycleScope.launch {
                    // The switch to the detail view waits 300 ms after the list is submitted. It
                    // runs in this activity's scope, so it ends with the activity.
                    delay(300)
                    // The toolbar title comes from the first detail row's SCAN_NM. If that is
                    // null, the title stays unchanged.
                    data.get(0).SCAN_NM?.let {
                        setToolbarTitle(it)
                    }
                    findViewById<LinearLayout>(R.id.scan_list_header).visibility = View.INVISIBLE
                    findViewById<RecyclerView>(R.id.scan_list_body).visibility = View.INVISIBLE
                    findViewById<LinearLayout>(R.id.scan_detail_header).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.scan_list_detail_body).visibility = View.VISIBLE
                }
            }
        }
    }

    private fun getCalendar() {
        // For a value shaped yyyy-MM-dd, characters 0 to 3 are the year and 5 to 6 the month.
        findViewById<TextView>(R.id.text_calendar_year_and_month).text = "${dateToday.substring(0, 4)}년  ${
            dateToday.substring(5, 7)
        }월"
        val startDate: Calendar = Calendar.getInstance()
        // The range runs from six days ago through today, seven days in all, with five visible at
        // once.
        startDate.add(Calendar.DATE, -6)
        val endDate: Calendar = Calendar.getInstance()
        endDate.add(Calendar.DATE, 0)

        val horizontalCalendar =
            HorizontalCalendar.Builder(this, R.id.horizontal_calendar_view)
                .range(startDate, endDate) //view에 표시할 캘린더 시작일, 종료일
                .datesNumberOnScreen(5)
                .configure()
                .showTopText(false)
                .end()
            .build()

        //캘린더뷰 클릭 시
        horizontalCalendar.calendarListener = object : HorizontalCalendarListener() {
            override fun onDateSelected(date: Calendar, position: Int) {

                val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.KOREA)
                // This overwrites the shared dateToday, so later row taps request detail for the
                // picked day.
                dateToday = dateFormat.format(date.time)
                findViewById<TextView>(R.id.text_calendar_year_and_month).text =
                    "${dateToday.substring(0, 4)}년  ${dateToday.substring(5, 7)}월"

                Log.d("SCAN_PERFORMANCE", dateToday)
                resultApiScan(dateToday)
            }
        }
    }

    private fun resultApiScan(selectDay: String) {
        // Cancelling here keeps a delayed detail switch from covering the new date's summary.
        detailSwitchJob?.cancel()
        viewModel.getScanData(selectDay)
    }

    override fun onBackPressed() {
        detailSwitchJob?.cancel()
        // While detail is showing, Back returns to the summary and restores the screen title
        // instead of leaving the activity.
        if (findViewById<RecyclerView>(R.id.scan_list_detail_body).visibility == View.VISIBLE) {
            findViewById<LinearLayout>(R.id.scan_list_header).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.scan_list_body).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.scan_detail_header).visibility = View.INVISIBLE
            findViewById<RecyclerView>(R.id.scan_list_detail_body).visibility = View.INVISIBLE

            setToolbarTitle(getString(R.string.title_Performance_check))

            return
        }
        super.onBackPressed()
    }
}
