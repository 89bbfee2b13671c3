/*
 * Sets up process-wide state when the app process starts: preferences storage, the Koin dependency
 * graph, a shared application context, the main-menu entries, and a link to an already-paired
 * Bluetooth barcode scanner. onCreate runs these in a fixed order, with init first so that
 * preferences and injection exist before anything else uses them. Menu entries live in the
 * companion map listMenu, keyed by their localized title, and each carries a click action that
 * opens one screen. Scanner setup looks only at devices already bonded to the phone and picks the
 * connection path by the device name prefix.
 */
package com.seltevo.daelimlogisapp

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.chibatching.kotpref.Kotpref
import com.pair.ble.BluetoothLeService
import com.seltevo.daelimlogisapp.common.Features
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
         * Filled by initMainMenu and shared across the process. A HashMap does not keep insertion
         * order, so the order field on each item (0 to 7) is the only record of the intended
         * sequence. If two titles resolve to the same string, only the later item is kept.
         */
        var listMenu : HashMap<String, MainMenuItem> = HashMap()

        /**
         * Assigned in init. Reading it before onCreate reaches that point throws
         * UninitializedPropertyAccessException.
         */
        lateinit var appContext: Context
    }

    override fun onCreate() {
        super.onCreate()

        // Must run first, because Kotpref and Koin have to be ready before the menu and scanner
        // code below runs.
        init()
        initMainMenu()

        // 페어링된 블루투스 스캐너: JBS 는 BLE 서비스(BluetoothLeService), PM300 은 스캐너 SDK 세션(SingleTonScan)
        try {
            // getDefaultAdapter returns null on hardware without Bluetooth, and the safe calls
            // then skip the loop. Only bonded devices are checked, and no scan for new devices
            // happens here.
            BluetoothAdapter.getDefaultAdapter()?.bondedDevices?.forEach {
                // A device with a null name fails both checks, because null == true is false. For
                // example, "JBS-01" takes this branch, "PM300-A" takes the next one, and "Printer"
                // takes neither. Each matching JBS device overwrites both Features values and
                // binds again, so with two such devices the last one iterated wins.
                if (it.name?.startsWith("JBS") == true) {
                    Features.BT_DEVICE_NAME = it.name
                    Features.BT_DEVICE_ADDRESS = it.address
                    // BIND_AUTO_CREATE creates the service if it is not already running. The
                    // callbacks are empty, so this binding only keeps the service alive and the
                    // binder is never used here.
                    bindService(Intent(this, BluetoothLeService::class.java), object : ServiceConnection {
                        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {}
                        override fun onServiceDisconnected(name: ComponentName?) {}
                    }, Context.BIND_AUTO_CREATE)
                } else if (it.name?.startsWith("PM300") == true) {
                    Features.BT_CONNECTED_DEVICE = "PM300"
                    // "PAIR": 페어링(이미 본딩된 기기는 바로 성공) 후 연결
                    SingleTonScan.instance.run { init(this@DaelimApplication); pairDevice(false, it.address, "PAIR") }
                }
            }
        } catch (e: SecurityException) { // 블루투스 권한(BLUETOOTH_CONNECT)이 없으면 스캐너 없이 시작
        }
    }

    private fun init() {
        // Kotpref needs a Context before any preference model is read or written.
        Kotpref.init(this)

        // startKoin fails if Koin is already started. Application.onCreate runs once per process,
        // so it is called only once.
        startKoin {
            androidLogger(Level.DEBUG)
            androidContext(this@DaelimApplication)
            modules(diModule)
        }

        appContext = applicationContext
    }

    private fun initMainMenu() {

        val titleDeliveryArrived = getString(R.string.title_delivery_arrived)
        // Each block builds one item and gives it a click action that takes a Context and starts
        // one activity with an explicit Intent. It then stores the item under its title. The local
        // title variable and the title property read the same string resource.
        MainMenuItem().run {
            title = getString(R.string.title_delivery_arrived)
            imageResource = R.drawable.illust_04
            group = "배송"
            order = 0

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
            order = 3
            // Only this entry sets isMarked, and the others keep the item's default value.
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
