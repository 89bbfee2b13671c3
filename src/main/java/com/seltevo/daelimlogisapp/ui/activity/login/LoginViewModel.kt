/*
 * Holds the login form state and sends the entered phone number and password to the repository's
 * auth call. At construction, a saved empNo and phone number from DaelimPrefs prefill the two
 * LiveData fields. When PROC_YN is "Y", the response's user fields go into DaelimPrefs and an
 * AuthEntity row, and then MainActivity is requested through activityToStart. Otherwise PROC_MSG
 * is shown as a dialog error. The loading indicator is shown before the request and hidden after
 * either outcome.
 */
package com.seltevo.daelimlogisapp.ui.activity.login

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.seltevo.daelimlogisapp.DaelimApplication
import com.seltevo.daelimlogisapp.common.CommonUtil
import com.seltevo.daelimlogisapp.common.DaelimPrefs
import com.seltevo.daelimlogisapp.database.DBManager
import com.seltevo.daelimlogisapp.database.Repository
import com.seltevo.daelimlogisapp.database.entity.AuthEntity
import com.seltevo.daelimlogisapp.ui.activity.BaseViewModel
import com.seltevo.daelimlogisapp.ui.activity.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("StaticFieldLeak")
class LoginViewModel(private val repository: Repository, application: Application): BaseViewModel(application) {

    var password = MutableLiveData<String>()
    var tel = MutableLiveData<String>()

    fun getAppVersion(): String {
        val packageInfo = DaelimApplication.appContext.packageManager.getPackageInfo(DaelimApplication.appContext.packageName, 0)
        return packageInfo.versionName
    }

    init {
        // 기존에 로그인한 정보가 남아있을때
        if(DaelimPrefs.empNo.length > 0){
            password.value = DaelimPrefs.empNo
            tel.value = CommonUtil.setPhoneNumberHyphen(DaelimPrefs.phoneNumber)
        }
    }

    fun login(tel: String, pw: String){
        showLoading()

        val map = HashMap<String, String>().apply {
            // Keeps only digits, so "010-1234-5678" is sent as "01012345678". This strips the
            // hyphens that init adds to the prefilled tel value.
            put("USERTEL", tel.replace(Regex("[^0-9]"), ""))
            put("USERPW", pw)
        }

        vmScope.launch {
            val resp = repository.getAuth(map)

            if(resp.PROC_YN == "Y"){
                DaelimPrefs.empNo = password.value.toString()
                DaelimPrefs.USERNM = resp.USERNM
                DaelimPrefs.STCD = resp.STCD
                DaelimPrefs.STCD_SEQ = resp.STCD_SEQ
                // The database write runs on the IO dispatcher, and the navigation below waits for
                // it to finish.
                withContext(Dispatchers.IO) { DBManager.getInstance(DaelimApplication.appContext).AuthDao().upsert(AuthEntity(CommonUtil.getUserPhone(), "", "", "", "", resp.STCD, resp.STCD_SEQ, resp.USERNM)) }

                activityToStart.value = MainActivity::class to null
            }else{
                setDialogErrMsg(resp.PROC_MSG)
            }

            hideLoading()
        }
    }
}
