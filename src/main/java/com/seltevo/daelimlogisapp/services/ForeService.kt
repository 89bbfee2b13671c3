/*
 * Started service driven by two custom Intent actions. The start action promotes it to the
 * foreground with the notification built by ForeNotification. The stop action leaves the
 * foreground, removes that notification and stops the service. onStartCommand dispatches on the
 * action, so a null or unknown action changes nothing.
 */
package com.seltevo.daelimlogisapp.services

import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder

import com.seltevo.daelimlogisapp.ui.notification.ForeNotification

class ForeService : Service() {
    companion object {
        const val TAG = "kis"
        /**
         * Id under which the foreground notification is posted through startForeground.
         */
        const val NOTIFICATION_ID = 20
    }

    /**
     * Returning null means clients cannot bind; the service is used only through start commands.
     */
    override fun onBind(p0: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
    }

    // 서비스 동작 중
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            "com.seltevo.daelimlogisapp.action.startforeground" -> {
                startForegroundService()
            }
            "com.seltevo.daelimlogisapp.action.stopforeground" -> {
                stopForegroundService()
            }
        }

        // 스타트커맨드 일 때 START_STICKY 로 표현, 서비스가 꺼져도 계속 실행
        return Service.START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun startForegroundService() {
        // The foreground promotion is made here only on API 26 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(NOTIFICATION_ID, ForeNotification.createNotification(this))
        }else{
            TODO("VERSION.SDK_INT < O")
        }
    }

    private fun stopForegroundService(){
        // Passing true also removes the notification before stopSelf ends the service.
        stopForeground(true)
        stopSelf()
    }
}
