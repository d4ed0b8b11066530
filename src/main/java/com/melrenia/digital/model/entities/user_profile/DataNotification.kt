/*
 * Describes one notification with its title, message, send date, topic and click action, every
 * field nullable and mutable.
 */
package com.melrenia.digital.model.entities.user_profile

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-argument instance holds nulls and a fresh Attatchment.
 */
data class DataNotification(@SerializedName("idNotification") var idNotification: Int? = null, @SerializedName("title") var title: String? = null, @SerializedName("message") var message: String? = null, @SerializedName("sendDate") var sendDate: String? = null, @SerializedName("topic") var topic: String? = null, @SerializedName("clickAction") var clickAction: String? = null, @SerializedName("attatchment") var attatchment: Attatchment? = Attatchment())
