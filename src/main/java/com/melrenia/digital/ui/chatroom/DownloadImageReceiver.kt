/*
 * Broadcast receiver bound to one DownloadManager download id. On each broadcast it queries that
 * download's status. Once the download has succeeded, it fills the circular indicator, calls the
 * fragment's setVisibilityIndicatorDownload and resets the shared StatusDownload fields. It then
 * saves the image from urlImage through the view model on the IO dispatcher. Any other status
 * leaves everything unchanged.
 */
package com.melrenia.digital.ui.chatroom

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.lifecycle.lifecycleScope

import com.google.android.material.progressindicator.CircularProgressIndicator

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DownloadImageReceiver(private val downloadManager: DownloadManager,
                            private val id: Long,
                            private val circularIndicator: CircularProgressIndicator,
                            private val fragment: ChatRoomFragment,
                            private val urlImage: String): BroadcastReceiver()
{
    override fun onReceive(context: Context?, intent: Intent?)
    {
        val query = DownloadManager.Query().setFilterById(id)

        val cursor = downloadManager.query(query)

        // moveToFirst is false when DownloadManager no longer knows the id; the cursor is still
        // closed below.
        if (cursor.moveToFirst()) {
            val columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
            val downloadStatus = cursor.getInt(columnIndex)

            if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL)
            {
                circularIndicator.setProgress(100,true)
                fragment.setVisibilityIndicatorDownload()

                //Variables para storage progress
                StatusDownload.isDownload = false
                StatusDownload.idPosition = 0
                StatusDownload.progress = 0.0

                fragment.lifecycleScope.launch((Dispatchers.IO)) {
                    fragment.viewModel.saveImage(urlImage)
                }
            }
        }
        cursor.close()
    }

}
