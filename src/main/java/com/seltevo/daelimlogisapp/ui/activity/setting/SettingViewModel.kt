/*
 * Holds settings-screen state as LiveData and drives the in-app update. On creation it fetches
 * update info, strips non-digits from the server and installed version names, and compares them as
 * integers. When the server's is higher, it enqueues the APK with DownloadManager and polls
 * progress through RetrieveProgressCallable until RetrieveDoneCondition ends the loop, then opens
 * the file with an install intent. Download and install share the fixed name daerim.apk in the
 * first external downloads directory, and the poll lives in compositeDisposable.
 */
package com.seltevo.daelimlogisapp.ui.activity.setting

import android.annotation.SuppressLint
import android.app.Application
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.util.Log

import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.seltevo.daelimlogisapp.DaelimApplication
import com.seltevo.daelimlogisapp.R
import com.seltevo.daelimlogisapp.common.DaelimPrefs
import com.seltevo.daelimlogisapp.data.response.NoticeResp
import com.seltevo.daelimlogisapp.data.response.ScanResultDetailResp
import com.seltevo.daelimlogisapp.database.Repository
import com.seltevo.daelimlogisapp.ui.activity.BaseViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class SettingViewModel(
    private val repository: Repository,
    application: Application
) : BaseViewModel(application) {

    private var _noticeList = MutableLiveData<List<NoticeResp>>()
    val noticeList: LiveData<List<NoticeResp>> get() = _noticeList

    private var _userChk = MutableLiveData<String>()
    val userChk: LiveData<String> get() = _userChk

    private var _scanResultDataDetail = MutableLiveData<List<ScanResultDetailResp>>()
    val scanResultDataDetail: LiveData<List<ScanResultDetailResp>> get() = _scanResultDataDetail

    // 최신 버전
    private var _appVerSion = MutableLiveData<String>()
    val appVerSion: LiveData<String> get() = _appVerSion

    init {
        // The update check starts as soon as the view model is built, so the screen makes no call
        // for it.
        getUpdateInfo()
    }

    /**
     * Stays -1 until downloadFile stores the id returned by enqueue.
     */
    private var downloadId : Long = -1

    // 물류센터 예약 사용자 여부 통신
    fun getUserCHK(telNum: String){
        showLoading()
        val hashMap : HashMap<String, String> = HashMap()
        hashMap["STCD"] = DaelimPrefs.STCD   // 물류센터 코드
        hashMap["STCD_SEQ"] = DaelimPrefs.STCD_SEQ   // 물류센터 코드 순번
        hashMap["USERID"] = telNum             // 전화번호

        Log.e("kis", "hashMap : $hashMap")
        // A PROC_YN of Y publishes TEL_NO, and any other value shows PROC_MSG as a dialog; loading
        // is hidden on both paths.
        vmScope.async{
            val result = repository.getUserCHK(hashMap)
            if(result.PROC_YN == "Y"){
                _userChk.value = result.TEL_NO
            }else{
                setDialogErrMsg(result.PROC_MSG!!)
            }
            hideLoading()
        }
    }


    // 업데이트 정보
    fun getUpdateInfo() {
        vmScope.launch {
            val result = repository.getUpdateInfo()
            _appVerSion.value = result.VERSION
            val regex = "[^0-9]".toRegex()

            // Keeps only digits, so 1.2.3 becomes 123; a name with no digits throws
            // NumberFormatException.
            val version = result.VERSION.replace(regex, "").toInt()

            if (getAppVersion() < version) {
                // The two parts are joined directly, so APP_PATH must end with a separator.
                downloadFile(result.APP_PATH + result.FILE_NAME)
            } else {
                setToastMsg("최신버전 입니다")
            }
            Log.e("kis","result : $result")
            Log.e("kis","result : ${result.APP_PATH}")
            Log.e("kis","getAppVersion : ${getAppVersion()}")
        }
    }


    /**
     * Uses the same digit stripping as getUpdateInfo so the two numbers compare directly.
     */
    fun getAppVersion() : Int {
        val packageInfo = DaelimApplication.appContext.packageManager.getPackageInfo(DaelimApplication.appContext.packageName, 0)
        val appVersion = packageInfo.versionName
        val regex = "[^0-9]".toRegex()
        val appVer = appVersion.replace(regex, "").toInt()
        return appVer
    }


    fun downloadFile(url: String) {
        val downloadManager = DaelimApplication.appContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // Index 0 is the primary external storage; startUpdate rebuilds this same path to find the
        // file.
        val file = DaelimApplication.appContext.getExternalFilesDirs(Environment.DIRECTORY_DOWNLOADS)[0]
        val path = file.path
        val file2 = File(path,"daerim.apk")
        // Removes an earlier daerim.apk so the new download takes its place.
        if (file2.exists())
            file2.delete()

        Log.e("kis", "url111 : $url")
        Log.e("kis", "url111 : ${url.replace("\\", "/")}")
        Log.e("kis", "file : ${file2.absolutePath}")

        // Backslashes become slashes so a Windows-style path parses as a URI; for example, a\b.apk
        // becomes a/b.apk.
        val uri = Uri.parse(url.replace("\\","/"))
        val request = DownloadManager.Request(uri)
        request.setDestinationUri(Uri.fromFile(file2))
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setTitle(DaelimApplication.appContext.getString(R.string.app_name))
        request.setDescription(DaelimApplication.appContext.getString(R.string.app_name))

        downloadId = downloadManager.enqueue(request)
        retrieve(downloadId)
    }

    private fun retrieve(id:Long){
        val downloading = AtomicBoolean(true)
        // Each round queries once on the io scheduler and delivers the value on the main thread a
        // second later. repeatUntil then checks the flag and, while it is still set, subscribes
        // again.
        compositeDisposable.add(Observable.fromCallable(RetrieveProgressCallable(id))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()) // run & notify result on the mainThread
            .delay(1, TimeUnit.SECONDS) // delays each progress value by one second
            .repeatUntil(RetrieveDoneCondition(downloading)) // keeps repeating the task until the APK is completely downloaded.
            .subscribe({ progress ->
                if (progress == null || progress != 100) {
                    showLoading()
                } else {
                    hideLoading()
                    startUpdate()
                    downloading.set(false)
                 }
            }))

    }

   @SuppressLint("IntentReset")
   fun startUpdate() {
       val file = DaelimApplication.appContext.getExternalFilesDirs(Environment.DIRECTORY_DOWNLOADS)[0]
       val path = file.path
       val fileNm = "daerim.apk"
       val file2 = File(path, fileNm)
       val context = DaelimApplication.appContext
       // The authority must match a FileProvider declared for the app; the content URI plus the
       // read grant lets the installer read this app-private file.
       val contentUri = FileProvider.getUriForFile(context, "com.seltevo.daelimlogisapp.provider", file2)
       val intent = Intent(Intent.ACTION_VIEW).apply {
           addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
           addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
           // Needed because the intent starts from the application context rather than from an
           // activity.
           addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
           putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)

           setData(contentUri)
       }
       DaelimApplication.appContext.startActivity(intent)
    }
}
