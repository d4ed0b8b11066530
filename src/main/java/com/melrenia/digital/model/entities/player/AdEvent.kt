/*
 * Mutable playback flags; shouldShowAd combines two of them.
 */
package com.melrenia.digital.model.entities.player

data class AdEvent(
    var isLiveContent: Boolean = false,
    var showAd: Boolean = false,
    var castOption: Boolean = false,
    var goToChatroom: Boolean = false
) {
    /**
     * For example, showAd true with isLiveContent false yields false.
     */
    fun shouldShowAd(): Boolean {
        return if (isLiveContent) {
            this.showAd
        } else false
    }
}
