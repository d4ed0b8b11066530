package com.melrenia.digital.model.entities.user_profile

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Class [NotificationResponse] contains the notification response
 *
 * @property error implies the error of the service
 * @property dataNotification contains the array of type [ArrayList] containing the class type [DataNotification]
 */
data class NotificationResponse(
    @SerializedName("error")
    var error: String? = null,

    @SerializedName("data")
    var dataNotification: ArrayList<DataNotification> = ArrayList()
)
