/*
 * Holds an external user's id and whether their external notifications are on.
 */
package com.melrenia.digital.model.apientities.externalUser

data class DataResponse(val idUser: Int, val externalNotifications: Boolean)
