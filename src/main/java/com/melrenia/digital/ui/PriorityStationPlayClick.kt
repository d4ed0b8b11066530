/*
 * Dialog listener whose positive button dismisses the dialog and plays the first station with
 * priority 1, using an identifier that depends on the region; the negative button does nothing.
 */
package com.melrenia.digital.ui

import com.melrenia.digital.model.entities.player.PlayerTypes
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.player.AudioPlayer
import com.melrenia.digital.utils.player.RadioPlayerManager
import com.melrenia.digital.utils.stations.StationsData

class PriorityStationPlayClick(private val dialog: BasicDialog) : BasicDialog.DialogClickListener {
    override fun onPositiveClick() {

        dialog.dismiss()

        try {
            val priorityStation = StationsData.stationsList?.firstOrNull { it.priority == 1 }

            AudioPlayer.playerType = PlayerTypes.RADIO
            AudioPlayer.stationLocationName = priorityStation?.name ?: ""
            AudioPlayer.frequency = priorityStation?.frecuency ?: ""

            // Mexico plays by the Triton name derived from the station URL, other regions by
            // radioIdUSA; a missing station or name gives an empty identifier.
            val stationIdentifier = if (RadioPlayerManager.radioLocation == RadioPlayerManager.RadioLocations.MEX) {
                val stationUrl = priorityStation?.url ?: ""
                StationsData.getStationTritonName(stationUrl) ?: ""
            } else {
                priorityStation?.radioIdUSA ?: ""
            }

            RadioPlayerManager.playRadio(stationIdentifier)
        } catch (e: Exception) {
            // Playback failures are ignored
        }
    }

    override fun onNegativeClick() {}
}
