/*
 * Wraps a mutable ArrayList of Live items under the data property.
 */
package com.melrenia.digital.model.apientities.home

import com.melrenia.digital.model.entities.home.Live

data class LivesResponse(val data: ArrayList<Live>)
