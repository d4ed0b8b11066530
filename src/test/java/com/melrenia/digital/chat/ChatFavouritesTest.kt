/*
 * Drives the running app from a chat room into its favourites screen and checks each tab in turn.
 * The messages tab must list a seeded text, and the image and voice-note tabs must show their
 * rows. Tapping play must hand the voice note's URL to the media player. Resending the sticker
 * must return to the room and store a sticker message there. Every step waits on a condition with
 * AppHarness.waitUntil, and rows() reads only the items shown in the given tab's fragment, so a
 * tab must be selected before its rows are looked for.
 */
package com.melrenia.digital.chat

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.melrenia.digital.AppHarness
import com.melrenia.digital.R
import com.melrenia.digital.chat.ChatSteps.find
import com.melrenia.digital.chat.ChatSteps.loaded
import com.melrenia.digital.chat.ChatSteps.openRoom
import com.melrenia.digital.chat.ChatSteps.stored
import com.melrenia.digital.ui.chatroom.ChatRoomFragment
import com.melrenia.digital.ui.favourites.FavouritesImagesFragment
import com.melrenia.digital.ui.favourites.FavouritesMessagesFragment
import com.melrenia.digital.ui.favourites.FavouritesMsgFragment
import com.melrenia.digital.ui.favourites.FavouritesStickersFragment
import com.melrenia.digital.ui.favourites.FavouritesVoiceNoteFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** A user's chat favourites, one tab per kind; a favourite sticker is sent again to the room. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChatFavouritesTest {

    @Test
    fun favouritesOfEachKindAndAStickerSentAgain() {
        // The voice note and sticker URLs are built on this base; the port comes from a system
        // property and is 18080 when the property is unset.
        val base = "http://127.0.0.1:" + Integer.getInteger("standin.api.port", 18080)
        // ana's favourites (seed): a sticker, an image, a voice note and a message of room 1.
        openRoom("ana@example.com", 0)
        AppHarness.waitUntil("the room's messages") { loaded() }
        val played = mutableListOf<DataSource>()
        // Every data source the shadow player is asked to open is recorded, and each is reported
        // as 30 000 ms long, so a later wait can check which URL was played.
        ShadowMediaPlayer.setMediaInfoProvider { played += it; ShadowMediaPlayer.MediaInfo(30_000, 0) }
        AppHarness.click(find(R.id.btnFav))
        // The tabs are only looked up once the favourites fragment is attached.
        AppHarness.waitUntil("the favourites") { AppHarness.fragment<FavouritesMsgFragment>() != null }
        val tabs = find(R.id.tlTabs) as TabLayout

        // The tab indexes this test relies on are: 0 stickers, 1 images, 2 voice notes, 3
        // messages.
        tabs.getTabAt(3)!!.select()
        AppHarness.waitUntil("the favourite messages") { texts(rows<FavouritesMessagesFragment>()).contains("¡Bienvenidos al programa!") }
        tabs.getTabAt(1)!!.select()
        AppHarness.waitUntil("the favourite image") { rows<FavouritesImagesFragment>().any { it.findViewById<View>(R.id.img_image)?.isShown == true } }
        tabs.getTabAt(2)!!.select()
        AppHarness.waitUntil("the favourite voice note") { rows<FavouritesVoiceNoteFragment>().any { it.findViewById<View>(R.id.btnPlay)?.isShown == true } }
        AppHarness.screenshot("chat-favourite-voice")
        AppHarness.click(rows<FavouritesVoiceNoteFragment>().first().findViewById(R.id.btnPlay)!!)
        AppHarness.waitUntil("the voice note plays") {
            // Passes only once the shadow player has been asked for the voice note's full URL
            // under the base.
            DataSource.toDataSource("$base/static/audio/voz-1-2-1709633100000_audio_30.m4a") in played
        }

        tabs.getTabAt(0)!!.select()
        AppHarness.waitUntil("the favourite sticker") { rows<FavouritesStickersFragment>().any { it.findViewById<View>(R.id.btnResend)?.isShown == true } }
        AppHarness.click(rows<FavouritesStickersFragment>().first().findViewById(R.id.btnResend)!!)
        AppHarness.waitUntil("back in the room, the sticker sent") {
            // Both conditions are needed: resending must navigate back to ChatRoomFragment, and
            // room 1's stored messages must include a sticker from user 1 whose attatchment is the
            // favourite sticker's URL.
            AppHarness.fragment<ChatRoomFragment>() != null &&
                stored(1).any { it.idUser == 1 && it.typeMessage == "sticker" && it.attatchment == "$base/static/img/sticker-2.png" }
        }
    }

    /** The shown rows of the favourites list of the tab [T]. */
    private inline fun <reified T : Fragment> rows(): List<View> =
        AppHarness.fragment<T>()?.view?.findViewById<RecyclerView>(R.id.rvMsgFavourites)?.let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }.filter { it.isShown }
        } ?: emptyList()

    /**
     * Rows without a tv_message view, or whose text is null, are dropped rather than failing the
     * lookup.
     */
    private fun texts(rows: List<View>): List<String> = rows.mapNotNull { it.findViewById<TextView>(R.id.tv_message)?.text?.toString() }
}
