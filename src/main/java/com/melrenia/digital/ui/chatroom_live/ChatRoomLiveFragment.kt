package com.melrenia.digital.ui.chatroom_live

/**
 * Package-level constants, so every file here uses the same key strings.
 */
const val CHAT_ACTIVO = "chat_activo"
const val STATION_ID = "id_station"
const val STATION_PHONE = "station_phone"
const val NOTIFICATION_MESSAGE_ID = "notification_message_id"
const val URI_IMAGE = "uri_image"
const val DOWNLOAD_IMAGE = "download_image"
