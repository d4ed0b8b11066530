/*
 * Shows a numbered list of videos from a YouTube playlist, with a banner ad header and a
 * no-connection fallback. onViewCreated checks the network, shows a loading dialog, wires the
 * listeners, attaches observers, then calls loadHeaderAd and loadData. loadData asks the view
 * model for the playlist items, and the observer turns them into numbered TopSongs rows and hides
 * the dialog. shouldReloadAd remembers that the header ad could not load yet, so the refresh and
 * retry paths try it again. While resumed, the fragment listens to app bar scrolling to enable
 * pull-to-refresh and to collapse or expand the host's player bar.
 */
package com.melrenia.digital.ui.top_songs

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.adapter.top_songs.TopSongsAdapter
import com.melrenia.digital.databinding.FragmentTopSongsBinding
import com.melrenia.digital.model.entities.top_songs.TopSongs
import com.melrenia.digital.model.repository.AdsRepository
import com.melrenia.digital.model.repository.YoutubeApiRepository
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.utils.ads.AdData
import com.melrenia.digital.utils.ads.addDataCloudClickListener
import com.melrenia.digital.utils.analytics.screenEvent
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.player.PlayerBarStatus
import com.melrenia.digital.utils.stations.StationsData
import com.melrenia.digital.utils.video.CustomViewYoutubeActivity
import com.melrenia.digital.viewmodel.youtube.YoutubeViewModel
import com.melrenia.digital.viewmodel.youtube.YoutubeViewModelFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The fragment is itself the app bar offset listener: it is added in onResume and removed in
 * onPause.
 */
class TopSongsFragment : Fragment(), AppBarLayout.OnOffsetChangedListener {

    /**
     * Built lazily by a factory that wraps a YoutubeApiRepository over the YouTube API service,
     * and scoped to this fragment.
     */
    private val viewModel by viewModels<YoutubeViewModel> {
        YoutubeViewModelFactory(
            YoutubeApiRepository(
                APIModule.getYoutubeAPIService()
            )
        )
    }

    private lateinit var auth: FirebaseAuth

    private var _binding: FragmentTopSongsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws
     * NullPointerException.
     */
    private val binding get() = _binding!!
    private val adapter by lazy { TopSongsAdapter() }

    /**
     * Set when loadHeaderAd had to skip because ad data was not ready or there was no network;
     * refresh and the no-connection retry check it to try again.
     */
    private var shouldReloadAd: Boolean = false
    /**
     * The previous app bar vertical offset, compared in onOffsetChanged to tell which way the
     * content scrolled.
     */
    private var lastScrollOffset = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenEvent("top_canciones", "Top canciones")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTopSongsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        trackScreen("TopSongs")

        // The dialog is only shown when online; either observer in setupObservers hides it.
        when (MVSApp.isNetworkAvailable()) {
            true -> LoadingView.showDialog(requireContext(), false, "")
            else -> {}
        }

        binding.btnBack.setOnClickListener {
            requireActivity().onBackPressed()
        }
        // Pushes the refresh spinner down by the dimen so it is not drawn under the header.
        binding.srRefresh.setProgressViewOffset(
            false, 0, resources.getDimensionPixelOffset(
                R.dimen.refresh_indicator_margin
            )
        )
        auth = Firebase.auth

        binding.slNoConnection.btnDrawer.setOnClickListener {
            requireActivity().onBackPressed()
        }

        // Online, the swipe spinner is stopped and the loading dialog stands in for it, the ad is
        // retried if pending, and the list is cleared before reloading; offline, the refresh
        // layout is swapped for the no-connection view.
        binding.srRefresh.setOnRefreshListener {
            run {
                binding.lyNoResult.root.isVisible = false

                when (MVSApp.isNetworkAvailable()) {
                    true -> {
                        binding.srRefresh.isRefreshing = false
                        LoadingView.showDialog(requireContext(), false, "")
                        if (shouldReloadAd) loadHeaderAd()
                        adapter.clearList()
                        loadData()
                    }

                    else -> {
                        binding.srRefresh.isRefreshing = false
                        binding.srRefresh.visibility = View.GONE
                        binding.slNoConnection.content.visibility = View.VISIBLE
                    }
                }
            }
        }

        // Retries the load when the network is back; the banner fetch below also runs while still
        // offline, and any exception from it is swallowed.
        binding.slNoConnection.content.setOnClickListener {
            if (MVSApp.isNetworkAvailable()) {
                binding.srRefresh.visibility = View.VISIBLE
                binding.slNoConnection.content.visibility = View.GONE
                if (shouldReloadAd) loadHeaderAd()
                adapter.clearList()
                loadData()
            }
            // The fetch runs in a coroutine, so the loadHeaderAd call above has already run before
            // the banner data arrives.
            if (AdData.instance.adBannersData == null) {
                lifecycleScope.launch {
                    try {
                        AdData.instance.adBannersData = AdsRepository(APIModule.getAPIService()).getAdBanners()?.data
                    } catch (_: Exception) {
                    }
                }
            }
        }

        binding.rvItemList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvItemList.adapter = adapter

        // Opens the tapped row's URL in CustomViewYoutubeActivity when online; otherwise it
        // switches to the no-connection view.
        adapter.onItemClick = {
            run {
                when (MVSApp.isNetworkAvailable()) {
                    true -> {
                        val intent = Intent(
                            activity?.applicationContext, CustomViewYoutubeActivity::class.java
                        )
                        intent.putExtra("VIDEO_URL", it.url)
                        startActivity(intent)
                    }

                    else -> {
                        binding.srRefresh.visibility = View.GONE
                        binding.slNoConnection.content.visibility = View.VISIBLE
                    }
                }

            }
        }

        // Observers are attached before the first loadData so that result and error callbacks
        // reach this view.
        setupObservers()

        when (MVSApp.isNetworkAvailable()) {
            true -> {
                loadHeaderAd()
                loadData()
            }

            else -> {
                binding.srRefresh.visibility = View.GONE
                binding.slNoConnection.content.visibility = View.VISIBLE
            }
        }
    }

    private fun setupObservers() {
        // An empty item list is ignored here, which leaves the dialog up until errorLiveData
        // reports.
        viewModel.getVideoListData.observe(viewLifecycleOwner) { response ->
            if (response.items.isNotEmpty()) {
                val list = mutableListOf<TopSongs>()
                // The one-based position is zero-padded below 10: the first video becomes "01",
                // the tenth "10", the twelfth "12".
                var count = 0
                // A missing videoId gives a URL ending in "watch?v=", and a missing standard
                // thumbnail gives an empty image string.
                for (video in response.items) {
                    count++
                    list.add(
                        TopSongs(
                            numberTop = if (count < 10) "0$count" else "$count",
                            title = video.snippet?.title,
                            url = "https://www.youtube.com/watch?v=" + (video.snippet?.resourceId?.videoId
                                ?: ""),
                            image = video.snippet?.thumbnails?.standard?.url
                                ?: ""
                        )
                    )
                }
                adapter.updateList(list, true)
                LoadingView.hideDialog()
            }
        }

        // Every error hides the dialog, but only EMPTY or NOT_FOUND shows the no-result layout.
        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            LoadingView.hideDialog()
            if (it == NetworkCodes.EMPTY || it == NetworkCodes.NOT_FOUND) binding.lyNoResult.root.isVisible =
                true
        }
    }

    private fun loadHeaderAd() {
        // Requires both ready ad data and a network; otherwise it only sets shouldReloadAd.
        if (AdData.instance.isDataReady.value == true && MVSApp.isNetworkAvailable()) {

            // The adapter gets the whole topSongs ad list, while the header banner uses only the
            // first entry's ad unit id, or an empty id when there is none.
            adapter.setAdList(AdData.instance.adBannersData?.topSongs ?: arrayListOf())

            val adUnit =
                AdData.instance.adBannersData?.topSongs?.firstOrNull()

            val adView = AdView(requireContext())
            adView.adUnitId = adUnit?.adUnitID ?: ""

            adView.setAdSize(AdSize.LARGE_BANNER)
            adView.addDataCloudClickListener()

            // Each successful call adds a new AdView to llHeaderBanner; views added earlier stay
            // in place.
            binding.llHeaderBanner.addView(adView)
            adView.loadAd(AdRequest.Builder().build())
            shouldReloadAd = false
        } else {
            shouldReloadAd = true
        }
    }

    /**
     * Falls back to "list= " when there is no station list or no priority-1 station, so the split
     * yields " " as the id. With a URL ending in "?list=PLabc", the id is "PLabc".
     */
    private fun loadData() {
        var playlistUrl = "list= "
        StationsData.stationsList?.let {
            // Takes the first station whose priority is 1.
            playlistUrl = it.firstOrNull { it.priority == 1 }?.topPlaylist ?: "list= "
        }

        // The playlist id is the part of the playlist URL after "list="
        viewModel.getVideosFromList(playlistUrl.split("list=")[1])
    }

    companion object {
        @JvmStatic
        fun newInstance(): Fragment = TopSongsFragment().apply {
            arguments = Bundle().apply {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Pairs with the removal in onPause so that offset callbacks stop when the fragment is not
        // resumed. The cast requires MainActivity as host.
        binding.abCollapsingBar.addOnOffsetChangedListener(this)
        (requireActivity() as MainActivity).showPlayerBar()
    }

    override fun onPause() {
        super.onPause()
        binding.abCollapsingBar.removeOnOffsetChangedListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * An offset of 0 means the app bar is fully expanded, so pull-to-refresh is only enabled then.
     * Offsets go negative as the bar collapses: 0 then -40 collapses the player, and -40 then -10
     * expands it. The work runs in a coroutine on the main dispatcher.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        lifecycleScope.launch(Dispatchers.Main) {
            binding.srRefresh.isEnabled = verticalOffset == 0
            when {
                verticalOffset < lastScrollOffset && !PlayerBarStatus.isCollapsed() -> (requireActivity() as MainActivity).collapsePlayer()
                verticalOffset > lastScrollOffset && PlayerBarStatus.isCollapsed() -> (requireActivity() as MainActivity).expandPlayer()
            }
            lastScrollOffset = verticalOffset
        }
    }
}
