/*
 * Shows another user's favorites in four collapsible sections (interviews, podcast episodes, news
 * and events) and lets the viewer play, open or share each item through MainActivity. The user id
 * and station id come from the arguments in onCreate. Only when a user id is present does
 * onViewCreated request the favorites, wire the section headers, build the adapters, attach the
 * observers and load banners, in that order. Episode taps look up a local download in Room on the
 * IO dispatcher, then drive the shared AudioPlayer on the main thread. News taps fetch the full
 * article through NewsViewModel, and lastSelectedNews carries the tapped item to the error
 * observer for a fallback detail screen.
 */
package com.melrenia.digital.ui.external_profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.adapter.profile.AdapterEpisodesProfile
import com.melrenia.digital.adapter.profile.AdapterEventsProfile
import com.melrenia.digital.adapter.profile.AdapterInterviewsProfile
import com.melrenia.digital.adapter.profile.NewsProfileAdapter
import com.melrenia.digital.databinding.FragmentUserFavoritesBinding
import com.melrenia.digital.model.apientities.events.UserEventRequest
import com.melrenia.digital.model.apientities.interviews.UserInterviewRequest
import com.melrenia.digital.model.entities.profile.NewsProfile
import com.melrenia.digital.model.repository.ExternalUserRepository
import com.melrenia.digital.model.repository.NewsRepository
import com.melrenia.digital.room.DownloadsDatabase
import com.melrenia.digital.room.dao.DownloadsDao
import com.melrenia.digital.room.entities.DownloadedEpisode
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.ui.news.NewsDetailFragment
import com.melrenia.digital.utils.ads.AdData
import com.melrenia.digital.utils.ads.addDataCloudClickListener
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.link.ContentResource
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.persistence.OngoingDownloads
import com.melrenia.digital.utils.player.AudioPlayer
import com.melrenia.digital.utils.resource_state.ResourceState
import com.melrenia.digital.utils.stations.StationsData
import com.melrenia.digital.utils.view_extensions.hide
import com.melrenia.digital.utils.view_extensions.show
import com.melrenia.digital.viewmodel.external_profile.ExternalProfileViewModel
import com.melrenia.digital.viewmodel.external_profile.ExternalProfileViewModelFactory
import com.melrenia.digital.viewmodel.news.NewsViewModel
import com.melrenia.digital.viewmodel.news.NewsViewModelFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserFavoritesFragment : Fragment() {
    private var _binding: FragmentUserFavoritesBinding? = null
    /**
     * Throws when _binding is null, so it may only be read between onCreateView and onDestroyView;
     * every observer uses viewLifecycleOwner so its callbacks stay inside that window.
     */
    private val binding get() = _binding!!

    /**
     * Assigned in initAdapters; setupObsevers runs after initAdapters, so the Success branch
     * always finds the adapters assigned.
     */
    lateinit var episodesAdapter: AdapterEpisodesProfile
    lateinit var interviewsAdapter: AdapterInterviewsProfile
    private lateinit var newsAdapter: NewsProfileAdapter
    private lateinit var eventsAdapter: AdapterEventsProfile
    private var userId: Int? = null

    /**
     * All four flags start false, so every section opens expanded; a header click flips its flag
     * and the matching check function maps it to the arrow icon and list visibility.
     */
    private var interviewsCollapsed: Boolean = false
    private var episodesCollapsed: Boolean = false
    private var eventsCollapsed: Boolean = false
    private var newsCollapsed: Boolean = false

    /**
     * Kept in a field so the exact lambda instance added to MainActivity's listener list in
     * setEvents can be removed again in onDestroyView.
     */
    private var onPlaybackStateChanged: (() -> Unit)? = null
    lateinit var dao: DownloadsDao

    /**
     * Starts at the same value as DEFAULT_STATION_ID and is overwritten from the arguments; it is
     * copied into every interview and event request.
     */
    private var idPlaza = 1
    /**
     * Scoped to the activity, so the favorites state is shared with other fragments of
     * MainActivity; the factory block only runs when the activity has no instance yet, reading
     * SharedPreferences named after the package.
     */
    private val viewModel: ExternalProfileViewModel by activityViewModels {
        val apiService = APIModule.getAPIService()
        val sharedPrefs =
            requireContext().getSharedPreferences(
                requireContext().packageName,
                Context.MODE_PRIVATE
            )
        val repository = ExternalUserRepository(apiService, sharedPrefs)
        ExternalProfileViewModelFactory(repository)
    }


    /**
     * Also activity-scoped, so its detail LiveData can still hold an article when this view is
     * recreated; both navigation paths below clear it before leaving.
     */
    private val rssViewModel: NewsViewModel by activityViewModels {
        val repository = NewsRepository(APIModule.getRssApiService())
        NewsViewModelFactory(repository)
    }
    /**
     * Set by onNewsClick and read by the EMPTY error branch to build a detail screen from the list
     * data; the success path resets it to null.
     */
    private var lastSelectedNews: NewsProfile? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getInt returns 0 for a missing key, so userId is non-null whenever any
            // arguments exist; it stays null only when the fragment has no arguments, and then
            // onViewCreated skips everything after tracking.
            userId = it.getInt(ARG_USER_ID)
            // A missing station key falls back to DEFAULT_STATION_ID, for example a Bundle holding
            // only user_id gives idPlaza 1.
            idPlaza = it.getInt(STATION_ID, DEFAULT_STATION_ID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container here; the fragment manager adds the returned root itself.
        _binding = FragmentUserFavoritesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the userId check, so the screen is tracked even when no favorites are
        // loaded.
        trackScreen(TRACKING_NAME, binding.root)
        userId?.let {
            // The request goes out before the observers are attached; LiveData hands its latest
            // value to a new observer, so a result that arrives first is still delivered.
            viewModel.getUserFavorites(it)
            setEvents()
            initAdapters()
            setupObsevers()
            loadAds()
        }
    }

    private fun setEvents() {
        // The DAO must be set before any episode tap, because the play handler built in
        // initAdapters queries it.
        dao = DownloadsDatabase.getInstance(requireContext()).downloadsDao
        // Redraws every episode row when MainActivity reports a playback change, so play and pause
        // icons follow AudioPlayer.
        onPlaybackStateChanged = {
            episodesAdapter.notifyDataSetChanged()
        }
        (requireActivity() as MainActivity).onPlaybackStateChanged.add(onPlaybackStateChanged!!)

        binding.llInterviews.setOnClickListener {
            interviewsCollapsed = !interviewsCollapsed
            checkInterviewsState()
        }

        binding.llEpisodes.setOnClickListener {
            episodesCollapsed = !episodesCollapsed
            checkEpisoderState()
        }

        binding.llEvents.setOnClickListener {
            eventsCollapsed = !eventsCollapsed
            checkEventsState()
        }

        binding.llNews.setOnClickListener {
            newsCollapsed = !newsCollapsed
            checkNewsState()
        }
    }

    private fun checkInterviewsState() {
        // Up arrow means collapsed and down arrow expanded; GONE removes the list from layout
        // instead of leaving empty space.
        val drawableRes = if (interviewsCollapsed) R.drawable.arrow_img_up else R.drawable.arrow_img_down
        binding.btnInterviews.setImageResource(drawableRes)
        binding.rvInterviews.visibility = if (interviewsCollapsed) View.GONE else View.VISIBLE
    }

    private fun checkEpisoderState() {
        val drawableRes = if (episodesCollapsed) R.drawable.arrow_img_up else R.drawable.arrow_img_down
        binding.btnHideEpisodes.setImageResource(drawableRes)
        binding.rvEpisodes.visibility = if (episodesCollapsed) View.GONE else View.VISIBLE
    }

    private fun checkEventsState() {
        val drawableRes = if (eventsCollapsed) R.drawable.arrow_img_up else R.drawable.arrow_img_down
        binding.btnEvents.setImageResource(drawableRes)
        binding.rvEvents.visibility = if (eventsCollapsed) View.GONE else View.VISIBLE
    }

    private fun checkNewsState() {
        val drawableRes = if (newsCollapsed) R.drawable.arrow_img_up else R.drawable.arrow_img_down
        binding.btnNewsHide.setImageResource(drawableRes)
        binding.rvNews.visibility = if (newsCollapsed) View.GONE else View.VISIBLE
    }

    private fun setupObsevers() {
        viewModel.onUserFavoritesStatus.observe(viewLifecycleOwner) {
            when (it) {
                is ResourceState.Loading -> {
                    // Shows a blocking loader; both the Error and Success branches hide it again.
                    LoadingView.showDialog(requireContext(), false, "")
                }

                is ResourceState.Error -> {
                    LoadingView.hideDialog()
                    binding.progressBar.hide()
                    binding.episodeGroup.hide()
                    binding.newsGroup.hide()

                    // A missing connection shows the inline no-connection layout; any other error
                    // shows a long toast with the server message, or the fixed fallback text when
                    // the message is null.
                    if (it.netWorkCode == NetworkCodes.NO_CONNECTION) {
                        binding.noConnectionLy.layoutNoConnectionSimple.show()
                    } else {
                        Toast.makeText(
                            requireContext(),
                            it.message ?: "Lo sentimos, intente en otro momento.",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }

                is ResourceState.Success -> {
                    LoadingView.hideDialog()


                    // Each of the four lists follows the same rule: null or empty hides its group,
                    // otherwise the group is shown and the list handed to its adapter.
                    it.data?.dataFavorites?.interviews.let { interviews ->
                        if (interviews == null) {
                            binding.interviewsGroup.hide()
                        } else {
                            if (interviews.isEmpty()) {
                                binding.interviewsGroup.hide()
                            } else {
                                binding.interviewsGroup.show()
                                interviewsAdapter.submitList(interviews)
                            }

                        }

                    }

                    // Asserts the payload is present; from here on it.data is smart-cast to
                    // non-null, so the later blocks read it without further checks.
                    it.data!!.dataFavorites.episodes.let { episodes ->
                        if (episodes == null) {
                            binding.episodeGroup.hide()
                        } else {
                            if (episodes.isEmpty()) {
                                binding.episodeGroup.hide()
                            } else {
                                binding.episodeGroup.show()
                                // Episodes go through setEpisodeList, while the other three
                                // adapters receive their lists through submitList.
                                episodesAdapter.setEpisodeList(episodes)
                            }
                        }

                    }

                    it.data.dataFavorites.news.let { news ->

                        if (news == null) {
                            binding.newsGroup.hide()
                        } else {

                            if (news.isEmpty()) {
                                binding.newsGroup.hide()
                            } else {
                                binding.newsGroup.show()
                                newsAdapter.submitList(news)
                            }

                        }

                    }

                    it.data.dataFavorites.events.let { events ->
                        if (events == null) {
                            binding.eventsGroup.hide()

                        } else {
                            if (events.isEmpty()) {
                                binding.eventsGroup.hide()
                            } else {
                                binding.eventsGroup.show()
                                eventsAdapter.submitList(events)
                            }


                        }

                    }

                    // Presence is recomputed for the empty-state check. For example interviews [],
                    // episodes null, news [] and events null give four false values, so the
                    // no-content panel is filled with the external-profile texts and shown.
                    val hasInterviews = !it.data.dataFavorites.interviews.isNullOrEmpty()
                    val hasEpisodes = !it.data.dataFavorites.episodes.isNullOrEmpty()
                    val hasNews = !it.data.dataFavorites.news.isNullOrEmpty()
                    val hasEvents = !it.data.dataFavorites.events.isNullOrEmpty()

                    if (!hasEpisodes && !hasNews && !hasInterviews && !hasEvents) {
                        binding.noContent.apply {
                            this.textView7.text =
                                getString(R.string.title_no_content_text_external)
                            this.tvMessageInfo.text =
                                getString(R.string.no_content_text_external)
                            root.show()
                        }
                    } else {
                        binding.noContent.root.hide()
                    }
                }
            }
        }

        // Fires once getNewsById, started by onNewsClick, delivers an article; null values are
        // skipped, so a cleared value never navigates.
        rssViewModel.newsBySlugLiveData.observe(viewLifecycleOwner) { news ->
            if (news == null) return@observe
            LoadingView.hideDialog()
            lastSelectedNews = null

            // The fields are copied out before clearDetailLiveData runs below, and the detail
            // screen is built from these copies.
            val id = news.id
            val title = news.title.rendered
            val image = news.app_image
            val date = news.date_gmt
            val link = news.link
            val content = news.content.rendered

            rssViewModel.clearDetailLiveData()

            val newsFragment = NewsDetailFragment.newInstance(
                id = id,
                imageUrl = image,
                date = date,
                title = title,
                newsUrl = link,
                content = content
            )
            val mainActivity = requireActivity() as MainActivity
            // Navigation goes through MainActivity, which receives the new fragment together with
            // this profile's userId.
            mainActivity.updateCurrentFragment(newsFragment, true, userId)

        }


        // Handles failures of the article request: no connection shows the inline layout,
        // NOT_FOUND is ignored, EMPTY opens a detail screen built from the tapped list item, and
        // any other code shows a dialog with that code's message.
        rssViewModel.errorLiveData.observe(viewLifecycleOwner) { error ->
            if (error == null) return@observe
            // Hidden before the when, so the loader from onNewsClick closes for every code,
            // including the ignored NOT_FOUND.
            LoadingView.hideDialog()

            when (error) {
                NetworkCodes.NO_CONNECTION -> {
                    binding.noConnectionLy.layoutNoConnectionSimple.show()
                    return@observe
                }

                NetworkCodes.NOT_FOUND -> return@observe
                NetworkCodes.EMPTY -> {

                    // With no remembered item the fallback uses id -1 and empty strings; the date
                    // is always empty and content is the fixed CONTENT_EMPTY_FAVS marker.
                    val idNews = lastSelectedNews?.id ?: -1
                    val rawTitle = lastSelectedNews?.title ?: ""
                    // Turns HTML quote entities into ASCII quotes. For example,
                    // "&#8220;Hola&#8221;" becomes "\"Hola\"".
                    val title = rawTitle
                        .replace("&#8220;", "\"")
                        .replace("&#8221;", "\"")
                        .replace("&#8216;", "'")
                        .replace("&#8217;", "'")
                        .replace("&quot;", "\"")
                    val image = lastSelectedNews?.image ?: ""
                    val link = lastSelectedNews?.link ?: ""
                    // Cleared before navigating, as on success, so returning does not open it
                    // again.
                    rssViewModel.clearDetailLiveData()
                    val newsFragment = NewsDetailFragment.newInstance(
                        id = idNews,
                        imageUrl = image,
                        date = "",
                        title = title,
                        newsUrl = link,
                        content = "CONTENT_EMPTY_FAVS"
                    )
                    val act = requireActivity() as MainActivity
                    act.updateCurrentFragment(newsFragment, true, userId)
                }

                else -> {
                    // A single-button dialog: negative is null, and both callbacks only dismiss
                    // it.
                    val dialog = BasicDialog()
                    dialog.title = getString(R.string.attention)
                    dialog.message = getString(error.messageId)
                    dialog.positive = getString(R.string.accept)
                    dialog.negative = null

                    dialog.clickListener = object : BasicDialog.DialogClickListener {
                        override fun onPositiveClick() {
                            dialog.dismiss()
                        }

                        override fun onNegativeClick() {
                            dialog.dismiss()
                        }
                    }

                    dialog.show(childFragmentManager, null)
                }

            }
        }

        // Only UNAUTHORIZED is acted on; every other code from this LiveData is ignored.
        viewModel.errorBlockUserLiveData.observe(viewLifecycleOwner) {
            if (it == NetworkCodes.UNAUTHORIZED) {
                val dialog = BasicDialog()
                dialog.title = getString(R.string.reauth_title)
                dialog.message = getString(R.string.reauth_message)
                dialog.positive = getString(R.string.reauth_agree)

                dialog.clickListener = object : BasicDialog.DialogClickListener {
                    override fun onPositiveClick() {
                        // Sign out and send the user back to the login screen
                        Firebase.auth.signOut()

                        dialog.dismiss()
                        // After the Firebase sign-out and dismiss, the host activity goes back one
                        // step and LoginSocialActivity is started from the dialog's activity.
                        dialog.requireActivity().onBackPressed()
                        val intent = Intent(dialog.requireActivity(), LoginSocialActivity::class.java)
                        dialog.startActivity(intent)

                    }


                    // Left empty, so this button does nothing here.
                    override fun onNegativeClick() {
                    }
                }
                dialog.show(childFragmentManager, null)
            }
        }
    }

    private fun initAdapters() {
        // Takes an initial empty list and three callbacks; the second runs the play-or-pause logic
        // and the third forwards the episode to manageContent.
        episodesAdapter = AdapterEpisodesProfile(
            ArrayList(), {}, { ep ->
                CoroutineScope(Dispatchers.IO).launch {
                    val downloadedEpisode = dao.getDownloadByUrl(ep.mediaContent)
                    withContext(Dispatchers.Main) {
                        // Ids are compared with backslashes removed, so "a\/b" and "a/b" match.
                        // When the tapped episode is current and not paused, and a null isPaused
                        // also counts as not paused, the tap only pauses.
                        if (ep.mediaPlayer.replace("\\", "") == AudioPlayer.idEpisode?.replace("\\", "")
                            && AudioPlayer.isPaused.value != true
                        ) {
                            AudioPlayer.pause()
                            episodesAdapter.notifyDataSetChanged()
                            return@withContext
                        }

                        // A downloaded copy plays from its stored local URI and metadata; without
                        // one the episode streams from mediaContent.
                        if (downloadedEpisode != null) {
                            OngoingDownloads.currentEpisode = downloadedEpisode

                            AudioPlayer.audioURI = downloadedEpisode.audioUri
                            AudioPlayer.audioImageUrl = downloadedEpisode.imageUrl
                            AudioPlayer.audioTitle = downloadedEpisode.episodeName
                            AudioPlayer.audioSubtitle = downloadedEpisode.podcastName
                            // Duration is scaled by 1000 before it reaches AudioPlayer, for
                            // example 90 becomes 90000.
                            AudioPlayer.audioDuration = downloadedEpisode.duration * 1000
                            AudioPlayer.frequency = ep.transmission
                            AudioPlayer.stationLocationName = downloadedEpisode.stationName
                            AudioPlayer.stationName = null
                            AudioPlayer.idPodcast = ep.idPodcast
                            AudioPlayer.idEpisode = ep.mediaPlayer
                            AudioPlayer.episodeInfo = ep

                            AudioPlayer.playOfflinePodcast(false)

                            // The rows are redrawn 200 ms after playback starts rather than at
                            // once.
                            delay(200)
                            episodesAdapter.notifyDataSetChanged()
                        } else {
                            AudioPlayer.audioURI = ep.mediaContent.replace("\\", "")
                            AudioPlayer.audioImageUrl = ep.itunesImage.replace("\\", "")
                            AudioPlayer.audioTitle = ep.episodeTitle
                            AudioPlayer.audioSubtitle = ep.podcastTitle
                            AudioPlayer.audioDuration = ep.duration * 1000
                            AudioPlayer.frequency = ep.transmission
                            // Streamed episodes take the name of the first station with priority
                            // 1, or null when the list is missing or none matches.
                            AudioPlayer.stationLocationName = StationsData.stationsList
                                ?.find { it.priority == 1 }?.name
                            AudioPlayer.stationName = null
                            AudioPlayer.idPodcast = ep.idPodcast
                            AudioPlayer.idEpisode = ep.mediaPlayer
                            AudioPlayer.episodeInfo = ep

                            AudioPlayer.playPodcast(false)
                            // Records the streamed episode as current in OngoingDownloads, built
                            // from the AudioPlayer fields set just above, which is why the two
                            // non-null assertions hold.
                            OngoingDownloads.currentEpisode = DownloadedEpisode(
                                guid = ep.id,
                                contentUrl = AudioPlayer.audioURI!!,
                                stationName = AudioPlayer.stationLocationName ?: "",
                                idPodcast = ep.idPodcast,
                                episodeName = ep.episodeTitle,
                                podcastName = ep.podcastTitle,
                                mediaPlayer = ep.mediaPlayer,
                                pubDate = ep.pubDate,
                                summary = ep.description,
                                duration = ep.duration * 1000,
                                imageUrl = AudioPlayer.audioImageUrl!!
                            )

                            delay(200)
                            episodesAdapter.notifyDataSetChanged()
                        }
                    }
                }
            },
            {
                onPressInContent(ContentResource.EpisodeContent(it))
            })




        // The first callback plays the interview video; the second shares it only when a video URL
        // exists, with the link defaulting to "" and the current idPlaza.
        interviewsAdapter = AdapterInterviewsProfile(
            { interview ->
                playYoutubeVideo(interview.video)
            },
            { interview ->
                val urlVideo = interview.video
                if (urlVideo != null) {
                    val userInterviewRequest = UserInterviewRequest(
                        id = interview.id,
                        idPlaza = this@UserFavoritesFragment.idPlaza,
                        link = interview.link ?: "",
                        video = urlVideo
                    )
                    onPressInContent(ContentResource.InterviewContent(userInterviewRequest))
                }
            }
        )

        // The first callback fetches the full article; the second passes the list data to
        // manageContent, with a null date_gmt turned into "".
        newsAdapter = NewsProfileAdapter(
            { onNewsClick(it) },
            { newsProfile ->
                onPressInContent(
                    ContentResource.NewsContent(
                        id = newsProfile.id,
                        titleRendered = newsProfile.title,
                        link = newsProfile.link,
                        image = newsProfile.image,
                        date_gmt = newsProfile.date_gmt ?: ""
                    )
                )
            }
        )

        // Same pattern as interviews: play the video, or build an event request only when a video
        // URL exists.
        eventsAdapter = AdapterEventsProfile(
            { event ->
                playYoutubeVideo(event.video)
            },
            { event ->
                val urlVideo = event.video
                if (urlVideo != null) {
                    val userEventRequest = UserEventRequest(
                        id = event.id,
                        idPlaza = this@UserFavoritesFragment.idPlaza,
                        link = event.link ?: "",
                        video = urlVideo
                    )
                    onPressInContent(ContentResource.EventContent(userEventRequest))
                }
            }
        )

        // Each section gets its own vertical LinearLayoutManager and adapter.
        binding.rvNews.layoutManager = LinearLayoutManager(requireContext())
        binding.rvNews.adapter = newsAdapter

        binding.rvEpisodes.layoutManager = LinearLayoutManager(requireContext())
        binding.rvEpisodes.adapter = episodesAdapter

        binding.rvInterviews.layoutManager = LinearLayoutManager(requireContext())
        binding.rvInterviews.adapter = interviewsAdapter

        binding.rvEvents.layoutManager = LinearLayoutManager(requireContext())
        binding.rvEvents.adapter = eventsAdapter
    }

    private fun onNewsClick(note: NewsProfile) {
        // Remembered so that an EMPTY error can still open a detail screen for this item.
        lastSelectedNews = note
        LoadingView.showDialog(requireContext(), false, "")
        // The loader shown here is hidden by whichever observer answers, the article one or the
        // error one.
        rssViewModel.getNewsById(note.id)
    }

    override fun onDestroyView() {
        // The binding is dropped and the same lambda instance is removed from MainActivity, so
        // later playback changes no longer reach this view.
        _binding = null
        (requireActivity() as MainActivity).onPlaybackStateChanged.remove(onPlaybackStateChanged)
        super.onDestroyView()
    }

    /**
     * Hands the YouTube video URL to [MainActivity] for playback; does nothing when it is null.
     */
    private fun playYoutubeVideo(videoUrl: String?) {
        videoUrl?.let {
            val mainActivity = (activity as MainActivity)
            mainActivity.goToPlayYoutubeVideo(videoUrl)
        }
    }

    private fun loadAds() {
        // Banners are built only when the ad data is ready and the network is available; otherwise
        // the section stays empty.
        if (AdData.instance.isDataReady.value == true && MVSApp.isNetworkAvailable()) {
            // Reads entries 0 and 1 of stationProfile; a missing entry gives no banner data.
            val plazaBannerData = AdData.instance.adBannersData?.stationProfile?.getOrNull(0)
            val newsBannerData = AdData.instance.adBannersData?.stationProfile?.getOrNull(1)


            // Each AdView gets the standard banner size and the click listener from
            // addDataCloudClickListener before loading.
            val bannerPlaza = AdView(requireContext())
            val bannerNews = AdView(requireContext())

            bannerPlaza.adUnitId = plazaBannerData?.adUnitID.orEmpty()
            bannerNews.adUnitId = newsBannerData?.adUnitID.orEmpty()

            bannerPlaza.setAdSize(AdSize.BANNER)
            bannerNews.setAdSize(AdSize.BANNER)

            bannerPlaza.addDataCloudClickListener()
            bannerNews.addDataCloudClickListener()

            binding.llBannerNews.addView(bannerNews)

            // Each banner is requested with a default AdRequest.
            bannerPlaza.loadAd(AdRequest.Builder().build())
            bannerNews.loadAd(AdRequest.Builder().build())
        }
    }
    /**
     * The single route by which every adapter's content callback reaches
     * MainActivity.manageContent.
     */
    private fun onPressInContent(contentResource: ContentResource) {
        val mainActivity = (activity as MainActivity)
        mainActivity.manageContent(contentResource)
    }

    companion object {
        /**
         * ARG_USER_ID is private, while STATION_ID is public; DEFAULT_STATION_ID matches the
         * initial idPlaza.
         */
        private const val ARG_USER_ID = "user_id"
        const val STATION_ID = "station_id"
        private const val DEFAULT_STATION_ID = 1
        private const val TRACKING_NAME = "ExternalUserProfile - Favoritos"



        /**
         * Factory method to create a new instance of this fragment with a user ID and a station ID.
         */
        @JvmStatic
        fun newInstance(userId: Int, stationId: Int) =
            UserFavoritesFragment().apply {
                // These two keys are the ones onCreate reads back, so a fragment built here always
                // yields a non-null userId.
                arguments = Bundle().apply {
                    putInt(ARG_USER_ID, userId)
                    putInt(STATION_ID, stationId)
                }
            }
    }
}
