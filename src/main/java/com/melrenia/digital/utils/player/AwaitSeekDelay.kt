/*
 * Suspends the calling coroutine for a fixed 200 millisecond pause.
 */
package com.melrenia.digital.utils.player

import kotlinx.coroutines.delay

private suspend fun awaitSeekDelay() = delay(200L)
