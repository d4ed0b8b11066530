/*
 * After 400 ms, logs the chat-message analytics event as an image, with the station name
 * uppercased in Locale.ROOT or empty when no station matches, then smooth-scrolls the fragment's
 * list to position 0.
 */
package com.melrenia.digital.ui.chatroom_live

import com.google.firebase.analytics.ktx.logEvent
import com.melrenia.digital.utils.stations.StationsData
import java.util.Locale
import kotlinx.coroutines.delay

suspend fun sendImageResultDelayed(mFragment: ChatRoomLiveFragment){
    delay(400)
    val fireBaseAnalytics = mFragment.firebaseAnalytics
    fireBaseAnalytics.logEvent("mensaje_chatroom") {
        param("plaza", StationsData.stationsList?.firstOrNull {
            it.idPlaza == mFragment.stationId
        }?.name?.uppercase(Locale.ROOT)?:"")
        param("tipoMensaje", "image")
    }
    mFragment.binding.rvChatList.smoothScrollToPosition(0)
}
