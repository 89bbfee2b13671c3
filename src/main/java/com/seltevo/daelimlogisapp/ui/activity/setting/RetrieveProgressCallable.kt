/*
 * Looks up one DownloadManager entry by id and turns its byte counts into a whole percent,
 * returning 0 when nothing can be measured.
 */
package com.seltevo.daelimlogisapp.ui.activity.setting

import android.app.DownloadManager
import android.content.Context

import com.seltevo.daelimlogisapp.DaelimApplication

import java.util.concurrent.Callable

internal class RetrieveProgressCallable(private val id: Long) : Callable<Int> {
    override fun call(): Int {
        val downloadQuery = DownloadManager.Query()
        var progress = 0
        downloadQuery.setFilterById(id)
        val downloadManager =
            DaelimApplication.appContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val cursor = downloadManager.query(downloadQuery)
        // An unknown or removed id gives no row, so the result stays 0.
        if (!cursor.moveToFirst()) {
            cursor.close()
            return progress
        }
        val downloaded =
            cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
        val everything =
            cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
        // The total is 0 until the size is known, and this check keeps that from dividing by zero;
        // for example, 512 of 2048 bytes gives 25.
        if (everything != 0) {
            progress = (downloaded * 100f / everything).toInt()
        }
        cursor.close()
        return progress
    }
}
