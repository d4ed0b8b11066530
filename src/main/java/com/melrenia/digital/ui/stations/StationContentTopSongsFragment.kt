/*
 * Shows a station's top songs as a numbered list built from a YouTube playlist, with a top-songs
 * ad list and a header banner ad. onCreateView inflates the binding, and onViewCreated tracks the
 * screen, wires the adapter, ad and click handling and both view model observers before loadData
 * asks the view model for the playlist. Results arrive through getVideoListData, are mapped to
 * TopSongs rows and pushed to the adapter, while errorLiveData reports failures. A tapped row
 * opens CustomViewYoutubeActivity with the row's watch URL.
 */
package com.melrenia.digital.ui.stations

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.melrenia.digital.MVSApp
import com.melrenia.digital.adapter.top_songs.TopSongsAdapter
import com.melrenia.digital.databinding.FragmentStationContentTopsongsBinding
import com.melrenia.digital.model.entities.top_songs.TopSongs
import com.melrenia.digital.model.repository.YoutubeApiRepository
import com.melrenia.digital.utils.ads.AdData
import com.melrenia.digital.utils.ads.addDataCloudClickListener
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.stations.StationsData
import com.melrenia.digital.utils.video.CustomViewYoutubeActivity
import com.melrenia.digital.viewmodel.youtube.YoutubeViewModel
import com.melrenia.digital.viewmodel.youtube.YoutubeViewModelFactory

/**
 * A simple [Fragment] subclass.
 * Use the [StationContentTopSongsFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class StationContentTopSongsFragment : Fragment() {

    private var _binding: FragmentStationContentTopsongsBinding? = null
    /**
     * Throws if read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!
    private val viewModel: YoutubeViewModel by viewModels { YoutubeViewModelFactory(YoutubeApiRepository(APIModule.youtubeAPIService)) }
    private val adapter : TopSongsAdapter by lazy { TopSongsAdapter() }
    /**
     * Set to true when ads could not be loaded because ad data was not ready or there was no
     * network.
     */
    private var shouldReloadAd: Boolean = false
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentStationContentTopsongsBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        /// Setting screen analytics
        val stationTitle = (this@StationContentTopSongsFragment.parentFragment as? StationsFragment)?.stationProfileData?.profileData?.name ?: "Unknown"
        val fragmentName = "StationProfile - $stationTitle - TopSongs"
        trackScreen(fragmentName, binding.rvItemList)
        binding.rvItemList.adapter = adapter
        binding.rvItemList.layoutManager = LinearLayoutManager(activity?.applicationContext)
        loadHeaderAd()
        adapter.onItemClick = {
            val switchActivityIntent = Intent(activity?.applicationContext, CustomViewYoutubeActivity::class.java)
            switchActivityIntent.putExtra("VIDEO_URL", it.url)
            startActivity(switchActivityIntent)
        }
        viewModel.getVideoListData.observe(viewLifecycleOwner,  {
            // An empty result leaves the adapter and the loading dialog untouched.
            if (it.items.isNotEmpty()) {
                val videos = it.items.mapIndexed { i, youtube ->
                    val vid = youtube.snippet?.resourceId?.videoId ?: ""
                    val image = youtube.snippet?.thumbnails?.standard?.url ?: ""
                    // Pads ranks below ten to two digits: index 0 gives "01", and index 9 gives 10
                    // unpadded; num is a String or an Int, so toString is applied below.
                    val num = if (i + 1 < 10) "0${i + 1}" else i + 1
                    TopSongs(num.toString(), youtube.snippet?.title, image, "https://www.youtube.com/watch?v=$vid")
                }
                // The loading dialog is hidden only after the list is shown.
                adapter.updateList(videos, true)
                LoadingView.hideDialog()
            }

        })

        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            LoadingView.hideDialog()
            // messageId is a string resource, resolved with getString.
            Toast.makeText(requireContext(), getString(it.messageId), Toast.LENGTH_LONG).show()
        }
        loadData()
    }

    private fun loadHeaderAd() {
        // Ads load only when the ad data LiveData holds true and the network is available.
        if (AdData.instance.isDataReady.value == true && MVSApp.isNetworkAvailable()) {
            val topSongs = AdData.instance.adBannersData?.topSongs ?: arrayListOf()
            adapter.setAdList(topSongs)
            // Uses the first home banner entry for the header ad unit, or null if there is none.
            val adInfo = AdData.instance.adBannersData?.home?.getOrNull(0)
            val adView = AdView(requireContext())
            adView.adUnitId = adInfo?.adUnitID ?: ""
            adView.adSize = AdSize.LARGE_BANNER
            adView.addDataCloudClickListener()
            adView.loadAd(AdRequest.Builder().build())
            shouldReloadAd = false
        } else {
            shouldReloadAd = true
        }
    }


    private fun loadData() {
        // Takes the first station whose priority is 1.
        val station = StationsData.stationsList?.firstOrNull { it.priority == 1 }
        val playListID = station?.topPlaylist ?: "list= "
        // topPlaylist must contain "list="; the text after its first occurrence is the playlist
        // ID, so "...playlist?list=PLabc" gives "PLabc", and the fallback "list= " gives a single
        // space.
        val playList = playListID.split("list=")[1]
            viewModel.getVideosFromList(playListItem = playList)
    }

    companion object {
        @JvmStatic
        fun newInstance() = StationContentTopSongsFragment()
    }
}
