package com.melrenia.digital.utils.general

/**
 * Whether the app's main screen is running; a link opened while it is goes straight to it.
 */
object AppState {
    var isActive: Boolean = false
}
