/*
 * Carries one idPlaza integer, declared var so it can change after construction.
 */
package com.melrenia.digital.model.apientities.live

data class JoinLiveRequest(
    var idPlaza: Int,
)
