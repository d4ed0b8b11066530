/*
 * Carries one mutable idPlaza integer, the same shape as JoinLiveRequest.
 */
package com.melrenia.digital.model.apientities.live

data class LeaveLiveRequest(
    var idPlaza: Int,
)
