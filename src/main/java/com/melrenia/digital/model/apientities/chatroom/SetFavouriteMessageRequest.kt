/*
 * Holds the mutable fields of a set-favourite request for a chat message, with its author's
 * details and content.
 */
package com.melrenia.digital.model.apientities.chatroom

data class SetFavouriteMessageRequest(

    var idPlaza: Int,
    var idMessageFirebase: String,
    var typeMessage: String,
    var userName: String,
    var userPhoto: String?,
    var userId: Int,
    var userRole: String?,
    var message: String,
    var attachment: String? = null

) {

    /**
     * The no-argument constructor gives both ids -1 and the other fields empty strings, so
     * attachment is empty rather than its null default.
     */
    constructor() : this(-1, "", "", "", "", -1, "", "", "")

}
