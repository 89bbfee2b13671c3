/*
 * Sends a price change for one invoice to the repository and reports the outcome through LiveData.
 * On a Y result it shows a toast, publishes the new price in completePrice and sets effectNum to
 * 1. Otherwise it sets effectNum to 0 and shows an error dialog; both paths then hide loading.
 */
package com.seltevo.daelimlogisapp.ui.activity.price

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.seltevo.daelimlogisapp.R
import com.seltevo.daelimlogisapp.data.response.BaseResp
import com.seltevo.daelimlogisapp.database.Repository
import com.seltevo.daelimlogisapp.ui.activity.BaseViewModel

import kotlinx.coroutines.launch

class PriceChangeViewModel(private val repository: Repository, application: Application) :
    BaseViewModel(application) {

    /**
     * effectNum holds 1 after an accepted change and 0 after a rejected one, and stays unset until
     * the first reply arrives.
     */
    private var _effectNum = MutableLiveData<Int>()
    val effectNum: LiveData<Int> = _effectNum

    private var _completePrice = MutableLiveData<String>()
    var completePrice: MutableLiveData<String> = _completePrice


    fun sendPriceChange(invNo: String, price:String, userId:String){
        val hashMap = hashMapOf<String, String>()
        hashMap["INV_NO"] = invNo
        hashMap["PRICE_AMT"] = price
        hashMap["USERID"] = userId

        vmScope.launch {
            val response : BaseResp = repository.sendPriceChange(hashMap)

            if (response.PROC_YN == "Y") {
                setToastMsg("${R.string.change_complete}")
                // completePrice is posted only on success, so its observers keep the old price
                // when the change is refused.
                _completePrice.value = price
                _effectNum.value = 1

            } else {
                _effectNum.value = 0

                setDialogErrMsg(response.PROC_MSG)
            }

            hideLoading()
        }
    }
}
