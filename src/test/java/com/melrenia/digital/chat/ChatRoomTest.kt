/*
 * Runs the app end to end against the local API server and checks the chat room. It covers text
 * with mentions and campaigns, stickers and favourites, the profile round trip, campaigns, terms
 * acceptance, images, voice notes, paging and filters, entry from a push, and a closed room. Each
 * test opens a room through ChatSteps, waits on visible state with AppHarness.waitUntil, then
 * checks what the server kept through stored() or post(). Rooms persist across the run, so counts
 * are taken relative to listed() before acting. The HostMicrophone and HostAudioFocus shadows
 * replace the recorder and the audio focus only in the tests that configure them.
 */
package com.melrenia.digital.chat

import android.app.DownloadManager
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.melrenia.digital.chat.ChatSteps.listedKinds
import com.melrenia.digital.chat.ChatSteps.loaded
import com.melrenia.digital.chat.ChatSteps.pickFromGallery
import com.melrenia.digital.ui.chatroom.AudioMessage
import com.melrenia.digital.ui.chatroom.ChatRoomFragment
import com.melrenia.digital.ui.chatroom.ChatroomImageActivity
import com.melrenia.digital.ui.external_profile.ExternalProfileFragment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadow.api.Shadow
import com.google.gson.JsonParser
import com.melrenia.digital.utils.resource_state.ResourceState
import standin.api.ApiServer
import java.net.URL
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.ConcatAdapter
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
import com.melrenia.digital.accounts.Taps.register
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** A station's chat room, and the chat terms it rests on. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChatRoomTest {

    @Test
    fun talentSendsMentionCampaignStickerAndGetsOthersMessage() {
        openRoom("carla@example.com", 0)
        AppHarness.waitUntil("the room's messages") { loaded() }
        val before = listed() // other tests of this run may have written to room 1
        val field = find(R.id.et_message) as EditText
        field.setText("Hola @an")
        // The name is completed only after the @ suggestions have loaded; the stored message is
        // later expected to carry exactly one mention.
        AppHarness.waitUntil("the @ suggestions") { ((field as android.widget.MultiAutoCompleteTextView).adapter as SuggestionsAdapter?)?.suggestions?.isNotEmpty() == true }
        field.append("a")
        field.append(" vamos #Trivia #Estreno")
        // Typing with the keyboard up shows the send button; it is tapped before the keyboard goes.
        AppHarness.click(find(R.id.btn_send))
        // Each action adds one listed row: the text gives before+1, the sticker before+2 and the
        // arriving message before+3.
        AppHarness.waitUntil("the message is listed") { listed() == before + 1 }

        AppHarness.click(find(R.id.btnSticker))
        AppHarness.waitUntil("the stickers") { ((shownOrNull(R.id.rv_stickers) as RecyclerView?)?.childCount ?: 0) > 0 }
        // Tapping the first sticker sends it at once, with no confirm step.
        AppHarness.click((find(R.id.rv_stickers) as RecyclerView).getChildAt(0))
        AppHarness.waitUntil("the sticker is listed") { listed() == before + 2 }

        // A message from another user is put into room 1, so it shows as a received row with its
        // own favourite star.
        arrives(1, 1, "ana", "Saludos desde Coyoacán")
        AppHarness.waitUntil("ana's message arrives") { listed() == before + 3 && receivedRows().isNotEmpty() }
        val star = receivedRows().first().findViewById<ImageView>(R.id.btnFav)!!
        AppHarness.click(star)
        AppHarness.screenshot("chat-room")

        // User 3 is this test's sender; its text message must keep the typed text, resolve the
        // mention and carry both hashtags as campaigns.
        val text = stored(1).first { it.typeMessage == "text" && it.idUser == 3 }
        assertEquals("Hola @ana vamos #Trivia #Estreno", text.message)
        assertEquals(listOf("ana"), text.mentions!!.map { it.userName })
        assertEquals(listOf("#Trivia", "#Estreno"), text.campaigns)
        assertTrue(stored(1).any { it.typeMessage == "sticker" && it.idUser == 3 && !it.attatchment.isNullOrEmpty() })
        // The server is polled until both the new campaign and the favourite appear, rather than
        // being checked once.
        AppHarness.waitUntil("the new campaign and the favourite are stored") {
            post("chatroom/getCampaigns", "uid-carla", """{"idPlaza":1}""").contains("#Estreno") &&
                post("chatroom/getFavorites", "uid-carla", """{"idPlaza":1,"typeMessage":"general","limit":10,"offset":0}""").contains("Coyoac")
        }
        // Once the favourite is stored, the star must show the filled star drawable.
        assertEquals(R.drawable.icon_star_complete, shadowOf(star.drawable).createdFromResId)

        // Ana's photo opens her profile over the room; back in the room, its messages and stickers show again.
        AppHarness.click(receivedRows().first().findViewById<View>(R.id.ivProfile)!!)
        AppHarness.waitUntil("ana's profile") { AppHarness.fragment<ExternalProfileFragment>() != null }
        AppHarness.back()
        // After Back the count is still before+3, so returning to the room neither lost nor
        // repeated a message.
        AppHarness.waitUntil("the room's messages again") { listed() == before + 3 && receivedRows().isNotEmpty() }
        AppHarness.click(find(R.id.btnSticker))
        // Opening the stickers again checks that the panel still loads after the round trip.
        AppHarness.waitUntil("the stickers again") { ((shownOrNull(R.id.rv_stickers) as RecyclerView?)?.childCount ?: 0) > 0 }
    }

    @Test
    fun aMentionWhoseAtSignIsErasedIsStillListed() {
        openRoom("diego@example.com", 0)
        AppHarness.waitUntil("the room's messages") { loaded() }
        val before = listed()
        val field = find(R.id.et_message) as EditText
        field.setText("Gracias @an")
        AppHarness.waitUntil("the @ suggestions") { ((field as android.widget.MultiAutoCompleteTextView).adapter as SuggestionsAdapter?)?.suggestions?.isNotEmpty() == true }
        field.append("a")
        // The user erases the at-sign before the name and sends.
        field.text.delete(8, 9)
        // delete(8, 9) removed index 8, the @ of "Gracias @ana", so "Gracias ana" is sent and must
        // still be listed.
        AppHarness.click(find(R.id.btn_send))
        AppHarness.waitUntil("the message is listed") {
            listed() == before + 1 && shownTexts().contains("Gracias ana")
        }
    }

    @Test
    fun aRoomsOnlyCampaignListsItsMessage() {
        // Carla's device posted a message in room 2 and opened its only campaign with it.
        val ts = System.currentTimeMillis().toString()
        // The same ts is used in idMessageFirebase below ("2-3-" + ts), which ties the campaign to
        // this message.
        arrives(2, 3, "carla", "Arranca el #Concurso", ts = ts)
        post("chatroom/createCampaign", "uid-carla",
            """{"idPlaza":2,"campaignName":"#Concurso","createDate":"2024-03-07T10:00:00","originalMessage":"Arranca el #Concurso","idMessageFirebase":"2-3-$ts"}""")
        openRoom("diego@example.com", 1)
        // The campaigns button only counts once it is shown, so both it and the loaded messages
        // are waited for.
        AppHarness.waitUntil("the room's messages and its campaigns") { loaded() && shownOrNull(R.id.btn_campanas) != null }
        AppHarness.click(find(R.id.btn_campanas))
        // Opening a campaign must swap the list's adapter for a ConcatAdapter and show the
        // campaign's message.
        AppHarness.waitUntil("the campaign's message") {
            (shownOrNull(R.id.rv_chat_list) as RecyclerView?)?.adapter is ConcatAdapter && shownTexts().contains("Arranca el #Concurso")
        }
    }

    @Test
    fun chatTermsMustBeAcceptedFirst() {
        openRoom("beto@example.com", 1)
        AppHarness.waitUntil("the welcome dialog") { shownOrNull(R.id.cbTerms) != null }
        // Until the terms are accepted, the message list stays invisible and the positive button
        // stays disabled.
        assertEquals(View.INVISIBLE, AppHarness.current().findViewById<View>(R.id.rv_chat_list)!!.visibility)
        assertFalse(find(R.id.btnPositive).isEnabled)
        AppHarness.click(find(R.id.cbTerms))
        AppHarness.click(find(R.id.btnPositive))
        AppHarness.waitUntil("the room, terms accepted") { shownOrNull(R.id.cbTerms) == null && shownOrNull(R.id.rv_chat_list) != null }
        // Acceptance is confirmed by the server's profile, which must have agreeCondService set to
        // true.
        assertTrue(post("users/userProfile", "uid-beto").contains("\"agreeCondService\":true"))
    }

    @Test
    fun theChatTermsStillAcceptAfterTheScreenIsRecreated() {
        // A new user is registered so the terms are not yet accepted; the suffix keeps names
        // apart, e.g. nanoTime 123456789012 gives "charla789012".
        register("charla" + System.nanoTime() % 1_000_000, "Charla Nueva")
        AppHarness.waitUntil("home's chat button") { shownOrNull(R.id.btnChatroom) != null }
        AppHarness.click(find(R.id.btnChatroom))
        AppHarness.waitUntil("the list of rooms") { ((shownOrNull(R.id.rvChatrooms) as RecyclerView?)?.childCount ?: 0) > 0 }
        AppHarness.click((find(R.id.rvChatrooms) as RecyclerView).getChildAt(0))
        AppHarness.waitUntil("the welcome dialog") { shownOrNull(R.id.cbTerms) != null }
        // The dark theme is switched on: the device recreates the screen; the room shows a fresh
        // welcome dialog, and the restored one, which has lost its callbacks, closes.
        AppHarness.changeConfiguration("+night")
        // After the recreation a welcome dialog must be shown again, and its checkbox and button
        // must still complete acceptance.
        AppHarness.waitUntil("the welcome dialog again") { shownOrNull(R.id.cbTerms) != null }
        AppHarness.click(find(R.id.cbTerms))
        AppHarness.click(find(R.id.btnPositive))
        AppHarness.waitUntil("the terms accepted, no welcome dialog left") { shownOrNull(R.id.cbTerms) == null }
        // The new user has no seeded uid, so the uid is taken from FirebaseAuth.
        assertTrue(post("users/userProfile", FirebaseAuth.getInstance().currentUser!!.uid).contains("\"agreeCondService\":true"))
    }

    @Test
    fun imageGoesThroughItsPreviewAndIsDownloaded() {
        openRoom("ana@example.com", 0)
        AppHarness.waitUntil("the room's messages") { loaded() }
        AppHarness.click(find(R.id.btnImage))
        // The harness records intents that leave the app; the gallery pick is detected from an
        // ACTION_PICK among them.
        AppHarness.waitUntil("the gallery") { AppHarness.outsideIntents.any { it.action == Intent.ACTION_PICK } }
        // The pick is answered with an image of this colour, and the returned bytes are later
        // compared with what the attachment URL serves.
        val picked = pickFromGallery(Color.rgb(30, 160, 90))
        AppHarness.waitUntil("the preview") { AppHarness.current() is ChatroomImageActivity }
        (find(R.id.et_message) as EditText).setText("Desde la cabina")
        AppHarness.click(find(R.id.btn_send))
        AppHarness.waitUntil("back in the room with the image") {
            AppHarness.current() !is ChatroomImageActivity && shownImages().isNotEmpty()
        }
        AppHarness.screenshot("chat-image")
        // last selects this test's image even if earlier tests sent other images as user 1.
        val image = stored(1).last { it.typeMessage == "image" && it.idUser == 1 }
        assertEquals("Desde la cabina", image.message)
        // The attachment is Storage's download URL, which serves the picked bytes.
        assertTrue(URL(image.attatchment).readBytes().contentEquals(picked))

        AppHarness.click(shownImages().first())
        AppHarness.waitUntil("the image on its own") { AppHarness.current() is ChatroomImageActivity && shownOrNull(R.id.btnDownloadImage) != null }
        AppHarness.click(find(R.id.btnDownloadImage))
        val downloads = shadowOf(AppHarness.app.getSystemService(DownloadManager::class.java))
        AppHarness.waitUntil("the download is queued") { downloads.requestCount == 1 }
        // The download's id is not known, so ids 0 to 9 are scanned for the first queued request;
        // its URI must be the stored attachment.
        assertEquals(image.attatchment, shadowOf(downloads.getRequest((0L..9L).first { downloads.getRequest(it) != null })).uri.toString())
    }

    @Test
    @Config(shadows = [HostMicrophone::class])
    fun voiceNoteIsRecordedStoredAndSent() {
        openRoom("diego@example.com", 0)
        AppHarness.waitUntil("the room's messages") { loaded() }
        // The device's player reads the recording's length: 3 s.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3_000, 0) }
        val mic = find(R.id.btn_mic)
        mic.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN))
        // The timer label shows two digits, so three seconds reads "03".
        AppHarness.waitUntil("three seconds recorded") { (find(R.id.segundos) as TextView).text == "03" }
        AppHarness.screenshot("chat-recording")
        mic.dispatchTouchEvent(touch(MotionEvent.ACTION_UP))
        AppHarness.waitUntil("the voice note is stored") { stored(1).any { it.typeMessage == "audio" && it.idUser == 4 } }
        val note = stored(1).last { it.typeMessage == "audio" && it.idUser == 4 }
        // The file name is expected to end with the length in seconds the player reports: 3 000 ms
        // gives _audio_3.m4a.
        assertTrue(note.attatchment!!, note.attatchment!!.endsWith("_audio_3.m4a"))
        // The uploaded file must hold exactly the bytes the microphone shadow produced.
        assertTrue(URL(note.attatchment).readBytes().contentEquals(HostMicrophone.heard))
        AppHarness.waitUntil("the note is listed") { "audio" in listedKinds() }
    }

    @Test
    @Config(shadows = [HostMicrophone::class, HostAudioFocus::class])
    fun aTapTooShortToRecordFreesTheRecorderAndTheAudioFocus() {
        openRoom("diego@example.com", 0)
        AppHarness.waitUntil("the room's messages") { loaded() }
        val mic = find(R.id.btn_mic)
        mic.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN))
        mic.dispatchTouchEvent(touch(MotionEvent.ACTION_UP))
        // Pending work is run here so the toast, the recorder release and the focus release have
        // happened before the checks.
        AppHarness.idle()
        assertEquals("Manten presionado para grabar.", ShadowToast.getTextOfLatestToast())
        // Even a tap too short to record must leave the recorder released and the audio focus
        // returned.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, HostMicrophone.last!!.state)
        assertFalse(AudioMessage.audioFocusRequest in focus().held)
    }

    @Test
    fun aFailedStickerRequestIsNotRepeatedUntilTheStickersAreOpened() {
        // The server is started first so the served stickers can be read and replaced before any
        // room opens.
        AppHarness.startServer()
        val port = Integer.getInteger("standin.api.port", ApiServer.DEFAULT_PORT)
        // The served sticker list is kept so it can be published again, both when the server
        // recovers and in finally.
        val served = JsonParser.parseString(post("stikers/getStikers", "uid-ana", """{"offset":0,"limit":100}"""))
            .asJsonObject["data"].asJsonObject["stickers"].toString()
        // The server fails every sticker request for a while.
        ApiServer.publish(port, "stickers", "[0]")
        try {
            openRoom("ana@example.com", 0)
            AppHarness.waitUntil("the room's messages") { loaded() }
            var failures = 0
            // Counts every Error state the stickers request reports once the room is open.
            AppHarness.fragment<ChatRoomFragment>()!!.viewModel.onStickersStatus.observeForever { if (it is ResourceState.Error) failures++ }
            val end = System.currentTimeMillis() + 2_000
            AppHarness.waitUntil("two seconds on") { System.currentTimeMillis() > end }
            // Over two seconds only one failure is seen, so the failed request was not retried on
            // its own.
            assertEquals(1, failures)
            // The server is back; the user opens the stickers.
            ApiServer.publish(port, "stickers", served)
            AppHarness.click(find(R.id.btnSticker))
            AppHarness.waitUntil("the stickers") { ((shownOrNull(R.id.rv_stickers) as RecyclerView?)?.childCount ?: 0) > 0 }
        } finally {
            // Restored even if an assertion fails, because the published list applies to the whole
            // server and to later tests.
            ApiServer.publish(port, "stickers", served)
        }
    }

    @Test
    fun aRoomOpenedFromAPushStaysWhereTheUserScrollsWhenMessagesArrive() {
        val start = System.currentTimeMillis()
        arrives(1, 2, "beto", "¿Quién escucha?", ts = start.toString())
        // Fifteen replies after the pushed message make enough rows that the pushed one scrolls
        // off when the newest is shown.
        for (n in 1..15) arrives(1, 3, "carla", "Respuesta $n", ts = (start + n).toString())
        AppHarness.startHome()
        AppHarness.signIn("ana@example.com")
        // FCM brings the chat push for that message ("<room>-<user>-<timestamp>") and the user taps it.
        AppHarness.push("chatroom_intent", "Nuevo mensaje", "idElementMsg" to "1-2-$start")
        AppHarness.waitUntil("the room at the pushed message") { loaded() && "¿Quién escucha?" in shownTexts() }
        // The user swipes up to the newest message; then a new one arrives.
        val list = find(R.id.rv_chat_list) as RecyclerView
        // Each attempt drags upward from y 1300 to 100 in 20 moves of 60 px, 16 ms apart, until
        // the newest reply shows and the pushed message is off screen.
        AppHarness.waitUntil("the newest message") {
            if ("Respuesta 15" !in shownTexts()) {
                val t = SystemClock.uptimeMillis()
                list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200f, 1300f, 0))
                for (step in 1..20) list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 16, MotionEvent.ACTION_MOVE, 200f, 1300f - step * 60, 0))
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 200f, 100f, 0))
            }
            "Respuesta 15" in shownTexts() && "¿Quién escucha?" !in shownTexts()
        }
        arrives(1, 3, "carla", "Otra respuesta")
        // Waits for either outcome, then idles before asserting, so a jump back to the pushed
        // message fails the test rather than timing out.
        AppHarness.waitUntil("the new message") { "Otra respuesta" in shownTexts() || "¿Quién escucha?" in shownTexts() }
        AppHarness.idle()
        assertTrue("Otra respuesta" in shownTexts())
        assertFalse("¿Quién escucha?" in shownTexts())
    }

    @Test
    @Config(shadows = [HostAudioFocus::class])
    fun aVoiceNoteBuffersWithoutHoldingTheScreenAndGivesTheFocusBackWhenItEnds() {
        val base = "http://127.0.0.1:" + Integer.getInteger("standin.api.port", 18080)
        // A voice note from another user, with empty text, is put into room 1 before the room
        // opens.
        arrives(1, 2, "beto", "", "audio", "$base/static/audio/voz_audio_4.m4a")
        openRoom("ana@example.com", 0)
        AppHarness.waitUntil("the voice note") { playButtons().isNotEmpty() }
        // The stream takes 1.5 s to buffer and plays 4 s.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(4_000, 1_500) }
        val tapped = SystemClock.uptimeMillis()
        AppHarness.click(playButtons().first())
        // The tap is answered at once: the screen is not held while the stream buffers.
        assertTrue(SystemClock.uptimeMillis() - tapped < 1_500)
        // AudioMessage.player is read directly to see playback start and, below, stop.
        AppHarness.waitUntil("the voice note plays") { AudioMessage.player.isPlaying }
        // When it ends, the audio focus is given back at once.
        AppHarness.waitUntil("the voice note ends") { !AudioMessage.player.isPlaying }
        assertFalse(AudioMessage.audioFocusRequest in focus().held)
    }

    @Test
    fun olderMessagesPageInAndTheFiltersShowOneKind() {
        val base = "http://127.0.0.1:" + Integer.getInteger("standin.api.port", 18080)
        val start = System.currentTimeMillis() - 3_600_000
        // 25 texts one second apart, plus an image and a voice note, make 27 messages, more than
        // the first page of 20.
        for (n in 0 until 25) arrives(2, 2, "beto", "Mensaje $n", ts = (start + n * 1000).toString())
        arrives(2, 1, "ana", "", "image", "$base/static/img/chat-2.png", (start + 30_000).toString())
        arrives(2, 1, "ana", "", "audio", "$base/static/audio/voz_audio_4.m4a", (start + 31_000).toString())
        openRoom("carla@example.com", 1)
        // The first page must hold exactly 20 messages.
        AppHarness.waitUntil("the first page") { loaded() && listed() == 20 }
        // The user swipes down (back in time) until the oldest message shown is reached: the next page comes in.
        val list = find(R.id.rv_chat_list) as RecyclerView
        // Each attempt drags downward from y 100 to 1300 to scroll back in time, repeating until
        // more than 20 messages are listed.
        AppHarness.waitUntil("the older messages") {
            if (listed() <= 20) {
                val t = SystemClock.uptimeMillis()
                list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200f, 100f, 0))
                for (step in 1..20) list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 16, MotionEvent.ACTION_MOVE, 200f, 100f + step * 60, 0))
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 200f, 1300f, 0))
            }
            listed() > 20
        }

        AppHarness.click(find(R.id.btn_imagenes))
        // The image filter must leave a non-empty list whose kinds are all "image"; the audio
        // filter below is checked the same way.
        AppHarness.waitUntil("only images") { listedKinds().let { it.isNotEmpty() && it.all { kind -> kind == "image" } } }
        AppHarness.click(find(R.id.btn_audio))
        AppHarness.waitUntil("only voice notes") { listedKinds().let { it.isNotEmpty() && it.all { kind -> kind == "audio" } } }
        AppHarness.screenshot("chat-filter-audio")
        AppHarness.back()
        AppHarness.waitUntil("every kind again, still in the room") {
            // Back leaves the filter but stays in the room, which again shows text and exactly the
            // first page of 20.
            AppHarness.fragment<ChatRoomFragment>() != null && listedKinds().let { "text" in it && listed() == 20 }
        }
    }

    @Test
    fun aClosedRoomHidesItsInput() {
        // Here the wait is for the closed-room view instead of loaded messages.
        openRoom("ana@example.com", 2) { shownOrNull(R.id.clChatOff) != null }
        AppHarness.screenshot("chat-off")
        // A closed room shows neither the message input nor the message list.
        assertEquals(null, shownOrNull(R.id.et_message))
        assertEquals(null, shownOrNull(R.id.rv_chat_list))
    }

    /**
     * Only image views currently shown are returned, so rows of other kinds are skipped.
     */
    private fun shownImages(): List<View> = (find(R.id.rv_chat_list) as RecyclerView).let { rv ->
        (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById<View>(R.id.img_image)?.takeIf { image -> image.isShown } }
    }

    /**
     * Empty when the message list is not shown, so it can be polled safely while screens change.
     */
    private fun shownTexts(): List<String> = (shownOrNull(R.id.rv_chat_list) as RecyclerView?)?.let { rv ->
        (0 until rv.childCount).mapNotNull { (rv.getChildAt(it).findViewById<View>(R.id.tv_message) as? TextView)?.takeIf { text -> text.isShown }?.text?.toString() }
    }.orEmpty()

    /**
     * Only the shown play buttons of received rows are returned.
     */
    private fun playButtons(): List<View> = receivedRows().mapNotNull { it.findViewById<View>(R.id.btnPlay)?.takeIf { button -> button.isShown } }

    /** The device's audio focus, as the room's screen asks for it. */
    private fun focus(): HostAudioFocus = Shadow.extract(AppHarness.current().getSystemService(AudioManager::class.java))

    /**
     * Down time and event time are the same instant; how long the press lasts depends on when the
     * matching ACTION_UP is sent.
     */
    private fun touch(action: Int): MotionEvent = SystemClock.uptimeMillis().let { MotionEvent.obtain(it, it, action, 5f, 5f, 0) }
}
