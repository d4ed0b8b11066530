/*
 * Handles the system broadcast sent when a DownloadManager download ends. It reads the download's
 * status by ID and, only on success, finds the episode queued in OngoingDownloads under that ID.
 * It then drops that queue entry, stores the local file URI on the episode and saves it through
 * DownloadsDao. Failed or pending downloads leave the queue untouched, and the cursor is closed on
 * each path.
 */
package com.melrenia.digital.receiver

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.melrenia.digital.room.DownloadsDatabase
import com.melrenia.digital.utils.persistence.OngoingDownloads
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DownloadsReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {

        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)

        val query = DownloadManager.Query().setFilterById(downloadId)
        val cursor = downloadManager.query(query)
        // An empty cursor means the manager has no row for this ID.
        if (!cursor.moveToFirst()) {
            cursor.close()
            return
        }
        val downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
            val downloadUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
            val downloadsDao = DownloadsDatabase.getInstance(context).downloadsDao
            // Match the finished download with the episode queued under the same download ID
            val episode = OngoingDownloads.downloadingIdsUrls.find { it.first.toLong() == downloadId }?.second
            episode?.let {
                OngoingDownloads.downloadingIdsUrls.remove(Pair(downloadId, it))
                it.audioUri = downloadUri
                it.id = 0L
                // The DAO call suspends, and onReceive runs on the main thread.
                CoroutineScope(Dispatchers.IO).launch {
                    downloadsDao.insertDownloads(it)
                }
            }
        }
        cursor.close()
    }

}
