/*
 * Plays virtual stations from two entry points. First, the home tile opens the full player on its
 * stream, whose share button sends the site address. Then, after going back, the drawer is
 * scrolled to its last row, the virtual stations row is opened and its second station is tapped.
 * The screenshots inside the waits record the drawer on every poll. shared and rowOf read back
 * what the app sent out and which drawer rows are on screen.
 */
package com.melrenia.digital.listening

import com.melrenia.digital.AppHarness.shownOrNull
import android.content.Intent
import android.view.View
import com.melrenia.digital.AppHarness
import com.melrenia.digital.R
import com.melrenia.digital.listening.Listening.base
import com.melrenia.digital.listening.Listening.playedUrl
import com.melrenia.digital.listening.Listening.startHome
import com.melrenia.digital.listening.Listening.viewOf
import com.melrenia.digital.ui.player.PlayerFragment
import com.melrenia.digital.utils.player.AudioPlayer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The virtual stations from the home tiles and the drawer. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VirtualStationsJobTest {

    private val playing get() = AudioPlayer.playerState.value == 203 && AudioPlayer.isPaused.value == false
    @Test
    fun virtualStationsFromHomeTileAndDrawer() {
        startHome()
        AppHarness.click(AppHarness.find(R.id.ivVirtualStation1))
        AppHarness.waitUntil("the player plays Onda Mix") { AppHarness.fragment<PlayerFragment>() != null && playedUrl("$base/triton/ONDAMIX") && playing }
        AppHarness.screenshot("listening-virtual")
        // The share sends one outside intent, and shared() consumes it right away.
        AppHarness.click(viewOf<PlayerFragment>(R.id.btnShareVirtual))
        assertEquals("https://www.ondaazul.localhost", shared())

        AppHarness.back()
        AppHarness.click(AppHarness.find(R.id.btnMenu))
        AppHarness.waitUntil("the drawer") { AppHarness.screenshot("drawer"); shownOrNull(R.id.lvMenu) != null }
        (AppHarness.find(R.id.lvMenu) as android.widget.ListView).let { it.setSelection(it.count - 1) }
        // A ListView only has child views for the rows on screen, so the row is searched for after
        // scrolling to the end, and the search is polled until the row appears.
        AppHarness.waitUntil("the drawer's virtual stations row") { AppHarness.screenshot("drawer"); rowOf("Estaciones virtuales") != null }
        AppHarness.click(rowOf("Estaciones virtuales")!!)
        AppHarness.waitUntil("the row opens its three stations") { AppHarness.screenshot("drawer"); shownOrNull(R.id.ivStation2) != null }
        AppHarness.click(AppHarness.find(R.id.ivStation2))
        AppHarness.waitUntil("the player plays Onda Retro") { AppHarness.fragment<PlayerFragment>() != null && playedUrl("$base/triton/ONDARETRO") && playing }
    }

    /**
     * Removes the last captured outside intent, so each call consumes one share. It gives null if
     * nothing was sent or if the intent carries no wrapped intent or text.
     */
    private fun shared(): String? = AppHarness.outsideIntents.removeLastOrNull()
        ?.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)?.getStringExtra(Intent.EXTRA_TEXT)

    /**
     * Searches only the list's current child views, not its adapter, so a row scrolled off screen
     * gives null.
     */
    private fun rowOf(text: String): View? = (AppHarness.find(R.id.lvMenu) as android.widget.ListView).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { row -> row.findViewById<android.widget.TextView?>(R.id.tvTitle)?.text == text }
    }
}
