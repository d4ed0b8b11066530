package com.melrenia.digital.utils.stations

import com.melrenia.digital.BuildConfig
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.model.entities.home.Live
import com.melrenia.digital.model.entities.home.Station
import com.melrenia.digital.model.entities.home.VirtualStation
import com.melrenia.digital.utils.date.compareFinalLiveTime
import com.melrenia.digital.utils.player.RadioPlayerManager

object StationsData {

    /**
     * Built on first access to this object, so the application instance must already exist by
     * then.
     */
    val virtualStations: ArrayList<VirtualStation>? = if (BuildConfig.FLAVOR_emisora.contains("globo")) null else arrayListOf(
        VirtualStation(1,
            MVSApp.instance.getString(R.string.virtual_st_1),
            R.drawable.img_virtual_st_1,
            R.drawable.img_virtual_st_player_1,
            MVSApp.instance.getString(R.string.virtual_st_1_playlist)),
        VirtualStation(2,
            MVSApp.instance.getString(R.string.virtual_st_2),
            R.drawable.img_virtual_st_2,
            R.drawable.img_virtual_st_player_2,
            MVSApp.instance.getString(R.string.virtual_st_2_playlist)),
        VirtualStation(3,
            MVSApp.instance.getString(R.string.virtual_st_3),
            R.drawable.img_virtual_st_3,
            R.drawable.img_virtual_st_player_3,
            MVSApp.instance.getString(R.string.virtual_st_3_playlist))
    )

    /**
     * Null until assigned elsewhere; the lookups below then return null or an empty string.
     */
    var stationsList: ArrayList<Station>? = null
    var allStations: ArrayList<Station>? = null
    var lives: ArrayList<Live>? = null
    var countryHasChanged: Boolean = false
    /**
     * The country and link last stored for the user's location.
     */
    var countryName: String? = null
    var uri: String? = null


    fun getStationTritonName(url: String): String? {
        // Only for MEX: the last path segment without ".mp3", e.g. "a/b/NAME.mp3" gives "NAME"; no
        // ".mp3" gives null. Elsewhere the url comes back unchanged.
        if (RadioPlayerManager.radioLocation == RadioPlayerManager.RadioLocations.MEX) {
            val parts = url.split("/")
            val name = parts[parts.size - 1]

            return if (name.contains(".mp3"))
                name.replace(".mp3", "")
            else null
        }
        return url
    }

    /**
     * Gets the name of a station from a certain frequency
     * @param  frequency Part of the frequency of the station
     * @return         the station name, or the priority 1 station name if none matches
     */
    fun getStationNameByFrequency(frequency: String?): String {
        return if (!frequency.isNullOrEmpty()) {
            // Substring match, so the first station in list order containing the value wins.
            val aux = stationsList?.find { it.frecuency.contains(frequency) } ?: getStationByPriority(1)
            aux?.name ?: ""
        } else ""
    }

    fun getStationFrequencyByName(stationName: String?): String {
        return if (!stationName.isNullOrEmpty()) {
            // Exact name match; an unknown name still falls back to the priority 1 station.
            val aux = stationsList?.find { it.name == stationName } ?: getStationByPriority(1)
            aux?.frecuency ?: ""
        } else ""
    }

    /**
     * Gets [Station] object from a certain frequency
     * @param  frequency the frequency of the station
     * @return         a Station
     */
    fun getStationByFrequency(frequency: String?): Station? {
        // Exact match with no priority 1 fallback, unlike the name lookup.
        return if (!frequency.isNullOrEmpty()) stationsList?.find { it.frecuency == frequency }
        else null
    }

    /**
     * Gets a [Station.website] from a [idPlaza]
     * @param  idPlaza The id of a station. Maps to [Station.idPlaza]
     * @return         a String representing the url
     */
    fun getStationWebSiteByPlace(idPlaza: Int): String {
        val aux = stationsList?.find { it.idPlaza == idPlaza } ?: getStationByPriority(1)
        return aux?.website ?: ""
    }

    fun getStationByPriority(priority: Int): Station? {
        return stationsList?.find { it.priority == priority }
    }

    fun hasLive(idPlaza: Int): Boolean {
        lives?.forEach {
            // Only in-progress entries count; entries with a null plaza or status are skipped.
            if (it.idPlaza != null && it.idPlaza == idPlaza && it.Estatus != null) {
                if (it.Estatus == Status.IN_PROGRESS.id) return true
            }
        }
        return false
    }

    fun liveStillInProgress(idPlaza: Int): Boolean {

        // The first in-progress entry for the plaza decides the result.
        lives?.forEach {
            if (it.idPlaza != null && it.idPlaza == idPlaza && it.Estatus != null) {
                if (it.Estatus == Status.IN_PROGRESS.id) {
                    val chainDateStartLive = it.Date?.date ?: ""
                    val chaintDateEndLive = it.End?.date ?: ""
                    if (compareFinalLiveTime(chainDateStartLive, chaintDateEndLive)) return true
                    // The live has ended, so it is dropped from the list
                    lives?.remove(it)
                    // Returning right after the removal keeps the iterator from advancing over the
                    // modified list.
                    return false
                }
            }
        }
        return false
    }

    fun getLive(idPlaza: Int): Live? {
        lives?.forEach {
            if (it.idPlaza != null && it.idPlaza == idPlaza && it.Estatus != null) {
                if (it.Estatus == Status.IN_PROGRESS.id) return it
            }
        }
        return null
    }

    /**
     * Ids are compared against Live.estatus.
     */
    enum class Status(val id: Int) {
        SCHEDULED(1), IN_PROGRESS(2), FINALIZED(3), CANCELED(4)
    }
}
