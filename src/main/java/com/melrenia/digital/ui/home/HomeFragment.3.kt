package com.melrenia.digital.ui.home

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.R
import com.melrenia.digital.adapter.home.EpisodesAdapter
import com.melrenia.digital.adapter.home.EventsCarouselAdapter
import com.melrenia.digital.adapter.home.HomePromosAdapter
import com.melrenia.digital.adapter.home.InterviewsCarouselAdapter
import com.melrenia.digital.adapter.home.NewsAdapter
import com.melrenia.digital.adapter.home.PodcastAdapter
import com.melrenia.digital.adapter.home.TopSongsAdapter
import com.melrenia.digital.model.apientities.youtube.YouTubeItem
import com.melrenia.digital.model.entities.episodes.Episode
import com.melrenia.digital.model.entities.player.PlayerTypes
import com.melrenia.digital.room.AppDatabase
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.news.NewsDetailFragment
import com.melrenia.digital.utils.ads.AdData
import com.melrenia.digital.utils.ads.addDataCloudClickListener
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.persistence.OngoingDownloads
import com.melrenia.digital.utils.persistence.deleteUserData
import com.melrenia.digital.utils.persistence.getAnalyticsStationReady
import com.melrenia.digital.utils.persistence.getUserData
import com.melrenia.digital.utils.player.AudioPlayer
import com.melrenia.digital.utils.player.RadioPlayerManager
import com.melrenia.digital.utils.stations.StationsData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Home screen made of promos, episodes, podcasts, news, interviews, events, top songs and the
 * stations slider. Each section is filled by its own LiveData observer. A section is hidden when
 * its data is empty.
 */
class HomeFragment : Fragment(), CitySelectionFragment.OnCitySelected {

    lateinit var prefs: SharedPreferences
    lateinit var episodesAdapter: EpisodesAdapter
    private lateinit var eventsAdapter: EventsCarouselAdapter
    private lateinit var interviewsAdapter: InterviewsCarouselAdapter
    private lateinit var newsAdapter: NewsAdapter
    private lateinit var podcastAdapter: PodcastAdapter
    private lateinit var promoAdapter: HomePromosAdapter
    private lateinit var topSongsAdapter: TopSongsAdapter
    private var isHomeLoaded: Boolean = false
    private var areStationsLoaded: Boolean = false
    private var areNewsLoaded: Boolean = false
    private var isInterviewsLoaded: Boolean = false
    private var isLoggedIn: Boolean = false
    private var isLocatingCountry: Boolean = false
    private var shouldWaitForCountrySalesforce  :Boolean = false
    /**
     * Posted with true by the gates in the home, stations, radio location and news observers.
     */
    private val _isHomeReady = MutableLiveData<Boolean>()
    private var newsListSize: Int = 0
    private var topSongsListSize: Int = 0
    private var interviewsListSize: Int = 0
    private var eventsListSize: Int = 0
    private var podcastListSize: Int = 0

    private fun setupObservers() {
        getViewModel().homeLiveData.observe(viewLifecycleOwner) { result ->
            isHomeLoaded = true
            // Readiness gate: the loader closes, playback starts and _isHomeReady is posted once
            // home, stations, news and interviews have all arrived, a radio location is known and
            // no country lookup is running. Each of those observers repeats the gate, so whichever
            // result comes last opens it. Here isHomeLoaded was just set, so it is not tested.
            if (areStationsLoaded && areNewsLoaded && isInterviewsLoaded && RadioPlayerManager.radioLocation != RadioPlayerManager.RadioLocations.NONE && !isLocatingCountry) {
                LoadingView.hideDialog()
                playLastOrMain()
                _isHomeReady.postValue(true)
            }
            if (result.data.promoList.isNotEmpty()) {
                binding.llPromos.visibility = View.VISIBLE
                binding.rvPromos.visibility = View.VISIBLE
                binding.llBannerPromos.visibility = View.VISIBLE
                promoAdapter.setPromosList(result.data.promoList)
                this.setupPromosRecyclerView()
            } else {
                binding.llPromos.visibility = View.GONE
                binding.rvPromos.visibility = View.GONE
                binding.llBannerPromos.visibility = View.GONE
            }

            if (result.data.episodeList.isNotEmpty()) {
                binding.llEpisodes.visibility = View.VISIBLE
                binding.rvEpisodes.visibility = View.VISIBLE
                binding.llBannerEpisodes.visibility = View.VISIBLE
                val episodesList: MutableList<Episode> = result.data.episodeList
                val newList = ArrayList<Episode>()
                val returnList = ArrayList<Episode>()
                // This reverses the result's own list in place, not a copy. The loop below then
                // reverses each run of three, so seven episodes 1..7 become 7,6,5,4,3,2,1, are
                // grouped as [7,6,5],[4,3,2],[1], and come out as 5,6,7,2,3,4,1. A last group
                // shorter than three is closed by the lastIndex check.
                episodesList.reverse()
                var counter = 0
                // Reverses the episodes in groups of three
                episodesList.forEachIndexed { index, episode ->
                    newList.add(episode)
                    counter++
                    if (counter == 3 || index == episodesList.lastIndex) {
                        counter = 0
                        newList.reverse()
                        returnList.addAll(newList)
                        newList.clear()
                    }
                }
                episodesAdapter.setEpisodesList(returnList)
                this.setupEpisodesRecyclerView()
                this.setupInterviewsRecyclerView()
                this.setupEventsRecyclerView()
                this.setuptopSongsRecyclerView()
            } else {
                binding.llEpisodes.visibility = View.GONE
                binding.rvEpisodes.visibility = View.GONE
                binding.llBannerEpisodes.visibility = View.GONE
            }



            // Banners are added only when ad data is ready. Each container is emptied first, so
            // repeated home results do not stack banners.
            if (AdData.getInstance().isDataReady.value == true) {
                //AdMob promos
                val adPromosRequest = AdRequest.Builder().build()
                val adPromosView = AdView(requireContext())
                // The ?. chain only guards against null data or a null list. An empty promotions
                // list still throws on get(0). The home list needs at least three entries, because
                // indices 1 and 2 are read below. A null result falls back to an empty ad unit id.
                adPromosView.adUnitId = AdData.getInstance().adBannersData?.promotions?.get(0)?.adUnitID ?: ""
                adPromosView.setAdSize(AdSize.BANNER)
                adPromosView.loadAd(adPromosRequest)
                adPromosView.addDataCloudClickListener()
                binding.llBannerPromos.removeAllViews()
                binding.llBannerPromos.addView(adPromosView)
                //AdMob news
                val adNewsView = AdView(requireContext())
                adNewsView.adUnitId = AdData.getInstance().adBannersData?.home?.get(1)?.adUnitID ?: ""
                adNewsView.setAdSize(AdSize.LARGE_BANNER)
                adNewsView.loadAd(adPromosRequest)
                adNewsView.addDataCloudClickListener()
                binding.llBannerNews.removeAllViews()
                binding.llBannerNews.addView(adNewsView)
                //AdMob episodes
                val adEpisodesView = AdView(requireContext())
                adEpisodesView.adUnitId = AdData.getInstance().adBannersData?.home?.get(2)?.adUnitID ?: ""
                adEpisodesView.setAdSize(AdSize.BANNER)
                adEpisodesView.loadAd(adPromosRequest)
                adEpisodesView.addDataCloudClickListener()
                binding.llBannerEpisodes.removeAllViews()
                binding.llBannerEpisodes.addView(adEpisodesView)
            }


            // The size is kept so the podcast section can be reasoned about without the adapter.
            podcastListSize = result.data.podcastList.size
            if (podcastListSize > 0) {
                binding.llPodcasts.visibility = View.VISIBLE
                binding.rvPodcasts.visibility = View.VISIBLE
                podcastAdapter.setPodcastList(result.data.podcastList)
                this.setupPodcastRecyclerView()
            } else {
                binding.llPodcasts.visibility = View.GONE
                binding.rvPodcasts.visibility = View.GONE
            }
        }

        getViewModel().stationsLiveData.observe(viewLifecycleOwner) { result ->
            StationsData.stationsList = result.data.plazasList
            StationsData.allStations = result.data.plazasList
            
            //Youtube List
            val videosFromList = (result.data.plazasList.find { data->
                data.priority == 1
            }?.topPlaylist ?: "list= ").split("list=")[1]
            getTopSongsViewModel().getVideosFromList(videosFromList)
            
            areStationsLoaded = true
            // The slider needs a known radio location. If it is not known yet, the location
            // observer builds it once stations are loaded.
            if (RadioPlayerManager.radioLocation != RadioPlayerManager.RadioLocations.NONE) {
                this.setupStationsSlider()
            }
            if (isHomeLoaded && areStationsLoaded && areNewsLoaded && isInterviewsLoaded && RadioPlayerManager.radioLocation != RadioPlayerManager.RadioLocations.NONE && !isLocatingCountry) {
                LoadingView.hideDialog()
                playLastOrMain()
                _isHomeReady.postValue(true)
            }
            // The nearest station is looked up on every stations result until the analytics
            // station has been marked ready in prefs.
            if(!getAnalyticsStationReady(prefs)){
                findNearestStation()
            }
        }

        getViewModel().livesData.observe(viewLifecycleOwner){result->
            Log.e("RADIO APP",result.data.toString())
            StationsData.lives = result.data
            // Stations are requested only after lives arrive, so StationsData.lives is already set
            // when the stations observer fills the station lists.
            getViewModel().getStations()
        }

        RadioPlayerManager.isRadioLocationReady().observe(viewLifecycleOwner) { isReady ->

            if(shouldWaitForCountrySalesforce){
                setSalesforceProfile()
                shouldWaitForCountrySalesforce = false
            }

            // Built here as well as in the stations observer, so the slider appears whichever of
            // the two arrives second.
            if ( isReady && areStationsLoaded) {
                this.setupStationsSlider()
            }
            if (isHomeLoaded && areStationsLoaded && areNewsLoaded && isInterviewsLoaded && RadioPlayerManager.radioLocation != RadioPlayerManager.RadioLocations.NONE && !isLocatingCountry) {
                LoadingView.hideDialog()
                playLastOrMain()
                _isHomeReady.postValue(true)
            }
            // The city row is hidden only for a ready USA location. Nothing here shows it again
            // for other locations.
            if (isReady && RadioPlayerManager.radioLocation == RadioPlayerManager.RadioLocations.USA) {
                binding.llCity.visibility = View.GONE
            }

        }




        getSessionViewModel().logoutLiveData.observe(viewLifecycleOwner) { result ->
            LoadingView.hideDialog()
            // Local logout steps run only when the server reports success. Otherwise only the
            // loader is closed.
            if (result.data.success) {
                val prefsLogout =
                    requireActivity().getSharedPreferences(
                        requireActivity().packageName,
                        Context.MODE_PRIVATE
                    )
                // An offline episode is moved to its online URL before user data and tables are
                // cleared. The position is read before the switch and reapplied once the player is
                // ready, so playback resumes at the same point. Without a current position it
                // restarts at 0.
                if (AudioPlayer.playerType == PlayerTypes.PODCAST_OFFLINE) {
                    val uri = OngoingDownloads.currentEpisode?.contentUrl ?: ""
                    // A missing current position is treated as 0.
                    val position = AudioPlayer.currentPosition.value ?: 0
                    AudioPlayer.playerType = PlayerTypes.PODCAST_ONLINE
                    AudioPlayer.audioURI = uri
                    OngoingDownloads.currentEpisode?.audioUri = uri
                    AudioPlayer.playPodcast(false)
                    AudioPlayer.seekWhenReady(position)
                }
                deleteUserData(prefsLogout)
                // Room refuses table access on the main thread, so the clear runs on the IO
                // dispatcher.
                lifecycleScope.launch(Dispatchers.IO) {
                    AppDatabase.getInstance(requireContext()).clearAllTables()
                }
                isLoggedIn = false
                (requireActivity() as MainActivity).setUserInfo(null, null)
                Firebase.auth.signOut()
            }
        }

        getInterviewsViewModel().interviewsLiveData.observe(viewLifecycleOwner) { interviewsList ->
            isInterviewsLoaded = true
            // Unlike the other gates, this one does not post _isHomeReady.
            if (isHomeLoaded && areStationsLoaded && areNewsLoaded && RadioPlayerManager.radioLocation != RadioPlayerManager.RadioLocations.NONE && !isLocatingCountry) {
                LoadingView.hideDialog()
                playLastOrMain()
            }
            interviewsListSize = interviewsList.size
            if (interviewsList.isNotEmpty()) {
                binding.llInterviews.visibility = View.VISIBLE
                binding.llInterviews.visibility = View.VISIBLE
                interviewsAdapter.setInterviewsList(interviewsList)
                this.setupInterviewsRecyclerView()
            } else {
                binding.llInterviews.visibility = View.GONE
                binding.llInterviews.visibility = View.GONE
            }
        }

        getEventsViewModel().eventsLiveData.observe(viewLifecycleOwner) { eventsList ->
            if (isHomeLoaded && areStationsLoaded && areNewsLoaded && RadioPlayerManager.radioLocation != RadioPlayerManager.RadioLocations.NONE && !isLocatingCountry) {
                LoadingView.hideDialog()
                playLastOrMain()
            }
            eventsListSize = eventsList.size
            if (eventsList.isNotEmpty()) {
                binding.llEvents.visibility = View.VISIBLE
                binding.rvEvents.visibility = View.VISIBLE
                eventsAdapter.setEventsList(eventsList)
                this.setupEventsRecyclerView()
            } else {
                binding.llEvents.visibility = View.GONE
                binding.rvEvents.visibility = View.GONE
            }
        }

        getTopSongsViewModel().getVideoListData.observe(viewLifecycleOwner) { response ->
            if (isHomeLoaded && areStationsLoaded && areNewsLoaded && RadioPlayerManager.radioLocation != RadioPlayerManager.RadioLocations.NONE && !isLocatingCountry) {
                LoadingView.hideDialog()
                playLastOrMain()
            }
            if (response.items.isNotEmpty()) {
                binding.llTopSongs.visibility = View.VISIBLE
                binding.rvTopSongsHome.visibility = View.VISIBLE

                // Only the first five songs are shown
                val listCut: MutableList<YouTubeItem?> = ArrayList()
                // Exactly five items are kept when at least five arrive. With fewer than five,
                // listCut stays empty and topSongsListSize becomes 0, while the section stays
                // visible.
                if (response.items.size >= 5) {
                    for (index in 0 until 5) {
                        listCut.add(response.items[index])
                    }
                }
                topSongsListSize = listCut.size
                topSongsAdapter.setTopSongList(listCut)
                this.setuptopSongsRecyclerView()
            } else {
                binding.llTopSongs.visibility = View.GONE
                binding.rvTopSongsHome.visibility = View.GONE
            }
        }

        getNewsViewModel().newsLiveData.observe(viewLifecycleOwner) { newsList ->
            areNewsLoaded = true
            if (isHomeLoaded && areStationsLoaded && isInterviewsLoaded && RadioPlayerManager.radioLocation != RadioPlayerManager.RadioLocations.NONE && !isLocatingCountry) {
                LoadingView.hideDialog()
                playLastOrMain()
                _isHomeReady.postValue(true)
            }
            newsListSize = newsList.size
            if (newsList.isNotEmpty()) {
                binding.llNews.visibility = View.VISIBLE
                binding.rvNews.visibility = View.VISIBLE
                binding.llBannerNews.visibility = View.VISIBLE
                // The adapter receives its own ArrayList copy rather than the observed list.
                newsAdapter.setNewsList(ArrayList(newsList))
                this.setupNewsRecyclerView()
            } else {
                binding.llNews.visibility = View.GONE
                binding.rvNews.visibility = View.GONE
                binding.llBannerNews.visibility = View.GONE
            }
        }

        getNewsViewModel().newsBySlugLiveData.observe(viewLifecycleOwner) { item ->
            LoadingView.hideDialog()
            val newsId = item.id
            val newsTitle = item.title.rendered
            val newsImage = item.app_image
            val newsPublishedDate = item.date_gmt
            val newsPermalink = item.link
            val newsContent = item.content.rendered
            (requireActivity() as MainActivity).updateCurrentFragment(
                NewsDetailFragment.newInstance(
                    newsId, newsImage, newsPublishedDate, newsTitle, newsPermalink, newsContent
                )
            )
        }

        getViewModel().errorLiveData.observe(viewLifecycleOwner) {
            // Null values carry no error and are skipped.
            it?.let { error ->
                LoadingView.hideDialog()
                // Clearing these two flags makes the readiness gate wait for fresh home and
                // stations results. The news and interviews flags keep their values.
                isHomeLoaded = false
                areStationsLoaded = false
                if (error == NetworkCodes.NO_CONNECTION) {
                    binding.srRefresh.visibility = View.GONE
                    binding.slNoConnection.content.visibility = View.VISIBLE
                    binding.slNoConnection.ivLogo.visibility = View.VISIBLE
                    binding.slNoConnection.btnDrawer.visibility = View.VISIBLE
                    binding.slNoConnection.btnDrawer.setImageResource(R.drawable.menu_img_icon)
                    binding.slNoConnection.ivProfileNC.visibility = View.VISIBLE
                    if (isLoggedIn) {
                        val pref = requireActivity().getSharedPreferences(
                            requireActivity().packageName, Context.MODE_PRIVATE
                        )
                        val userData = getUserData(pref)
                        val profileImage = userData?.userPhoto
                        // Disk and memory caching are off, so the current profile photo is loaded
                        // every time. The holder image covers both loading and failure, including
                        // a null photo.
                        Glide.with(binding.slNoConnection.ivProfileNC).load(profileImage)
                            .placeholder(R.drawable.home_img_profile_holder)
                            .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                            .error(R.drawable.home_img_profile_holder)
                            .into(binding.slNoConnection.ivProfileNC)
                    } else {
                        binding.slNoConnection.ivProfileNC.setImageResource(R.drawable.home_img_profile_holder)
                    }
                } else if (error == NetworkCodes.UNAUTHORIZED) {
                    // An unauthorized home error offers re-login. Accepting logs out through the
                    // home view model and keeps the loader up until the logout result arrives.
                    val dialog = BasicDialog()
                    dialog.setTitle(getString(R.string.reauth_title))
                    dialog.setMessage(getString(R.string.reauth_message))
                    dialog.setPositive(getString(R.string.reauth_agree))
                    dialog.setClickListener(object : BasicDialog.DialogClickListener {
                        override fun onPositive() {
                            dialog.dismiss()
                            getViewModel().getLogout()
                            // This loader is hidden by the logoutLiveData observer or by a session
                            // error.
                            LoadingView.showDialog(requireContext(), false, "")
                        }

                        override fun onNegative() {
                            // Nothing to do
                        }
                    })
                    dialog.show(childFragmentManager, null)
                } else {
                    val dialog = BasicDialog()
                    dialog.setTitle(getString(R.string.attention))
                    dialog.setMessage(getString(error.messageId))
                    dialog.setPositive(getString(R.string.accept))
                    dialog.setClickListener(object : BasicDialog.DialogClickListener {
                        override fun onPositive() {
                            dialog.dismiss()
                        }

                        override fun onNegative() {
                            // No button
                        }
                    })
                    dialog.show(childFragmentManager, null)
                }
            }
        }

        getSessionViewModel().errorLiveData.observe(viewLifecycleOwner) {
            it?.let { error ->
                LoadingView.hideDialog()
                if (error == NetworkCodes.NO_CONNECTION) {
                    binding.srRefresh.visibility = View.GONE
                    binding.slNoConnection.content.visibility = View.VISIBLE
                    binding.slNoConnection.ivLogo.visibility = View.VISIBLE
                    binding.slNoConnection.btnDrawer.visibility = View.VISIBLE
                    binding.slNoConnection.btnDrawer.setImageResource(R.drawable.menu_img_icon)
                    binding.slNoConnection.ivProfileNC.visibility = View.VISIBLE
                    if (isLoggedIn) {
                        val pref = requireActivity().getSharedPreferences(
                            requireActivity().packageName, Context.MODE_PRIVATE
                        )
                        val userData = getUserData(pref)
                        val profileImage = userData?.userPhoto
                        Glide.with(binding.slNoConnection.ivProfileNC).load(profileImage)
                            .placeholder(R.drawable.home_img_profile_holder)
                            .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                            .error(R.drawable.home_img_profile_holder)
                            .into(binding.slNoConnection.ivProfileNC)
                    } else {
                        binding.slNoConnection.ivProfileNC.setImageResource(R.drawable.home_img_profile_holder)
                    }
                } else if (error != NetworkCodes.UNAUTHORIZED) {
                    val dialog = BasicDialog()
                    dialog.setTitle(getString(R.string.reauth_title))
                    dialog.setMessage(getString(R.string.reauth_message))
                    dialog.setPositive(getString(R.string.reauth_agree))
                    dialog.setClickListener(object : BasicDialog.DialogClickListener {
                        override fun onPositive() {
                            dialog.dismiss()
                            getViewModel().getLogout()
                            LoadingView.showDialog(requireContext(), false, "")
                        }

                        override fun onNegative() {
                            // Nothing to do
                        }
                    })
                    dialog.show(childFragmentManager, null)
                }
            }
        }

        getNewsViewModel().errorLiveData.observe(viewLifecycleOwner) {
            it?.let { error ->
                LoadingView.hideDialog()
                // Only the news flag is reset, so the gate waits for news again. Unauthorized and
                // not-found errors change nothing on screen beyond this flag.
                areNewsLoaded = false
                if (error == NetworkCodes.NO_CONNECTION) {
                    binding.srRefresh.visibility = View.GONE
                    binding.slNoConnection.content.visibility = View.VISIBLE
                    binding.slNoConnection.ivLogo.visibility = View.VISIBLE
                    binding.slNoConnection.btnDrawer.visibility = View.VISIBLE
                    binding.slNoConnection.btnDrawer.setImageResource(R.drawable.menu_img_icon)
                    binding.slNoConnection.ivProfileNC.visibility = View.VISIBLE
                    if (isLoggedIn) {
                        val pref = requireActivity().getSharedPreferences(
                            requireActivity().packageName, Context.MODE_PRIVATE
                        )
                        val userData = getUserData(pref)
                        val profileImage = userData?.userPhoto
                        Glide.with(binding.slNoConnection.ivProfileNC).load(profileImage)
                            .placeholder(R.drawable.home_img_profile_holder)
                            .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                            .error(R.drawable.home_img_profile_holder)
                            .into(binding.slNoConnection.ivProfileNC)
                    } else {
                        binding.slNoConnection.ivProfileNC.setImageResource(R.drawable.home_img_profile_holder)
                    }
                }
                else if(error == NetworkCodes.UNAUTHORIZED){
                    //Nothing
                }
                else if(error == NetworkCodes.NOT_FOUND){
                    //Nothing to do
                }
                else {
                    // For other errors the news section is hidden before the dialog shows.
                    binding.llNews.visibility = View.GONE
                    val dialog = BasicDialog()
                    dialog.setTitle(getString(R.string.attention))
                    dialog.setMessage(getString(error.messageId))
                    dialog.setPositive(getString(R.string.accept))
                    dialog.setClickListener(object : BasicDialog.DialogClickListener {
                        override fun onPositive() {
                            dialog.dismiss()
                        }
                        override fun onNegative() {
                            // No button
                        }
                    })
                    dialog.show(childFragmentManager, null)
                }
            }
        }

        getTopSongsViewModel().errorLiveData.observe(viewLifecycleOwner){
            // Any top songs error hides the section without a dialog.
            binding.llTopSongs.visibility = View.GONE
            binding.rvTopSongsHome.visibility = View.GONE
        }

        // Refresh clears the home, stations and news flags and refetches those three. Lives is
        // requested because its observer then asks for stations. Interviews are not refetched, so
        // isInterviewsLoaded keeps its earlier value.
        binding.srRefresh.setOnRefreshListener {
            isHomeLoaded = false
            areStationsLoaded = false
            areNewsLoaded = false
            getViewModel().getHome()
            getViewModel().getLives()
            getNewsViewModel().getNewsWithLimit()
            // The pull spinner is stopped at once, and the modal loader covers the wait until the
            // gate or an error closes it.
            binding.srRefresh.isRefreshing = false
            LoadingView.showDialog(requireContext(), false, "")
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = HomeFragment()
    }

}
