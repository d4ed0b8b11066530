package com.melrenia.digital.ui.stations

import com.melrenia.digital.utils.dialog.BasicDialog

class StationsContentDialogListener(
    private val fragment: StationsFragment,
    private val dialog: BasicDialog
) : BasicDialog.DialogClickListener {

    /**
     * Retries only the first section not yet ready, in the order profile, interviews, events, top
     * songs; later ones wait for another retry.
     */
    override fun onPositiveClick() {

        // A.
        // check if profile section failed
        if (!fragment.viewModel.stationContent.stationProfileIsReady) {
            fragment.getStationProfile()
        }
        // B.
        // check if interviews section failed
        else if (!fragment.viewModel.stationContent.interviewsIsReady) {
            fragment.getInterviewsData()
        }
        // C.
        // check if events section failed
        else if (!fragment.viewModel.stationContent.eventsIsReady) {
            fragment.getEventsData()
        }
        // D.
        // check if top songs section failed
        else if (!fragment.viewModel.stationContent.topSongsIsReady) {
            fragment.getTopSongsData()
        }
        dialog.dismiss()
    }

    /**
     * Declining the retry closes the dialog and leaves the screen.
     */
    override fun onNegativeClick() {
        dialog.dismiss()
        dialog.requireActivity().onBackPressed()
    }
}
