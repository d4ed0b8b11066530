/*
 * Broadcast receiver that, when fired, checks whether the DownloadManager entry with this id
 * finished successfully. If so, it fills the indicator to 100, lets the fragment adjust indicator
 * visibility, resets the shared StatusDownload state and saves urlImage through the view model on
 * an IO coroutine.
 */
package com.melrenia.digital.ui.chatroom_live

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.melrenia.digital.ui.chatroom.StatusDownload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class DownloadCompleteReceiver(
    private val downloadManager: DownloadManager,
    private val id: Long,
    private val circularIndicator: CircularProgressIndicator,
    private val fragment: ChatRoomLiveFragment,
    private val urlImage: String
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val cursor = downloadManager.query(DownloadManager.Query().setFilterById(id))
        
        // use closes the cursor on every path, and an empty cursor for an unknown id does nothing.
        cursor.use { if (cursor.moveToFirst()) {
            val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
            
            // Any status other than success, including failure, leaves the indicator and
            // StatusDownload untouched.
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                circularIndicator.setProgress(100, true)
                
                fragment.setVisibilityIndicatorDownload()
                StatusDownload.isDownload = false
                StatusDownload.idPosition = 0
                StatusDownload.progress = 0.0
                
                // The save runs in the fragment's lifecycle scope, so it is cancelled if that
                // scope ends.
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    fragment.viewModel.saveImage(urlImage)
                }
            }
        } }
    }
}
