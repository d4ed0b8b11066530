/*
 * Holds one process-wide set of mutable download status fields.
 */
package com.melrenia.digital.ui.chatroom

object StatusDownload {
    var urlImage: String?= null
    var progress: Double = 0.0
    var isDownload: Boolean = false
    var idPosition: Int = 0
}
