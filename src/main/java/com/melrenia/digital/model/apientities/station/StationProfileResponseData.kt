/*
 * Adds one nesting level, so the RadioProfile sits under the radioStationProfile property.
 */
package com.melrenia.digital.model.apientities.station

import com.melrenia.digital.model.entities.station.RadioProfile

data class StationProfileResponseData(val radioStationProfile: RadioProfile)
