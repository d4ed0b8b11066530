/*
 * Holds one mutable Int, idPlaza; data-class equality, hashing and copy depend on it alone.
 */
package com.melrenia.digital.model.apientities.station

data class StationProfileRequest(var idPlaza : Int)
