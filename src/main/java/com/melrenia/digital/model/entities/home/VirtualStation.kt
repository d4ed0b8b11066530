/*
 * Pairs a virtual station's id and names with integer image resource ids.
 */
package com.melrenia.digital.model.entities.home

data class VirtualStation(val id: Int,val name: String,val coverImageResId: Int,val playerImageResId: Int,val playerName: String,)
