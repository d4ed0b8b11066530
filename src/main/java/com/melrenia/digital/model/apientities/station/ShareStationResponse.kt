/*
 * Pairs a nullable error message with a non-null ShareStationData payload.
 */
package com.melrenia.digital.model.apientities.station

import com.melrenia.digital.model.entities.station.ShareStationData

data class ShareStationResponse (val error: String?,
                                  val data: ShareStationData)
