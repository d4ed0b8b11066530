/*
 * Notification paging parameters; limit and offset both default to null.
 */
package com.melrenia.digital.model.apientities.profile

import com.google.gson.annotations.SerializedName

data class NotificationRequest(
    @SerializedName("limit") var limit: Int?=null,
    @SerializedName("offset") var offset: Int?=null
)
