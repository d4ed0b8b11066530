/*
 * Models one chat message with sender details, type, optional attachment, mentions and campaigns.
 */
package com.melrenia.digital.model.apientities.chatroom

import com.melrenia.digital.model.entities.chatroom.Mention
import java.util.ArrayList

data class Message(
    var idUser: Int,
    var message: String,
    var timestamp: String,
    var typeMessage: String,
    var userName: String,
    var userPhoto: String?,
    var userRole: String?,
    val attatchment: String? = null,
    val mentions: ArrayList<Mention>? = null,
    val campaigns: ArrayList<String>? = null
) {
    /**
     * A no-argument constructor that fills placeholders: id -1, blank strings, and empty rather
     * than null lists.
     */
    constructor() : this(-1, "", "", "", "", "", "", null, ArrayList(), ArrayList())

    fun getTimestampVal() : Long {
        // Parses the string timestamp, so a non-numeric value throws NumberFormatException.
        return timestamp.toLong()
    }
}
