/*
 * Fixed ids for the player notification and its content PendingIntent.
 */
@file:JvmName("PlayerNotificationManagerKt")

package com.melrenia.digital.utils.notifications

const val PLAYER_NOTIFICATION_ID = 808
const val PLAYER_NOTIFICATION_REQUEST_CODE = 404
