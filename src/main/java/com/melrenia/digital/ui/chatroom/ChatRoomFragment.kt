package com.melrenia.digital.ui.chatroom

/**
 * Top-level and public, so every reference sees a changed value.
 */
const val STATION_ID = "id_station"
const val STATION_PHONE = "station_phone"
const val NOTIFICATION_MESSAGE_ID = "notification_message_id"
const val URI_IMAGE = "uri_image"
const val DOWNLOAD_IMAGE = "download_image"
const val CHAT_ACTIVO = "chat_activo"
