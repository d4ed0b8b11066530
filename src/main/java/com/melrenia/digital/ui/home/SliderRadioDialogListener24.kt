/*
 * On confirmation, this dialog listener plays the first slider station as radio and puts the
 * slider stations into the stations adapter.
 */
package com.melrenia.digital.ui.home

import com.melrenia.digital.model.entities.player.PlayerTypes
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.player.AudioPlayer
import com.melrenia.digital.utils.player.RadioPlayerManager
import com.melrenia.digital.utils.stations.StationsData

class SliderRadioDialogListener24(
    private val dialog: BasicDialog,
    private val fragment: HomeFragment
)  : BasicDialog.DialogClickListener {
    override fun onPositiveClick() {
        // The dialog is dismissed first, so it closes even when playback setup fails.
        dialog.dismiss()
        try {
            AudioPlayer.playerType = PlayerTypes.RADIO
            AudioPlayer.stationLocationName = fragment.sliderStations[0].name
            AudioPlayer.frequency = fragment.sliderStations[0].frecuency
            // In the MEX region the stream id is looked up from the station URL; elsewhere the
            // station's USA radio id is used. A missing id becomes an empty string.
            RadioPlayerManager.playRadio(
                if (RadioPlayerManager.radioLocation == RadioPlayerManager.RadioLocations.MEX) StationsData.getStationTritonName(
                    fragment.sliderStations[0].url) ?: "" else fragment.sliderStations[0].radioIdUSA ?: ""
            )
            // The adapter list is replaced only after playback has been requested. An empty slider
            // list throws at index zero and is caught, so nothing plays.
            fragment.stationsAdapter.stationList = fragment.sliderStations
        } catch (_: Exception) {}
    }
    override fun onNegativeClick() {}
}
