/*
 * Copies each now-playing response onto AudioPlayer after three seconds, suspending the collector
 * meanwhile.
 */
package com.melrenia.digital.utils.player

import com.melrenia.digital.model.apientities.tunein.nowplaying.TuneInNowPlayingResponse
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal object TuneInMetadataCollector : FlowCollector<TuneInNowPlayingResponse> {
    override suspend fun emit(value: TuneInNowPlayingResponse) {
        delay(3000)
        // The header subtitle becomes the title, the header title the subtitle.
        AudioPlayer.audioTitle = value.header.subtitle
        AudioPlayer.audioSubtitle = value.header.title
    }
}
