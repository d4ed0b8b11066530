/*
 * Clears the shared home-event flag two seconds after being called.
 */
package com.melrenia.digital.ui.home

import com.melrenia.digital.MVSApp
import kotlinx.coroutines.delay

suspend fun resetHomeEventSentAfterDelay() {
    delay(2000)
    MVSApp.homeEventSent = false
}
