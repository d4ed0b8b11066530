/*
 * On positive click, dismisses the dialog, points AudioPlayer at the fragment's first slider
 * station as a radio source, starts playback through RadioPlayerManager and hands the slider
 * stations to the stations adapter; negative click does nothing.
 */
package com.melrenia.digital.ui.home

import com.melrenia.digital.model.entities.player.PlayerTypes
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.player.AudioPlayer
import com.melrenia.digital.utils.player.RadioPlayerManager
import com.melrenia.digital.utils.stations.StationsData

class PlayLastOrMainDialogListener(private val dialog: BasicDialog, private val fragment: HomeFragment): BasicDialog.DialogClickListener
{
    override fun onPositiveClick()
    {
        dialog.dismiss()

        // If sliderStations is empty, indexing element 0 throws, the catch swallows it, and
        // nothing plays or changes in the adapter.
        try
        {
            AudioPlayer.playerType              = PlayerTypes.RADIO
            AudioPlayer.stationLocationName     = fragment.sliderStations[0].name
            AudioPlayer.frequency               = fragment.sliderStations[0].frecuency

            // In MEX location the stream id comes from getStationTritonName on the station URL,
            // otherwise from radioIdUSA; a null from either becomes an empty string.
            RadioPlayerManager.playRadio(if(RadioPlayerManager.radioLocation == RadioPlayerManager.RadioLocations.MEX) StationsData.getStationTritonName(fragment.sliderStations[0].url) ?: "" else fragment.sliderStations[0].radioIdUSA ?: "")
            fragment.stationsAdapter.stationList = fragment.sliderStations

            return
        }
        catch(e: Exception) {}
    }

    override fun onNegativeClick() { }
}
