/*
 * Download states as a sealed set; only Downloading carries a progress value and Paused a message,
 * the rest are singleton objects.
 */
package com.melrenia.digital.utils.link

sealed interface DownloadStatus {
    object None : DownloadStatus
    object Completed : DownloadStatus
    data class Downloading(val progress: Int) : DownloadStatus
    data class Paused(val message: String) : DownloadStatus
    object InsufficientSpace : DownloadStatus
    object UnknownError : DownloadStatus
}
