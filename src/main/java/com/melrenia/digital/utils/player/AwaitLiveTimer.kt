/*
 * Suspends until AudioPlayer.liveTimer completes; throws if liveTimer is null.
 */
package com.melrenia.digital.utils.player

private suspend fun awaitLiveTimer() = AudioPlayer.liveTimer!!.await()
