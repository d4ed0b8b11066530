package com.melrenia.digital.listening

import android.app.NotificationManager
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melrenia.digital.AppHarness
import com.melrenia.digital.R
import com.melrenia.digital.listening.Listening.base
import com.melrenia.digital.listening.Listening.played
import com.melrenia.digital.listening.Listening.playedUrl
import com.melrenia.digital.listening.Listening.startHome
import com.melrenia.digital.listening.Listening.viewOf
import com.melrenia.digital.ui.player.HistoryFragment
import com.melrenia.digital.ui.player.PlayerFragment
import com.melrenia.digital.ui.stations.StationsFragment
import com.melrenia.digital.utils.player.AudioPlayer
import com.melrenia.digital.utils.player.PlayerBarFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Job 17 in the USA: the station's stream comes from TuneIn's play answer. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TuneInStationJobTest {

    private val playing get() = AudioPlayer.playerState.value == 203 && AudioPlayer.isPaused.value == false
    @Test
    fun usaStationPlaysTuneInStream() {
        startHome { country = "US" }
        // The stream is the PlayUrl of TuneIn's play answer for the station's radioIdUSA (s1010).
        AppHarness.waitUntil("the first station plays through TuneIn") { playedUrl("$base/triton/ONDAAZULCDMXAAC") && playing }
        assertEquals("$base/triton/ONDAAZULCDMXAAC", AudioPlayer.audioURI)
    }
}
