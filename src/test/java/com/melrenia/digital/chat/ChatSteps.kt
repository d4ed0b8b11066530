package com.melrenia.digital.chat

import android.view.View
import com.melrenia.digital.AppHarness.shownOrNull
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import com.melrenia.digital.AppHarness
import com.melrenia.digital.R
import com.melrenia.digital.model.apientities.chatroom.Message
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.chatroom.ChatRoomFragment
import com.melrenia.digital.ui.home.HomeFragment
import com.melrenia.digital.ui.login.LoginActivity
import com.melrenia.digital.ui.login.LoginSocialActivity
import java.net.HttpURLConnection
import java.net.URL

/** The steps the chat tests share: a user taps from the start into a station's chat room. */
object ChatSteps {


    fun find(id: Int): View = AppHarness.find(id)

    /** From the start: home's chat button, the e-mail login ([email], secreto123), the list of rooms, room [row] of it. */
    fun openRoom(email: String, row: Int) {
        AppHarness.start()
        AppHarness.waitUntil("the consent dialog") { shownOrNull(R.id.btnPositive) != null }
        AppHarness.click(AppHarness.find(R.id.btnPositive))
        AppHarness.waitUntil("home") { AppHarness.fragment<HomeFragment>() != null && shownOrNull(R.id.btnPositive) == null }
        AppHarness.click(AppHarness.find(R.id.btnChatroom))
        AppHarness.waitUntil("the login choice") { AppHarness.current() is LoginSocialActivity }
        AppHarness.click(AppHarness.find(R.id.btnEmailLogin))
        AppHarness.waitUntil("the e-mail login") { AppHarness.current() is LoginActivity }
        (AppHarness.find(R.id.etEmail) as EditText).setText(email)
        (AppHarness.find(R.id.etPass) as EditText).setText("secreto123")
        AppHarness.click(AppHarness.find(R.id.btnContinue))
        AppHarness.waitUntil("home, logged in") { AppHarness.current() is MainActivity && shownOrNull(R.id.btnChatroom) != null }
        AppHarness.click(AppHarness.find(R.id.btnChatroom))
        AppHarness.waitUntil("the list of rooms") { ((shownOrNull(R.id.rvChatrooms) as RecyclerView?)?.childCount ?: 0) > 0 }
        AppHarness.click((AppHarness.find(R.id.rvChatrooms) as RecyclerView).getChildAt(row))
        AppHarness.waitUntil("the room") { AppHarness.fragment<ChatRoomFragment>() != null && shownOrNull(R.id.et_message) != null }
    }

    /** The messages the room's list holds. */
    fun listed(): Int = (shownOrNull(R.id.rv_chat_list) as RecyclerView?)?.adapter?.itemCount ?: 0

    /** The rows of the room's list that show another user's message. */
    fun receivedRows(): List<View> = (AppHarness.find(R.id.rv_chat_list) as RecyclerView).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it) }.filter { it.findViewById<View>(R.id.btnReport) != null }
    }

    /** Another user's device writes a text message into room [idPlaza], as the app does. */
    fun arrives(idPlaza: Int, idUser: Int, userName: String, text: String) {
        val ts = System.currentTimeMillis().toString()
        FirebaseFirestore.getInstance().collection("chatroom_$idPlaza").document("$idPlaza-$idUser-$ts")
            .set(Message(idUser, text, ts, "text", userName, "", "user"))
    }

    /** The messages stored in the Firestore stand-in for room [idPlaza]. */
    fun stored(idPlaza: Int): List<Message> =
        FirebaseFirestore.getInstance().collection("chatroom_$idPlaza").get().result.toObjects(Message::class.java)

    /** A POST (GET without [body]) to the API stand-in as the seed user [uid]: the server's stored state. */
    fun post(path: String, uid: String, body: String? = null): String {
        val port = Integer.getInteger("standin.api.port", standin.api.ApiServer.DEFAULT_PORT)
        val connection = URL("http://127.0.0.1:$port/api/$path").openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "standin-token.$uid")
        if (body != null) {
            connection.requestMethod = "POST"; connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        return connection.inputStream.bufferedReader().readText()
    }
}
