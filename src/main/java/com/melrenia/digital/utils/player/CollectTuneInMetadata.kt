/*
 * Feeds playing metadata into TuneInMetadataCollector; returns Nothing, ending only abnormally.
 */
package com.melrenia.digital.utils.player

private suspend fun collectTuneInMetadata(): Nothing =
    RadioPlayerManager.repository.playingMetadata.collect(TuneInMetadataCollector)
