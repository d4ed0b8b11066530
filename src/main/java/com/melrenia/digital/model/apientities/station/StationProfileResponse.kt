/*
 * Pairs a nullable error with a non-null StationProfileResponseData, which in turn wraps a
 * RadioProfile.
 */
package com.melrenia.digital.model.apientities.station

data class StationProfileResponse (val error : String? ,
                                   val data :StationProfileResponseData)
