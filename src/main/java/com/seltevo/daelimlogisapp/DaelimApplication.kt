package com.seltevo.daelimlogisapp

import android.app.Application
import android.content.Context
import android.content.Intent
import com.chibatching.kotpref.Kotpref
import com.seltevo.daelimlogisapp.common.diModule
import com.seltevo.daelimlogisapp.data.MainMenuItem
import com.seltevo.daelimlogisapp.ui.activity.delivery.DeliveryArrivedActivity
import com.seltevo.daelimlogisapp.ui.activity.delivery.DeliveryBeforeActivity
import com.seltevo.daelimlogisapp.ui.activity.delivery.DeliveryCompleteActivity
import com.seltevo.daelimlogisapp.ui.activity.performance.ScanPerformanceActivity
import com.seltevo.daelimlogisapp.ui.activity.performance.ServerPerformanceActivity
import com.seltevo.daelimlogisapp.ui.activity.price.PriceChangeActivity
import com.seltevo.daelimlogisapp.ui.activity.setting.CodeSearchActivity
import com.seltevo.daelimlogisapp.ui.activity.tracking.TrackingGoodsInfoActivity
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class DaelimApplication : Application() {
    companion object {
        /**
         * Keyed by the localized title, resolved once at process start, so two titles with the
         * same text would overwrite each other. HashMap keeps no insertion order; each item's
         * order value is the only display order it carries.
         */
        var listMenu : HashMap<String, MainMenuItem> = HashMap()

        /**
         * Set in onCreate; reading it before then throws UninitializedPropertyAccessException.
         */
        lateinit var appContext: Context
    }

    override fun onCreate() {
        super.onCreate()

        // Runs before the menu is built, so preferences and Koin are ready before any menu entry
        // exists.
        init()
        initMainMenu()
    }

    private fun init() {
        // Kotpref must be initialised before any preference model is read.
        Kotpref.init(this)

        startKoin {
            androidLogger(Level.DEBUG)
            androidContext(this@DaelimApplication)
            modules(diModule)
        }

        // Assigned only after startKoin returns, so anything run while Koin starts must not read
        // appContext.
        appContext = applicationContext
    }

    private fun initMainMenu() {

        // Key and title come from the same string resource. A later locale change does not rekey
        // the map or retitle the items.
        val titleDeliveryArrived = getString(R.string.title_delivery_arrived)
        MainMenuItem().run {
            title = getString(R.string.title_delivery_arrived)
            imageResource = R.drawable.illust_04
            group = "배송"
            order = 0

            // The Intent is built from the context passed to the click handler. The handler holds
            // no reference to the Application.
            onClick {
                it.startActivity(Intent(it, DeliveryArrivedActivity::class.java))
            }
            listMenu[titleDeliveryArrived] = this
        }

        val titleDeliveryBefore = getString(R.string.title_delivery_before)
        MainMenuItem().run {
            title = getString(R.string.title_delivery_before)
            imageResource = R.drawable.illust_01
            group = "배송"
            order = 1

            onClick {
                it.startActivity(Intent(it, DeliveryBeforeActivity::class.java))
            }
            listMenu[titleDeliveryBefore] = this
        }

        val titleDeliveryComplete = getString(R.string.title_delivery_complete)
        MainMenuItem().run {
            title = getString(R.string.title_delivery_complete)
            imageResource = R.drawable.illust_02
            group = "배송"
            order = 2

            onClick {
                it.startActivity(Intent(it, DeliveryCompleteActivity::class.java))
            }
            listMenu[titleDeliveryComplete] = this
        }

        val titleServerPerformance = getString(R.string.title_Performance_check)
        MainMenuItem().run {
            title = getString(R.string.title_Performance_check)
            imageResource = R.drawable.illust_08
            group = "기타"
            // Order values run 0 to 7 across both groups, continuing from one group into the next
            // instead of restarting.
            order = 3
            isMarked = true

            onClick {
                it.startActivity(Intent(it, ServerPerformanceActivity::class.java))
            }
            listMenu[titleServerPerformance] = this
        }

        val titleScanPerformance = getString(R.string.title_Performance_scan)
        MainMenuItem().run {
            title = getString(R.string.title_Performance_scan)
            imageResource = R.drawable.illust_08
            group = "기타"
            order = 4
            onClick {
                it.startActivity(Intent(it, ScanPerformanceActivity::class.java))
            }
            listMenu[titleScanPerformance] = this
        }

        val titleTracking = getString(R.string.title_tracking)
        MainMenuItem().run {
            title = getString(R.string.title_tracking)
            imageResource = R.drawable.illust_07
            group = "기타"
            order = 5
            onClick {
                it.startActivity(Intent(it, TrackingGoodsInfoActivity::class.java))
            }
            listMenu[titleTracking] = this
        }

        val titleCodeSearch = getString(R.string.title_code_search)
        MainMenuItem().run {
            title = getString(R.string.title_code_search)
            imageResource = R.drawable.icon_code
            group = "기타"
            order = 6
            onClick {
                it.startActivity(Intent(it, CodeSearchActivity::class.java))
            }
            listMenu[titleCodeSearch] = this
        }

        val titlePriceChange = getString(R.string.title_price_change)
        MainMenuItem().run {
            title = getString(R.string.title_price_change)
            imageResource = R.drawable.icon_change
            group = "기타"
            order = 7
            onClick {
                it.startActivity(Intent(it, PriceChangeActivity::class.java))
            }
            listMenu[titlePriceChange] = this
        }

    }
}
