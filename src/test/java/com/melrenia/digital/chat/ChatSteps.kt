package com.melrenia.digital.chat

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import com.melrenia.digital.AppHarness.shownOrNull
import com.melrenia.digital.adapter.chatroom.ChatRoomAdapter
import com.melrenia.digital.utils.loader.LoadingView
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import com.melrenia.digital.AppHarness
import com.melrenia.digital.R
import com.melrenia.digital.model.apientities.chatroom.Message
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.chatroom.ChatRoomFragment
import java.net.HttpURLConnection
import java.net.URL

/** The steps the chat tests share: a user taps from the start into a station's chat room. */
object ChatSteps {


    fun find(id: Int): View = AppHarness.find(id)

    /** From the start: home's chat button, the e-mail login ([email], secreto123), the list of rooms, room [row] of it, until [shown]. */
    fun openRoom(email: String, row: Int, shown: () -> Boolean = { shownOrNull(R.id.et_message) != null }) {
        AppHarness.startHome()
        AppHarness.click(AppHarness.find(R.id.btnChatroom))
        AppHarness.emailLogin(email)
        AppHarness.waitUntil("home, logged in") { AppHarness.current() is MainActivity && shownOrNull(R.id.btnChatroom) != null }
        AppHarness.click(AppHarness.find(R.id.btnChatroom))
        AppHarness.waitUntil("the list of rooms") { ((shownOrNull(R.id.rvChatrooms) as RecyclerView?)?.childCount ?: 0) > 0 }
        AppHarness.click((AppHarness.find(R.id.rvChatrooms) as RecyclerView).getChildAt(row))
        AppHarness.waitUntil("the room") { AppHarness.fragment<ChatRoomFragment>() != null && shown() }
    }

    /** The room has loaded its messages (its list is set up). */
    fun loaded(): Boolean = (shownOrNull(R.id.rv_chat_list) as RecyclerView?)?.adapter != null && !LoadingView.isShowingDialog()

    /** The messages the room's list holds, newest first; none while the list has no messages adapter yet. */
    fun listedMessages(): List<Message> = ((shownOrNull(R.id.rv_chat_list) as RecyclerView?)?.adapter as? ChatRoomAdapter)?.let { adapter ->
        (0 until adapter.itemCount).map { adapter.getItem(it) }
    }.orEmpty()

    /** The kinds of the messages the room's list holds, newest first. */
    fun listedKinds(): List<String> = listedMessages().map { it.typeMessage }

    /** The device's gallery answers the app's pick with a one-colour image; its bytes. */
    fun pickFromGallery(color: Int): ByteArray {
        val bytes = ByteArrayOutputStream().also {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val uri = Uri.parse("content://media/external/images/media/" + System.nanoTime() % 100_000)
        shadowOf(AppHarness.app.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(bytes) }
        val request = AppHarness.outsideIntents.last { it.action == Intent.ACTION_PICK }
        shadowOf(AppHarness.current()).receiveResult(request, Activity.RESULT_OK, Intent().setData(uri))
        AppHarness.idle()
        return bytes
    }

    /** The messages the room's list holds. */
    fun listed(): Int = (shownOrNull(R.id.rv_chat_list) as RecyclerView?)?.adapter?.itemCount ?: 0

    /** The rows of the room's list that show another user's message; none while the list is hidden. */
    fun receivedRows(): List<View> = (shownOrNull(R.id.rv_chat_list) as RecyclerView?)?.let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it) }.filter { it.findViewById<View>(R.id.btnReport) != null }
    }.orEmpty()

    /** Another user's device writes a message (text, or [type] with [attachment]) into room [idPlaza] at [ts], as the app does. */
    fun arrives(idPlaza: Int, idUser: Int, userName: String, text: String, type: String = "text", attachment: String? = null,
                ts: String = System.currentTimeMillis().toString()) {
        FirebaseFirestore.getInstance().collection("chatroom_$idPlaza").document("$idPlaza-$idUser-$ts")
            .set(Message(idUser, text, ts, type, userName, "", "user", attachment))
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
