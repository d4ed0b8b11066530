/*
 * Suspends until AudioPlayer.timer completes; throws if timer is null.
 */
package com.melrenia.digital.utils.player

private suspend fun awaitTimer() = AudioPlayer.timer!!.await()
