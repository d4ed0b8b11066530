package com.melrenia.digital.model.entities.yopter

/**
 * Where the device is when it logs in.
 */
data class YopterContext(
    val latitude: Double,
    val longitude: Double
)
