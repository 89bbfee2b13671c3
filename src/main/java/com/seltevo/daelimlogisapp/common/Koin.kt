/*
 * Declares the Koin dependency-injection setup: one shared Repository built over the DBManager
 * instance, and a view-model factory for each screen taking two injected arguments. diModule
 * bundles both modules so Koin can load them as one list.
 */
package com.seltevo.daelimlogisapp.common

import com.seltevo.daelimlogisapp.database.DBManager
import com.seltevo.daelimlogisapp.database.Repository
import com.seltevo.daelimlogisapp.ui.activity.delivery.DeliveryArrivedViewModel
import com.seltevo.daelimlogisapp.ui.activity.delivery.DeliveryBeforeViewModel
import com.seltevo.daelimlogisapp.ui.activity.delivery.DeliveryCompleteViewModel
import com.seltevo.daelimlogisapp.ui.activity.login.LoginViewModel
import com.seltevo.daelimlogisapp.ui.activity.main.MainViewModel
import com.seltevo.daelimlogisapp.ui.activity.performance.ServerPerformanceViewModel
import com.seltevo.daelimlogisapp.ui.activity.price.PriceChangeViewModel
import com.seltevo.daelimlogisapp.ui.activity.setting.CodeSearchViewModel
import com.seltevo.daelimlogisapp.ui.activity.setting.SettingViewModel
import com.seltevo.daelimlogisapp.ui.activity.tracking.TrackingViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

var singlePart = module {
    single {
        // get() supplies getInstance's argument from the container; the !! throws if getInstance
        // returns null, failing the first Repository lookup.
        Repository(DBManager.getInstance(get())!!)
    }
}

var viewModelPart = module {
    // Each get() is resolved by its parameter's type, so both argument types must be registered
    // when the view model is requested.
    viewModel { LoginViewModel(get(), get()) }
    viewModel { MainViewModel(get(), get()) }
    viewModel { TrackingViewModel(get(), get()) }
    viewModel { DeliveryArrivedViewModel(get(), get()) }
    viewModel { DeliveryBeforeViewModel(get(), get()) }
    viewModel { DeliveryCompleteViewModel(get(), get()) }
    viewModel { ServerPerformanceViewModel(get(), get()) }
    viewModel { SettingViewModel(get(), get()) }
    viewModel { CodeSearchViewModel(get(), get()) }
    viewModel { PriceChangeViewModel(get(), get()) }
}

var diModule = listOf(
    viewModelPart, singlePart
)
