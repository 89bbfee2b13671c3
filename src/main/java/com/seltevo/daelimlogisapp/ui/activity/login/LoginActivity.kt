/*
 * Runs the login screen. It binds the layout to LoginViewModel and forwards that view model's
 * events (screens to open, toasts, error dialogs) to the UI. Each creation also writes BaseData's
 * scheduled times to the Base02 table on an IO coroutine. On start it checks the runtime
 * permissions in Features.PERMISSIONS. Once they are granted, either already or through the
 * request result, it reads the SIM line number, turns "+82" into "0", saves it in DaelimPrefs and
 * shows it in tvTel.
 */
package com.seltevo.daelimlogisapp.ui.activity.login

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import com.seltevo.daelimlogisapp.R
import com.seltevo.daelimlogisapp.common.BaseData
import com.seltevo.daelimlogisapp.common.DaelimPrefs
import com.seltevo.daelimlogisapp.common.Features
import com.seltevo.daelimlogisapp.databinding.ActivityLoginWhiteBinding
import com.seltevo.daelimlogisapp.ui.activity.BaseActivity
import com.seltevo.daelimlogisapp.ui.activity.setting.SettingViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginActivity : BaseActivity() {

    /**
     * Koin supplies both view models. SettingViewModel is used here only for its toast messages.
     */
    private val viewModel : LoginViewModel by viewModel()
    private val settingViewModel : SettingViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout's bindings read from this view model, so it is set before any observer can
        // deliver values.
        val binding : ActivityLoginWhiteBinding = DataBindingUtil.setContentView(this, R.layout.activity_login_white)
        binding.viewModel = viewModel

        initView()
        initEvent()
        initObserve()

        setBaseDB()

    }

    override fun onResume() {
        super.onResume()

    }

    override fun initView() {
        //최신 버전 유무 체크
        settingViewModel.toastMsg.observe(this@LoginActivity) { showToast(it) }


    }

    override fun initEvent() {

        permissionCheck()

    }

    private fun initObserve() {

        // Each event is a pair of an activity class and an optional Bundle. The extras are copied
        // into the intent only when the Bundle is non-null.
        viewModel.activityToStart.observe(this@LoginActivity) {
            val intent : Intent = Intent(this@LoginActivity, it.first.java)

            if(it.second != null) {
                intent.putExtras(it.second!!)
            }

            startActivity(intent)

        }

        viewModel.toastMsg.observe(this@LoginActivity) {
            showToast(it)
        }
        
        viewModel.dialogErrMsg.observe(this@LoginActivity) {
            
            //빈 메시지가 넘어왔을 땐 다이얼로그 호출하지 않음
            if(it.isNotEmpty()) showMessageDialog(getString(R.string.title_login), it)
            
        }

    }

    private fun permissionCheck() {

        if (Build.VERSION.SDK_INT < 23 ) getUsimPhoneNumber()
        //마시멜로 미만 버전은 런타임 권한 요청이 필요 없음
        else {

            //필요한 권한 중 하나라도 없을 때
            if (!hasPermissions(this, *Features.PERMISSIONS)) {
                // 권한 요청창 출력
                ActivityCompat.requestPermissions(this, Features.PERMISSIONS, REQUEST_READ_PHONE_STATE)
            } else getUsimPhoneNumber()

        }

    }

    // 권한을 가지고 있는지 체크하는 메소드 이며 퍼미션이 존재한다면 true, 존재하지 않다면 false를 반환함
    private fun hasPermissions(context: Context, vararg permissions: String): Boolean = permissions.all {
        ActivityCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    // 권한 요청을 한 뒤 사용자가 확인을 했을 때 호출되는 콜백 메서드
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {

        // The request code decides the branch. Only REQUEST_READ_PHONE_STATE reaches the
        // phone-number path; any other code shows the settings dialog.
        when (requestCode) {

            //전화 정보 권한 요청의 결과일 때
            REQUEST_READ_PHONE_STATE -> {
                // grantResults is matched to permissions by index. The isNotEmpty guard skips
                // everything when the request ends with no results. The number is read once for
                // each granted entry that is READ_PHONE_STATE or READ_PHONE_NUMBERS, so it is read
                // twice when both are granted.
                for ((i, permission) in permissions.withIndex()) {
                    if (grantResults.isNotEmpty() && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        if (permission == Manifest.permission.READ_PHONE_STATE || permission == Manifest.permission.READ_PHONE_NUMBERS) {
                            getUsimPhoneNumber()
                        }
                    }
                }

                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }

            else -> {
                val builder = AlertDialog.Builder(this)
                builder.setTitle("앱 권한")
                builder.setMessage("해당 앱의 원할한 기능을 이용하시려면 애플리케이션 정보>권한> 에서 모든 권한을 허용해 주십시오")
                builder.setPositiveButton("권한설정") { dialog, which ->
                    val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                    // The package URI makes the system settings screen open on this app's own
                    // details page.
                    intent.data = Uri.parse("package:${applicationContext.packageName}")
                    startActivity(intent)
                    dialog.cancel()
                }

                builder.setNegativeButton("취소") { dialog, which ->
                    dialog.cancel()
                }
                builder.show()
            }

        }
    }

    override fun onBackClick() {
        TODO("Not yet implemented")
    }

    //휴대전화 번호 얻기
    private fun getUsimPhoneNumber() {

        val tMgr = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        // line1Number can be null or empty when the SIM has no stored number. In that case only a
        // failure toast is shown, and the previously saved value stays in DaelimPrefs.
        if (tMgr.line1Number != null && tMgr.line1Number.isNotEmpty()) {
            // Every "+82" is replaced, so "+821012345678" is stored as "01012345678". A number
            // that is already local passes through unchanged.
            DaelimPrefs.phoneNumber = tMgr.line1Number.replace("+82", "0")
            val textView : TextView = findViewById(R.id.tvTel)
            textView.text = DaelimPrefs.phoneNumber

        } else {

            Toast.makeText(this.applicationContext, "전화번호 실패", Toast.LENGTH_SHORT).show()
        }

        //저장된 번호가 있으면 국가번호(+82)를 0으로 바꿔 다시 저장
        DaelimPrefs.phoneNumber?.let { DaelimPrefs.phoneNumber = it.replace("+82", "0") }

    }

    private fun setBaseDB() {

        val list = BaseData.getScheduledTime()

        // Dispatchers.IO keeps the database write off the main thread. The list is built
        // beforehand, on the calling thread.
        CoroutineScope(Dispatchers.IO).launch {

            dbManager.Base02Dao().upsert(list)

        }

    }

    //뒤로가기 버튼 이벤트
    override fun onBackPressed() {
        // The back key shows the finish dialog instead of closing the screen right away.
        showFinishDialog()
    }

    //상수 모음
    companion object {

        //권한 획득시 사용할 request code
        private const val REQUEST_READ_PHONE_STATE = 1

    }

}
