package com.melrenia.digital.listening

import com.melrenia.digital.AppHarness
import com.melrenia.digital.listening.Listening.base
import com.melrenia.digital.listening.Listening.playedUrl
import com.melrenia.digital.listening.Listening.startHome
import com.melrenia.digital.utils.player.AudioPlayer
import com.melrenia.digital.utils.player.RadioPlayerManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A live station in the USA: the station's stream comes from TuneIn's play answer. */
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
        // Now playing for a station TuneIn does not know is answered 404: no ttl, no crash.
        assertNull(runBlocking { RadioPlayerManager.repository.getTuneInPlayingData("s9999", RadioPlayerManager.uuid) })
    }
}
