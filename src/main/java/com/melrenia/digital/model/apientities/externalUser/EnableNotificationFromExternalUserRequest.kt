/*
 * Request body naming, by id, the user whose notifications to enable.
 */
package com.melrenia.digital.model.apientities.externalUser

data class EnableNotificationFromExternalUserRequest(var idUserNotifications: Int)
