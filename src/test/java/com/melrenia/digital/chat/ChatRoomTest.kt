package com.melrenia.digital.chat

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.melrenia.digital.AppHarness
import com.melrenia.digital.R
import com.melrenia.digital.adapter.chatroom.SuggestionsAdapter
import com.melrenia.digital.chat.ChatSteps.arrives
import com.melrenia.digital.chat.ChatSteps.find
import com.melrenia.digital.chat.ChatSteps.listed
import com.melrenia.digital.chat.ChatSteps.openRoom
import com.melrenia.digital.chat.ChatSteps.post
import com.melrenia.digital.chat.ChatSteps.receivedRows
import com.melrenia.digital.AppHarness.shownOrNull
import com.melrenia.digital.chat.ChatSteps.stored
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Job 36: a station's chat room, and the chat terms it rests on. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChatRoomTest {

    @Test
    fun talentSendsMentionCampaignStickerAndGetsOthersMessage() {
        openRoom("carla@example.com", 0)
        val field = find(R.id.et_message) as EditText
        field.setText("Hola @an")
        AppHarness.waitUntil("the @ suggestions") { ((field as android.widget.MultiAutoCompleteTextView).adapter as SuggestionsAdapter?)?.suggestions?.isNotEmpty() == true }
        field.append("a")
        field.append(" vamos #Trivia #Estreno")
        // Typing with the keyboard up shows the send button; it is tapped before the keyboard goes.
        AppHarness.click(find(R.id.btn_send))
        AppHarness.waitUntil("the message is listed") { listed() == 1 }

        AppHarness.click(find(R.id.btnSticker))
        AppHarness.waitUntil("the stickers") { ((shownOrNull(R.id.rv_stickers) as RecyclerView?)?.childCount ?: 0) > 0 }
        AppHarness.click((find(R.id.rv_stickers) as RecyclerView).getChildAt(0))
        AppHarness.waitUntil("the sticker is listed") { listed() == 2 }

        arrives(1, 1, "ana", "Saludos desde Coyoacán")
        AppHarness.waitUntil("ana's message arrives") { listed() == 3 && receivedRows().isNotEmpty() }
        val star = receivedRows().first().findViewById<ImageView>(R.id.btnFav)!!
        AppHarness.click(star)
        AppHarness.screenshot("chat-room")

        val text = stored(1).first { it.typeMessage == "text" && it.idUser == 3 }
        assertEquals("Hola @ana vamos #Trivia #Estreno", text.message)
        assertEquals(listOf("ana"), text.mentions!!.map { it.userName })
        assertEquals(listOf("#Trivia", "#Estreno"), text.campaigns)
        assertTrue(stored(1).any { it.typeMessage == "sticker" && it.idUser == 3 && !it.attatchment.isNullOrEmpty() })
        AppHarness.waitUntil("the new campaign and the favourite are stored") {
            post("chatroom/getCampaigns", "uid-carla", """{"idPlaza":1}""").contains("#Estreno") &&
                post("chatroom/getFavorites", "uid-carla", """{"idPlaza":1,"typeMessage":"general","limit":10,"offset":0}""").contains("Coyoac")
        }
        assertEquals(R.drawable.icon_star_complete, shadowOf(star.drawable).createdFromResId)
    }

    @Test
    fun chatTermsMustBeAcceptedFirst() {
        openRoom("beto@example.com", 2)
        AppHarness.waitUntil("the welcome dialog") { shownOrNull(R.id.cbTerms) != null }
        assertEquals(View.INVISIBLE, AppHarness.current().findViewById<View>(R.id.rv_chat_list)!!.visibility)
        assertFalse(find(R.id.btnPositive).isEnabled)
        AppHarness.click(find(R.id.cbTerms))
        AppHarness.click(find(R.id.btnPositive))
        AppHarness.waitUntil("the room, terms accepted") { shownOrNull(R.id.cbTerms) == null && shownOrNull(R.id.rv_chat_list) != null }
        assertTrue(post("users/userProfile", "uid-beto").contains("\"agreeCondService\":true"))
    }
}
