/*
 * Logs a mensaje_chatroom Firebase event for a sent image 400 ms after being called, then scrolls
 * the chat list back to position 0.
 */
package com.melrenia.digital.ui.chatroom

import com.google.firebase.analytics.ktx.ParametersBuilder
import com.melrenia.digital.utils.stations.StationsData

import kotlinx.coroutines.delay

suspend fun ChatRoomFragment.sendImageResultAnalytics(chatRoomFragment: ChatRoomFragment)
{
    delay(400)

    val params = ParametersBuilder().apply {
        var plaza = ""
        // If stationsList is null or no idPlaza matches, plaza is sent empty.
        StationsData.stationsList?.firstOrNull { it.idPlaza == chatRoomFragment.stationId }?.let {
            plaza = it.name?.uppercase() ?: ""
        }
        param("plaza", plaza)
        param("tipoMensaje", "image")
    }
    chatRoomFragment.firebaseAnalytics.logEvent("mensaje_chatroom", params.bundle)
    chatRoomFragment.binding.rvChatList.smoothScrollToPosition(0)
}
