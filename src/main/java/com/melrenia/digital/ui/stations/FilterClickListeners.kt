package com.melrenia.digital.ui.stations

/**
 * Receives the choices of the station profile's filter menus (StationsFragment.openFilters and
 * openFiltersInterviewsEvents).
 */
interface FilterClickListeners {
    fun onMostRecent()
    fun onOlder()
    fun onFavorites()
    fun onShared()
    fun onDownloads()
}
