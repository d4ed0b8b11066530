/*
 * Holds two mutable flags, shared and followed, set independently, so all four true/false
 * combinations can be expressed.
 */
package com.melrenia.digital.model.apientities.station

data class StationsRequest(var shared: Boolean , var followed: Boolean)
