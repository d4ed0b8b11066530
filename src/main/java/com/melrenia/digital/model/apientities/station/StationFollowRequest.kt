/*
 * Holds one mutable Int, idPlaza, which is its only field and the sole basis of data-class
 * equality.
 */
package com.melrenia.digital.model.apientities.station

data class StationFollowRequest(var idPlaza : Int)
