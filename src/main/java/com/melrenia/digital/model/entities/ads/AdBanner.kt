/*
 * Pairs a banner id and ad unit ID with an integer position.
 */
package com.melrenia.digital.model.entities.ads

data class AdBanner(val idBanner: Int,val adUnitID:String,val position:Int)
