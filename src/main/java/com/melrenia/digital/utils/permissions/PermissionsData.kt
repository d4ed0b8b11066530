package com.melrenia.digital.utils.permissions

/**
 * Class to keep each permission value separated in a boolean variable.
 */
object PermissionsData {
    /**
     * Held only in memory. Both flags start false on each process start until something sets them.
     */
    var isMicrophoneAllowed: Boolean = false
    var isLocationAllowed: Boolean = false
}
