/*
 * The main screen: a side drawer whose grouped entries launch the delivery, performance, tracking,
 * code-search and price screens; a grid of menu tiles chosen by a saved preference; and a notice
 * list filled from MainViewModel. onCreate builds the drawer before anything else because the menu
 * button, the notice observer and back handling all use the lateinit drawer. init wires the tile
 * grid over listMenu, fills it through updateUI and asks ForeService to start in the foreground;
 * onDestroy sends the matching stop action. Tapping a notice asks the view model for its detail,
 * which comes back through the notice LiveData and is shown in a dialog.
 */
package com.seltevo.daelimlogisapp.ui.activity.main

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.zsmb.materialdrawerkt.builders.drawer
import co.zsmb.materialdrawerkt.draweritems.badgeable.primaryItem
import co.zsmb.materialdrawerkt.draweritems.expandable.expandableItem
import com.seltevo.daelimlogisapp.DaelimApplication
import com.seltevo.daelimlogisapp.R
import com.seltevo.daelimlogisapp.adapter.MainMenuAdapter
import com.seltevo.daelimlogisapp.adapter.NoticeListAdapter
import com.seltevo.daelimlogisapp.common.CommonUtil
import com.seltevo.daelimlogisapp.common.DaelimPrefs
import com.seltevo.daelimlogisapp.data.MainMenuItem
import com.seltevo.daelimlogisapp.databinding.ActivityMainBinding
import com.seltevo.daelimlogisapp.listener.SimpleItemClickListener
import com.seltevo.daelimlogisapp.services.ForeService
import com.seltevo.daelimlogisapp.ui.activity.BaseActivity
import com.seltevo.daelimlogisapp.ui.activity.delivery.DeliveryArrivedActivity
import com.seltevo.daelimlogisapp.ui.activity.delivery.DeliveryBeforeActivity
import com.seltevo.daelimlogisapp.ui.activity.delivery.DeliveryCompleteActivity
import com.seltevo.daelimlogisapp.ui.activity.performance.ScanPerformanceActivity
import com.seltevo.daelimlogisapp.ui.activity.performance.ServerPerformanceActivity
import com.seltevo.daelimlogisapp.ui.activity.price.PriceChangeActivity
import com.seltevo.daelimlogisapp.ui.activity.setting.CodeSearchActivity
import com.seltevo.daelimlogisapp.ui.activity.setting.SettingActivity
import com.seltevo.daelimlogisapp.ui.activity.tracking.TrackingGoodsInfoActivity
import com.jakewharton.rxbinding4.view.clicks
import com.mikepenz.materialdrawer.Drawer
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Timer
import java.util.concurrent.TimeUnit

class MainActivity : BaseActivity() {

    // Member fields
    private var m_BluetoothAdapter: BluetoothAdapter? = null

    /**
     * Resolved lazily through Koin on first access, which happens when onCreate hands it to the
     * binding.
     */
    private val viewModel: MainViewModel by viewModel()

    private var _timer: Timer? = null

    // Intent request codes
    private val REQUEST_CONNECT_DEVICE = 1

    private var m_ConnectedDeviceName: String? = null

    /**
     * The list handed to MainMenuAdapter in init; updateUI clears and refills this same object
     * instead of replacing it, then notifies the grid's adapter.
     */
    private var listMenu: MutableList<MainMenuItem> = ArrayList()

    private lateinit var noticeListAdapter: NoticeListAdapter

    /**
     * Assigned in initDrawer, which onCreate runs first; any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var drawer: Drawer


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // The layout receives both the view model and this activity, and setting lifecycleOwner
        // lets its LiveData bindings refresh while the activity is active.
        var binding: ActivityMainBinding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        binding.viewModel = viewModel
        binding.activity = this

        binding.lifecycleOwner = this

        // The order matters: init adds a click that opens the drawer, and initObserver's handler
        // writes into the drawer header, so initDrawer must run first.
        initDrawer()
        init()
        initView()
        initEvent()
        initObserver()
    }

    override fun initView() {
        noticeListAdapter = NoticeListAdapter()

        findViewById<RecyclerView>(R.id.noticeList).let {
            it.layoutManager = LinearLayoutManager(
                it.context,
                RecyclerView.VERTICAL, false
            )
            it.adapter = noticeListAdapter
        }

        // The tapped item string goes to getNoticeDetail; its answer arrives through
        // viewModel.notice, observed in initObserver.
        noticeListAdapter.setOnItemClickListener(
            object : SimpleItemClickListener<String> {
                override fun onClick(position: Int, item: String) {
                    viewModel.getNoticeDetail(item)
                }
            }
        )
    }

    private fun initObserver() {
        // Each new notice list also rewrites the user name and hyphenated phone in both the drawer
        // header and the main screen from DaelimPrefs, so those labels refresh whenever notices
        // reload.
        viewModel.noticeList.observe(this, {
            drawer.header.findViewById<TextView>(R.id.tvUserPhone).text = CommonUtil.setPhoneNumberHyphen(DaelimPrefs.phoneNumber)
            drawer.header.findViewById<TextView>(R.id.tvUserName).text = DaelimPrefs.USERNM

            findViewById<TextView>(R.id.tvMainUserName).text = DaelimPrefs.USERNM
            findViewById<TextView>(R.id.tvMainUserPhone).text = CommonUtil.setPhoneNumberHyphen(DaelimPrefs.phoneNumber)

            noticeListAdapter.submitList(viewModel.noticeList.value)
        })

        // Every value of notice opens a dialog titled with the notice string resource.
        viewModel.notice.observe(this, {
            showMessageDialog("${getString(R.string.title_notice)}", it)
        })
    }

    override fun initEvent() {
        // throttleFirst passes only the first tap in each one-second window, so a quick double tap
        // opens a single SettingActivity.
        findViewById<ImageView>(R.id.btnSetting).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                startActivity(Intent(applicationContext, SettingActivity::class.java))
            }

    }


    private fun init() {
        Log.e("kis", "init() : " + listMenu.size)

        val adapter = MainMenuAdapter(this@MainActivity, listMenu)
        val recyclerMenu = findViewById<RecyclerView>(R.id.recyclerMenu)
        recyclerMenu.layoutManager = GridLayoutManager(this, 6).apply {
            // Full rows of three items first, the remainder in pairs, a lone last item takes the whole row
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Worked counts: 7 items give threes = 3 (7-4 divides by 3), so items 0-2 take
                // span 2 of 6 and the remaining 4 take span 3 each, two per row. 5 items give
                // threes = 3 and a pair. 4 or fewer skip the threes: 4 gives two pairs, 3 gives a
                // pair then item 2 at span 6, 1 gives a single full-width tile.
                override fun getSpanSize(position: Int): Int {
                    // Read on every call, so the layout follows the current size of listMenu after
                    // updateUI refills it.
                    val count = adapter.itemCount
                    var threes = 0

                    // Above 4 items one of count, count-2 or count-4 is always divisible by 3, so
                    // the remainder after the threes is 0, 2 or 4 and always pairs off evenly.
                    if (count > 4) {
                        threes =
                            if (count % 3 == 0) count
                            else if ((count - 2) % 3 == 0) count - 2
                            else if ((count - 4) % 3 == 0) count - 4
                            else count
                    }

                    return when {
                        position < threes -> 2
                        (count - threes) % 2 == 0 -> 3
                        count - threes - position == 1 -> 6
                        else -> 3
                    }
                }
            }
        }
        recyclerMenu.adapter = adapter
        recyclerMenu.setHasFixedSize(true)

        compositeDisposable.add(
            findViewById<ImageView>(R.id.btnDrawer).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
                drawer.openDrawer()
            }
        )

        // Called after the adapter is attached so the notify in updateUI reaches it.
        updateUI()

        Log.e("kis", "foreground")
        // The action string tells ForeService to start in the foreground; onDestroy sends the stop
        // action through startService to the same service.
        val intent = Intent(this@MainActivity, ForeService::class.java)
        intent.action = "com.seltevo.daelimlogisapp.action.startforeground"
        startService(intent)
    }

    /**
     * Public so the list can be rebuilt from outside this class; it finds the grid by id and
     * notifies whatever adapter it holds.
     */
    fun updateUI() {
        listMenu.clear()
        // The preference holds menu keys joined by "|", e.g. "A|B" looks up A then B in
        // DaelimApplication.listMenu and keeps that order; keys with no entry are skipped and a
        // repeated key adds its item twice.
        for (mainMenu in DaelimPrefs.mainMenuList.split("|")) {
            DaelimApplication.listMenu.get(mainMenu)?.let {
                listMenu.add(it)
            }
        }
        Log.e("kis", "listMenu.size : ${listMenu.size}")
        findViewById<RecyclerView>(R.id.recyclerMenu).adapter?.notifyDataSetChanged()
    }

    private fun initDrawer() {
        drawer = drawer {
            headerViewRes = R.layout.layout_drawer_header
            closeOnClick = true
            translucentStatusBar = false
            displayBelowStatusBar = true

            // Each group holds level-2 entries; every onClick starts one activity and returns true
            // to mark the click handled.
            expandableItem("배송") {
                primaryItem(getString(R.string.title_delivery_arrived)) {
                    onClick {
                        startActivity(
                            Intent(
                                this@MainActivity,
                                DeliveryArrivedActivity::class.java
                            )
                        )

                        true
                    }
                    level = 2
                }
                primaryItem(getString(R.string.title_delivery_before)) {
                    onClick {
                        startActivity(Intent(this@MainActivity, DeliveryBeforeActivity::class.java))

                        true
                    }
                    level = 2
                }
                primaryItem(getString(R.string.title_delivery_complete)) {
                    onClick {
                        startActivity(
                            Intent(
                                this@MainActivity,
                                DeliveryCompleteActivity::class.java
                            )
                        )

                        true
                    }
                    level = 2
                }
            }

            expandableItem("기타") {
                primaryItem("실적조회") {
                    onClick {
                        startActivity(
                            Intent(
                                this@MainActivity,
                                ServerPerformanceActivity::class.java
                            )
                        )
                        true
                    }
                    level = 2
                }

                primaryItem("스캔실적") {
                    onClick {
                        startActivity(
                            Intent(
                                this@MainActivity,
                                ScanPerformanceActivity::class.java
                            )
                        )
                        true
                    }
                    level = 2
                }

                primaryItem("화물추적") {
                    onClick {
                        startActivity(
                            Intent(
                                this@MainActivity,
                                TrackingGoodsInfoActivity::class.java
                            )
                        )
                        true
                    }
                    level = 2
                }

                // Routed through moveCJCodeSearch and movePriceChange, which can also be called
                // directly, e.g. from the layout through the bound activity.
                primaryItem(getString(R.string.title_code_search)) {
                    onClick {
                        moveCJCodeSearch()
                        true
                    }
                    level = 2
                }

                primaryItem(getString(R.string.title_price_change)) {
                    onClick {
                        movePriceChange()
                        true
                    }
                    level = 2
                }
            }
        }

        // Opens the groups at startup so their sub-entries show without a tap.
        drawer.expandableExtension.expand()
    }

    fun moveCJCodeSearch() {
        startActivity(Intent(this, CodeSearchActivity::class.java))
    }

    fun movePriceChange() {
        startActivity(Intent(this, PriceChangeActivity::class.java))
    }

    /**
     * Back first closes an open drawer; only with the drawer shut does it ask through
     * showFinishDialog whether to leave.
     */
    override fun onBackPressed() {
        if (drawer.isDrawerOpen()) {
            drawer.closeDrawer()
        } else {
            showFinishDialog()
        }
    }

    override fun onDestroy() {
        /* 포그라운드서비스 종료 */
        val intent = Intent(this@MainActivity, ForeService::class.java)
        // Sent before super.onDestroy so the service is told to stop while this activity is still
        // a valid context.
        intent.action = "com.seltevo.daelimlogisapp.action.stopforeground"
        startService(intent)

        super.onDestroy()
    }
}
