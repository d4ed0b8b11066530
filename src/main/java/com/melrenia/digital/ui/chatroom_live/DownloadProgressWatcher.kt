/*
 * Drives the circular indicator by querying DownloadManager for one id over and over with no pause
 * between queries, so watch blocks its calling thread until a stop condition hits. Each round
 * reads the status and byte counts from a fresh cursor, and a failure is reported through the view
 * model's download-error LiveData.
 */
package com.melrenia.digital.ui.chatroom_live

import android.app.DownloadManager
import com.google.android.material.progressindicator.CircularProgressIndicator

/**
 * Polls DownloadManager for this id and mirrors its percentage on the indicator; stops on failure,
 * on any other status than running, pending or paused, or past 95%.
 */
internal class DownloadProgressWatcher(
    private val downloadManager: DownloadManager,
    private val id: Long,
    private val circularIndicator: CircularProgressIndicator,
    private val fragment: ChatRoomLiveFragment
) {
    /**
     * The method returns only through a break, and an id missing from the cursor ends it at once.
     */
    fun watch() {
        var lastProgress = 0.0
        
        while (true) {
            val cursor = downloadManager.query(DownloadManager.Query().setFilterById(id))
            try {
            if (cursor.moveToFirst()) {
                val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                
                when (status) {
                    DownloadManager.STATUS_RUNNING -> {
                        val totalSize = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                        // The size is unknown, typically -1, until the server reports it, and such
                        // rounds draw nothing.
                        if (totalSize > 0) {
                            val soFar = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                            val progress = ((soFar * 100) / totalSize).toDouble()
                            
                            // Only rising values are drawn, so the indicator never moves backward.
                            if (lastProgress < progress) {
                                circularIndicator.setProgress(progress.toInt(), true)
                                lastProgress = progress
                            }
                            
                            // At 96 or higher the loop exits, so the indicator stays at that value
                            // here.
                            if (lastProgress > 95.0) break
                        }
                    }
                    DownloadManager.STATUS_FAILED -> {
                        // postValue is used because watch may run off the main thread.
                        fragment.viewModel._onDownloadError.postValue(true)
                        break
                    }
                    // Waiting states keep polling without touching the indicator.
                    DownloadManager.STATUS_PENDING, DownloadManager.STATUS_PAUSED -> {}
                    // Any other status stops watching
                    else -> break
                }
            } else {
                // No row for this id, for example after the download is removed, ends watching.
                break
            }
            } finally {
                // The cursor is closed every round because each iteration queries a new one.
                cursor.close()
            }
        }
    }
}
