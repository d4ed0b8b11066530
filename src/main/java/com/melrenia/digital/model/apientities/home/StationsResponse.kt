/*
 * Pairs StationData under data with an error string that may be null.
 */
package com.melrenia.digital.model.apientities.home

data class StationsResponse(val error: String?, val data: StationData)
