/*
 * Pairs an error string that defaults to null with a required FollowStationData payload.
 */
package com.melrenia.digital.model.apientities.station

import com.melrenia.digital.model.entities.station.FollowStationData

data class StationFollowResponse(val error : String? = null , val data : FollowStationData)
