/*
 * Declares two string constants for station and user ids, private to this file.
 */
package com.melrenia.digital.ui.external_profile

private const val STATION_ID = "station_id"

private const val USER_ID = "user_id"
