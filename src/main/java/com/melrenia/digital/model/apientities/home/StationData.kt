/*
 * Holds Station items in a mutable ArrayList named plazasList.
 */
package com.melrenia.digital.model.apientities.home

import com.melrenia.digital.model.entities.home.Station

data class StationData(val plazasList: ArrayList<Station>)
