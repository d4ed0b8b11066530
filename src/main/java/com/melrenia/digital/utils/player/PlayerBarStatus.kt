/*
 * Holds the collapsed flag; JvmName avoids clashing with the property getter.
 */
package com.melrenia.digital.utils.player

object PlayerBarStatus {

    var isCollapsed = false

    @JvmName("isCollapsedNow")
    fun isCollapsed() = isCollapsed

}
