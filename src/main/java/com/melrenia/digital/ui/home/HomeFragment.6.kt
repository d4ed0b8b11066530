package com.melrenia.digital.ui.home

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.adapter.home.EpisodesAdapter
import com.melrenia.digital.adapter.home.EventsCarouselAdapter
import com.melrenia.digital.adapter.home.HomePromosAdapter
import com.melrenia.digital.adapter.home.InterviewsCarouselAdapter
import com.melrenia.digital.adapter.home.NewsAdapter
import com.melrenia.digital.adapter.home.PodcastAdapter
import com.melrenia.digital.adapter.home.ScaleCenterLinearLayoutManager
import com.melrenia.digital.adapter.home.StationsAdapter
import com.melrenia.digital.adapter.home.TopSongsAdapter
import com.melrenia.digital.model.apientities.events.UserEventRequest
import com.melrenia.digital.model.apientities.interviews.UserInterviewRequest
import com.melrenia.digital.model.entities.home.Promo
import com.melrenia.digital.model.entities.home.Station
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.podcasts.PodcastProfileFragment
import com.melrenia.digital.ui.promociones.WebViewPromosActivity
import com.melrenia.digital.ui.stations.StationsFragment
import com.melrenia.digital.utils.link.ContentResource
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.persistence.OngoingDownloads
import com.melrenia.digital.utils.persistence.getUserData
import com.melrenia.digital.utils.player.AudioPlayer
import com.melrenia.digital.utils.player.RadioPlayerManager
import com.melrenia.digital.utils.stations.StationsData
import com.melrenia.digital.utils.video.CustomViewYoutubeActivity
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Home screen carousels; the click handlers built in initAdapters read binding, sliderStations and
 * isLoggedIn at tap time, not at construction.
 */
class HomeFragment : Fragment(), CitySelectionFragment.OnCitySelected {

    lateinit var stationsAdapter: StationsAdapter
    private lateinit var interviewsAdapter: InterviewsCarouselAdapter
    private lateinit var podcastAdapter: PodcastAdapter
    private lateinit var promoAdapter: HomePromosAdapter
    private lateinit var newsAdapter: NewsAdapter
    private lateinit var eventsAdapter: EventsCarouselAdapter
    private lateinit var topSongsAdapter: TopSongsAdapter
    lateinit var episodesAdapter: EpisodesAdapter
    private var stationSelected: Station? = null
    /**
     * Must be set before the first station tap; its idPlaza order is handed to StationsFragment as
     * the list of current stations.
     */
    lateinit var sliderStations: ArrayList<Station>
    private var isLoggedIn: Boolean = false

    companion object {
        @JvmStatic
        fun newInstance() = HomeFragment()
    }

    private fun initAdapters() {
        stationsAdapter =
            StationsAdapter(onItemClickListener = {
                val scaleLayoutManager = binding.rvStations.layoutManager as ScaleCenterLinearLayoutManager
                val indice = scaleLayoutManager.findFirstVisibleItemPosition() + 1
                val posicionactual = stationsAdapter.recyclerViewPosition

                var posicionactualizada = 0
                if (posicionactual > 0) {


                    stationSelected = it

                    // Scroll one step toward the first visible station
                    if (indice > stationsAdapter.recyclerViewPosition) {
                        // Example: first visible 3 gives indice 4; at position 2 this scrolls to
                        // 1, at position 5 to 6.
                        posicionactualizada = stationsAdapter.recyclerViewPosition - 1
                    } else {
                        posicionactualizada = stationsAdapter.recyclerViewPosition + 1
                    }
                    binding.rvStations.smoothScrollToPosition(posicionactualizada)
                }

                val stationIdsCurrentStations = sliderStations.map { it.idPlaza }
                val newInstance = StationsFragment.newInstance(
                    it.idPlaza,
                    posicionactual,
                    stationIdsCurrentStations
                )

                (requireActivity() as MainActivity). updateCurrentFragment(newInstance)
                // The tapped station is already playing
                if (AudioPlayer.isPaused.value == false && it.frecuency == AudioPlayer.frequency) {
                    // Navigation to StationsFragment has already happened, so tapping the playing
                    // station opens its page without restarting the stream.
                    return@StationsAdapter
                }
                if (it.url.isNotEmpty() && it.url.contains("mp3")) {
                    // Reached only for a non-empty url containing "mp3"; any other station only
                    // opens its page.
                    OngoingDownloads.currentEpisode = null
                    AudioPlayer.stationLocationName = it.name
                    AudioPlayer.frequency = it.frecuency
                    // MEX stations take the name derived from the url, others their radioIdUSA; if
                    // neither exists an empty id reaches playRadio.
                    val radioId = if (RadioPlayerManager.radioLocation == RadioPlayerManager.RadioLocations.MEX) {
                        StationsData.getStationTritonName(it.url) ?: ""
                    } else {
                        it.radioIdUSA ?: ""
                    }
                    RadioPlayerManager.playRadio(radioId)

                }


            })


        interviewsAdapter = InterviewsCarouselAdapter(
            onItemClickListener = {

                if (!MVSApp.isNetworkAvailable()) {
                    // Offline, the tapped interview is not opened; the list is hidden and the
                    // no-connection layout shown in its place.
                    binding.srRefresh.visibility = View.GONE
                    binding.slNoConnection.content.visibility = View.VISIBLE
                    binding.slNoConnection.ivLogo.visibility = View.VISIBLE
                    binding.slNoConnection.btnDrawer.visibility = View.VISIBLE //cambiar el icono
                    binding.slNoConnection.btnDrawer.setImageResource(R.drawable.menu_img_icon)
                    binding.slNoConnection.ivProfileNC.visibility =
                        View.VISIBLE

                    if (isLoggedIn) {
                        // The preferences file is named after the package; getUserData may return
                        // null, leaving imageProfile null.
                        val sharedPref = requireActivity().getSharedPreferences(requireActivity().packageName, Context.MODE_PRIVATE)
                        val userProfile = sharedPref.getUserData()
                        val imageProfile = userProfile?.userPhoto
                        // With disk and memory caching off, the photo is fetched on every load;
                        // errors fall back to the holder drawable.
                        Glide.with(binding.slNoConnection.ivProfileNC)
                        .load(imageProfile)
                        .placeholder(R.drawable.home_img_profile_holder)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .error(R.drawable.home_img_profile_holder)
                        .into(binding.slNoConnection.ivProfileNC)

                    }else{
                        binding.slNoConnection.ivProfileNC.setImageResource(R.drawable.home_img_profile_holder)
                    }


                }else{
                    // The video value is passed unchanged as the URL; a null video shows a toast
                    // instead.
                    if (it.video != null) {
                        openVideoYoutube("${it.video}")
                    } else {
                        Toast.makeText(activity, "La entrevista no esta disponible.", Toast.LENGTH_SHORT)
                            .show()
                    }
                }

            },{
                val link = it.video
                // Press-and-hold does nothing without a video; the priority-1 station's idPlaza is
                // sent, or -1 when there is none, and video doubles as link.
                if(link != null) openPressAndHold(ContentResource.InterviewContent(UserInterviewRequest(it.id, StationsData.getStationByPriority(1)?.idPlaza ?: -1,
                    video = link,
                    link = link)
                ))
            }
        )
        podcastAdapter = PodcastAdapter(onItemClickListener = { podcast ->
            (requireActivity() as MainActivity).updateCurrentFragment(
                PodcastProfileFragment.newInstance(
                    podcast.idPodcast
                )
            )

        })
        episodesAdapter = EpisodesAdapter(
            onItemClickListener = { episode ->

            }, onItemPlayClickListener = {
                CoroutineScope(Dispatchers.IO).launch {
                    // Runs playEpisode on the IO dispatcher, off the main thread.
                    playEpisode(it)
                }
            }, onPressAndHoldClickListener = {
                openPressAndHold(ContentResource.EpisodeContent(it))
            })
        // The loading dialog is shown before the request; the result comes back through
        // newsViewModel.
        newsAdapter = NewsAdapter(onItemClickListener = {
            LoadingView.showDialog(requireContext(), false, "")
            newsViewModel.getNewsById(it.id)

        }, onPressAndHoldClickListener = {
            openPressAndHold(it)
        })


        promoAdapter = HomePromosAdapter(onItemClickListener = {

            startWebView(it)
        })

        // Same offline handling as interviews; for press-and-hold the event's own link wins over
        // its video, which still fills video.
        eventsAdapter = EventsCarouselAdapter(
            onItemClickListener = {

                if (!MVSApp.isNetworkAvailable()) {
                    binding.srRefresh.visibility = View.GONE
                    binding.slNoConnection.content.visibility = View.VISIBLE
                    binding.slNoConnection.ivLogo.visibility = View.VISIBLE
                    binding.slNoConnection.btnDrawer.visibility = View.VISIBLE //cambiar el icono
                    binding.slNoConnection.btnDrawer.setImageResource(R.drawable.menu_img_icon)
                    binding.slNoConnection.ivProfileNC.visibility =
                        View.VISIBLE

                    if (isLoggedIn) {
                        val sharedPref = requireActivity().getSharedPreferences(requireActivity().packageName, Context.MODE_PRIVATE)
                        val userProfile = sharedPref.getUserData()
                        val imageProfile = userProfile?.userPhoto
                        Glide.with(binding.slNoConnection.ivProfileNC)
                        .load(imageProfile)
                        .placeholder(R.drawable.home_img_profile_holder)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .error(R.drawable.home_img_profile_holder)
                        .into(binding.slNoConnection.ivProfileNC)

                    }else{
                        binding.slNoConnection.ivProfileNC.setImageResource(R.drawable.home_img_profile_holder)
                    }


                }else{
                    if (it.video != null) {
                        openVideoYoutube("${it.video}")
                    } else {
                        Toast.makeText(activity, "La entrevista no esta disponible.", Toast.LENGTH_SHORT)
                            .show()
                    }
                }

            }, onPressAndHoldClickListener = {

                val link = it.video
                if (link != null) openPressAndHold(ContentResource.EventContent(
                    UserEventRequest (it.id, StationsData.getStationByPriority(1)?.idPlaza ?: -1,
                    link = it.link ?: link,
                    video = link)
                ))
            }
        )

        // Only a tap handler is given; this adapter gets no press-and-hold action here.
        topSongsAdapter = TopSongsAdapter(
            onItemClickListener = {

                if (!MVSApp.isNetworkAvailable()) {
                    // Same offline handling as interviews and events.
                    binding.srRefresh.visibility = View.GONE
                    binding.slNoConnection.content.visibility = View.VISIBLE
                    binding.slNoConnection.ivLogo.visibility = View.VISIBLE
                    binding.slNoConnection.btnDrawer.visibility = View.VISIBLE //cambiar el icono
                    binding.slNoConnection.btnDrawer.setImageResource(R.drawable.menu_img_icon)
                    binding.slNoConnection.ivProfileNC.visibility =
                        View.VISIBLE

                    if (isLoggedIn) {
                        val sharedPref = requireActivity().getSharedPreferences(requireActivity().packageName, Context.MODE_PRIVATE)
                        val userProfile = sharedPref.getUserData()
                        val imageProfile = userProfile?.userPhoto
                        Glide.with(binding.slNoConnection.ivProfileNC)
                        .load(imageProfile)
                        .placeholder(R.drawable.home_img_profile_holder)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .error(R.drawable.home_img_profile_holder)
                        .into(binding.slNoConnection.ivProfileNC)

                    }else{
                        binding.slNoConnection.ivProfileNC.setImageResource(R.drawable.home_img_profile_holder)
                    }


                }else{
                    if (it.snippet?.resourceId?.videoId != null) {
                        // Unlike interviews and events, songs carry only a video id, so the full
                        // watch URL is built here.
                        openVideoYoutube("https://www.youtube.com/watch?v=${it.snippet.resourceId.videoId}")
                    } else {
                        Toast.makeText(activity, "El video no esta disponible.", Toast.LENGTH_SHORT)
                            .show()
                    }
                }

            },

        )
    }


    private fun openVideoYoutube(urlVideo: String) {
        // The URL travels as the "VIDEO_URL" extra, which CustomViewYoutubeActivity reads by that
        // same key.
        val intent = Intent(activity?.applicationContext, CustomViewYoutubeActivity::class.java)
        intent.putExtra("VIDEO_URL", urlVideo)
        startActivity(intent)
    }

    private fun startWebView(promo: Promo) {
        val intent = Intent(requireContext(), WebViewPromosActivity::class.java)
        // promo.url is passed unchanged under the key WebViewPromosActivity defines.
        intent.putExtra(WebViewPromosActivity.KEY_URL_PROMO, promo.url)
        startActivity(intent)
    }

}
