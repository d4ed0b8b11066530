/*
 * Collapses the player bar as the scroll offset falls, expands it as the offset rises, and records
 * the offset for the next call.
 */
package com.melrenia.digital.ui.stations

import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.utils.player.PlayerBarStatus

class StationsOffsetChangedLambda(
    private val verticalOffset: Int,
    private val fragment: StationsFragment
) {

    operator fun invoke() {

        // For example, last 0 and new -40 collapses the bar, while equal offsets change nothing.
        if (verticalOffset < fragment.lastScrollOffset && !PlayerBarStatus.isCollapsed) {
            (fragment.requireActivity() as MainActivity).collapsePlayer()

        } else if (verticalOffset > fragment.lastScrollOffset && PlayerBarStatus.isCollapsed) {
            (fragment.requireActivity() as MainActivity).expandPlayer()

        }

        fragment.lastScrollOffset = verticalOffset

    }
}
