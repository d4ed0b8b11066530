/*
 * Polls DownloadManager in a loop with no pause for one download id, pushing whole-percent
 * progress to a circular indicator. It blocks its thread until the download fails, leaves the
 * running states, disappears, or passes 95 percent.
 */
package com.melrenia.digital.ui.chatroom

import android.app.DownloadManager

import com.google.android.material.progressindicator.CircularProgressIndicator

fun ChatRoomFragment.trackDownloadProgress(downloadManager: DownloadManager, id: Long, circularIndicator: CircularProgressIndicator, chatRoomFragment: ChatRoomFragment)

{
    var progress = 0.0

    while (true) {
        val query = DownloadManager.Query().setFilterById(id)
        val cursor = downloadManager.query(query)
        try {

        if (cursor.moveToFirst()) {
            val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
            when (status) {
                DownloadManager.STATUS_RUNNING -> {
                    val bytesTotal = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                    if (bytesTotal > 0) {
                        val bytesDownloaded = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                        val progressAux = (bytesDownloaded * 100 / bytesTotal).toDouble()

                        // Only increases are drawn, so the indicator never moves backwards.
                        if(progress < progressAux)
                        {
                            circularIndicator.setProgress(progressAux.toInt(), true)
                            progress = progressAux
                        }

                        // Polling stops above 95 percent; the success path in
                        // DownloadImageReceiver sets the indicator to 100.
                        if(progress > 95.0){
                            break
                        }
                    }
                }
                DownloadManager.STATUS_FAILED -> {chatRoomFragment.viewModel._onDownloadError.postValue(true); break}
                // Pending and paused keep the loop going; success or any other status ends it.
                DownloadManager.STATUS_PENDING, DownloadManager.STATUS_PAUSED -> {}
                else -> break
            }
        }else{
            break
        }
        } finally {
            cursor.close()
        }
    }
}
