/*
 * Applies the filter menu choices for the episodes list by writing straight into the owning
 * StationContentEpisodesFragment's fields and calling its view model. Each choice first checks
 * connectivity, sign-in, or both. It then calls removeFilter, resets the three mode flags,
 * filteredAdapter and banners, and adds the new filter label. Next it shows a loading dialog and
 * starts a load through viewModel or loadDownloads, and finally asks the parent StationsFragment
 * to close the filter panel. Every path that reaches parentFragment casts it to StationsFragment,
 * so the fragment must be hosted there or the cast throws.
 */
package com.melrenia.digital.ui.stations

import android.content.Context
import android.content.Intent
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.persistence.getUserToken

internal class StationContentFilterListener(private val fragment: StationContentEpisodesFragment) :
    FilterClickListeners {

    /**
     * Newest-first ordering: reloads episodes into the expandable list with
     * episodesRequest.mostRecent set to true.
     */
    override fun onMostRecent() {
        // When offline the panel is closed and the parent shows its no-connection state; no
        // fragment state changes, so the previous filter stays in effect.
        if (!MVSApp.isNetworkAvailable()) {
            (fragment.parentFragment as StationsFragment).closeFilters()
            (fragment.parentFragment as StationsFragment).showNoConnection()
        } else {
            fragment.removeFilter()
            // The three mode flags are reset together; each success branch in this class leaves at
            // most one of them true.
            fragment.isDownloadedContent = false
            fragment.isFilteredByFavorites = false
            fragment.isFilteredByShared = false
            fragment.filteredAdapter.resetAdapter()
            fragment.viewModel.resetBanners()
            fragment.addFilterToView(fragment.getString(R.string.order_recents))
            // episodesRequest is a fragment field, so this flag stays set for any later call that
            // reuses the request until onOlder or onMostRecent changes it.
            fragment.episodesRequest.mostRecent = true
            // onDownloads points the list at filteredAdapter, so the ordering filters switch it
            // back to expandableAdapters before reloading.
            fragment.binding.rvItemList.adapter = fragment.expandableAdapters
            fragment.hasActiveLoader = true
            LoadingView.showDialog(fragment.requireContext(), false, "")
            fragment.viewModel.getEpisodes(fragment.episodesRequest)
            (fragment.parentFragment as StationsFragment).closeFilters()
        }
    }

    /**
     * Same sequence as onMostRecent, but with mostRecent set to false and the older-first label.
     */
    override fun onOlder() {
        if (!MVSApp.isNetworkAvailable()) {
            (fragment.parentFragment as StationsFragment).closeFilters()
            (fragment.parentFragment as StationsFragment).showNoConnection()
        } else {
            fragment.removeFilter()
            fragment.isDownloadedContent = false
            fragment.isFilteredByFavorites = false
            fragment.isFilteredByShared = false
            fragment.filteredAdapter.resetAdapter()
            fragment.viewModel.resetBanners()
            fragment.addFilterToView(fragment.getString(R.string.order_older))
            fragment.episodesRequest.mostRecent = false
            fragment.binding.rvItemList.adapter = fragment.expandableAdapters
            fragment.hasActiveLoader = true
            LoadingView.showDialog(fragment.requireContext(), false, "")
            fragment.viewModel.getEpisodes(fragment.episodesRequest)
            (fragment.parentFragment as StationsFragment).closeFilters()
        }
    }

    /**
     * Unlike the other filters, no network check runs here; only a signed-in user (a non-null
     * auth.currentUser) is required.
     */
    override fun onDownloads() {
        if (fragment.auth.currentUser == null) {
            // With no user, LoginSocialActivity is started instead, and the filter panel is left
            // open with no state changed.
            val intent = Intent(fragment.requireContext(), LoginSocialActivity::class.java)
            fragment.startActivity(intent)
        } else {
            fragment.removeFilter()
            fragment.isDownloadedContent = true
            fragment.isFilteredByFavorites = false
            fragment.isFilteredByShared = false
            fragment.filteredAdapter.resetAdapter()
            fragment.viewModel.resetBanners()
            fragment.addFilterToView(fragment.getString(R.string.filter_downloaded))
            fragment.hasActiveLoader = true
            LoadingView.showDialog(fragment.requireContext(), false, "")
            // Downloaded episodes are shown through filteredAdapter, which is attached to the list
            // before loadDownloads runs.
            fragment.binding.rvItemList.adapter = fragment.filteredAdapter
            fragment.loadDownloads()
            (fragment.parentFragment as StationsFragment).closeFilters()
        }
    }

    override fun onFavorites() {
        // The network check comes before the sign-in check, so an offline user who is not signed
        // in sees no-connection rather than the login screen.
        if (!MVSApp.isNetworkAvailable()) {
            (fragment.parentFragment as StationsFragment).closeFilters()
            (fragment.parentFragment as StationsFragment).showNoConnection()
        } else {
            if (fragment.auth.currentUser == null) {
                val intent = Intent(fragment.requireContext(), LoginSocialActivity::class.java)
                fragment.startActivity(intent)
            } else {
                fragment.removeFilter()
                fragment.isFilteredByFavorites = true
                fragment.isDownloadedContent = false
                fragment.isFilteredByShared = false
                fragment.filteredAdapter.resetAdapter()
                fragment.viewModel.resetBanners()
                fragment.addFilterToView(fragment.getString(R.string.filter_favorite))
                fragment.episodesRequest.following = true
                fragment.hasActiveLoader = true
                LoadingView.showDialog(fragment.requireContext(), false, "")
                // The user token is read from the app-private SharedPreferences file named after
                // the package name and passed along with favoritesRequest.
                fragment.viewModel.getUserFavorites(
                    fragment.favoritesRequest,
                    fragment.requireContext().getSharedPreferences(fragment.requireContext().packageName, Context.MODE_PRIVATE).getUserToken()
                )
                (fragment.parentFragment as StationsFragment).closeFilters()
            }
        }
    }

    /**
     * Uses the same connection and sign-in guards as onFavorites, then loads sharedRequest through
     * the two-argument getEpisodes with the stored user token.
     */
    override fun onShared() {
        if (!MVSApp.isNetworkAvailable()) {
            (fragment.parentFragment as StationsFragment).closeFilters()
            (fragment.parentFragment as StationsFragment).showNoConnection()
        } else {
            if (fragment.auth.currentUser == null) {
                val intent = Intent(fragment.requireContext(), LoginSocialActivity::class.java)
                fragment.startActivity(intent)
            } else {
                fragment.removeFilter()
                fragment.isDownloadedContent = false
                fragment.isFilteredByShared = true
                fragment.isFilteredByFavorites = false
                fragment.filteredAdapter.resetAdapter()
                fragment.viewModel.resetBanners()
                fragment.addFilterToView(fragment.getString(R.string.filter_shared))
                LoadingView.showDialog(fragment.requireContext(), false, "")
                // The list adapter is not reassigned here, so whichever adapter the previous
                // filter attached stays in place.
                fragment.viewModel.getEpisodes(
                    fragment.sharedRequest,
                    fragment.requireContext().getSharedPreferences(fragment.requireContext().packageName, Context.MODE_PRIVATE).getUserToken()
                )
                (fragment.parentFragment as StationsFragment).closeFilters()
            }
        }
    }
}
