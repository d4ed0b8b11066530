/*
 * Shows another user's favorite interviews, episodes, news and events as four collapsible lists,
 * and sends taps on their items to the audio player, the video player, the news detail screen or
 * the activity's content handler. onViewCreated asks the activity-scoped ExternalProfileViewModel
 * for the favorites, then wires the headers, builds the adapters, registers the observers and
 * loads banners; the Success state fills each adapter and shows or hides its group. News taps go
 * through NewsViewModel: onNewsClick stores the tapped item and requests the article, and either
 * the detail observer or the error observer opens NewsDetailFragment. Episode taps look up a Room
 * download by media URL and play it locally when found, otherwise they stream it.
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
import com.melrenia.digital.databinding.FragmentUserNormalFavoritesBinding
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

/**
 * Expects its arguments from newInstance; without them userId stays null and onViewCreated only
 * tracks the screen.
 */
class UserNormalFavoritesFragment() : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: FragmentUserNormalFavoritesBinding? = null
    /**
     * Read from the "user_id" argument; when set, it drives the favorites request and is also
     * passed to MainActivity when a news detail is opened.
     */
    private var userId: Int? = null
    /**
     * The four collapse flags start false, so every list begins expanded; each header click flips
     * one flag and re-applies it to the arrow and the list.
     */
    private var episodesCollapsed = false
    private var interviewsCollapsed = false
    private var newsCollapsed = false
    private var eventsCollapsed = false
    /**
     * Defaults to 1 when STATION_ID is absent and goes into every UserInterviewRequest and
     * UserEventRequest built here.
     */
    private var idPlaza = 1
    private lateinit var newsAdapter: NewsProfileAdapter
    /**
     * Set on a news tap and cleared once the article arrives; the EMPTY error path reads it to
     * build a fallback detail screen.
     */
    private var lastSelectedNews: NewsProfile? = null
    lateinit var interviewsAdapter: AdapterInterviewsProfile
    lateinit var episodesAdapter: AdapterEpisodesProfile
    private lateinit var eventsAdapter: AdapterEventsProfile
    /**
     * Assigned in setEvents and queried on the IO dispatcher when an episode is tapped.
     */
    lateinit var dao: DownloadsDao
    /**
     * The same lambda instance is added to MainActivity's listener list in setEvents and removed
     * in onDestroyView; keeping the reference is what lets remove find it.
     */
    private lateinit var onPlaybackStateChanged: () -> Unit
    /**
     * Scoped to the activity, so the factory lambda runs only when the activity has no instance
     * yet; the repository gets the app's private SharedPreferences named after the package.
     */
    private val viewModel: ExternalProfileViewModel by activityViewModels {
        val repository = ExternalUserRepository(APIModule.APIService, requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE))
        ExternalProfileViewModelFactory(repository)
    }
    /**
     * Also activity-scoped, so its LiveData outlives this view and still holds the last article or
     * error when the view is recreated, which is why the detail is cleared before each navigation.
     */
    private val rssViewModel: NewsViewModel by activityViewModels {
        NewsViewModelFactory(NewsRepository(APIModule.rssApiService))
    }
    private val binding get() = _binding!!


    companion object{
        /**
         * Bundle key for the station id, read back in onCreate with a default of 1.
         */
        const val STATION_ID = "station_id"

        /**
         * Packs userId under "user_id" and stationId under STATION_ID, the two keys onCreate
         * reads.
         */
        @JvmStatic
        fun newInstance(userId: Int, stationId: Int) =
            UserNormalFavoritesFragment().apply {
                arguments = Bundle().apply {
                    putInt("user_id", userId)
                    putInt(STATION_ID, stationId)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With a bundle present but no "user_id" key, getInt returns 0, so userId becomes 0 rather
        // than null.
        arguments?.let {
            userId = it.getInt("user_id")
            idPlaza = it.getInt(STATION_ID, 1)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment manager inserts the returned root itself.
        _binding = FragmentUserNormalFavoritesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before the userId check, so the screen is tracked even when nothing is loaded.
        trackScreen("ExternalUserProfile - Favoritos", binding.root)

        // initAdapters must come before setupObsevers because the Success handler calls submitList
        // on the adapters. Requesting favorites first is fine, since LiveData hands its latest
        // value to an observer when it registers.
        userId?.let {
            viewModel.getUserFavorites(it)
            setEvents()
            initAdapters()
            setupObsevers()
            loadAds()
        }
    }

    private fun setEvents() {
        // Gives the episode tap handler a DAO for looking up downloads by media URL.
        dao = DownloadsDatabase.getInstance(requireContext()).downloadsDao
        // Redraws every episode row whenever MainActivity reports a playback change, so play and
        // pause icons follow the player.
        onPlaybackStateChanged = {
            episodesAdapter.notifyDataSetChanged()
        }
        (requireActivity() as MainActivity).onPlaybackStateChanged.add(onPlaybackStateChanged)
        with(binding){
            llInterviews.setOnClickListener {
                interviewsCollapsed = !interviewsCollapsed
                checkInterviewsState()
            }
            llEpisodes.setOnClickListener {
                episodesCollapsed = !episodesCollapsed
                checkEpisoderState()
            }
            llEvents.setOnClickListener {
                eventsCollapsed = !eventsCollapsed
                checkEventsState()
            }
            llNews.setOnClickListener {
                newsCollapsed = !newsCollapsed
                checkNewsState()
            }
        }
    }

    /**
     * Collapsed shows the up arrow and sets the list to GONE; expanded shows the down arrow and
     * VISIBLE. Only the RecyclerView hides, so the header stays tappable.
     */
    private fun checkInterviewsState(){
        with(binding){
            btnInterviews.setImageResource(if (interviewsCollapsed) R.drawable.arrow_img_up else R.drawable.arrow_img_down)
            rvInterviews.visibility = if(interviewsCollapsed) View.GONE else View.VISIBLE
        }
    }

    private fun checkEpisoderState(){
        with(binding){
            btnHideEpisodes.setImageResource(if (episodesCollapsed) R.drawable.arrow_img_up else R.drawable.arrow_img_down)
            rvEpisodes.visibility = if(episodesCollapsed) View.GONE else View.VISIBLE
        }
    }

    private fun checkEventsState(){
        with(binding){
            btnEvents.setImageResource(if (eventsCollapsed) R.drawable.arrow_img_up else R.drawable.arrow_img_down)
            rvEvents.visibility = if(eventsCollapsed) View.GONE else View.VISIBLE
        }
    }

    private fun checkNewsState(){
        with(binding){
            btnNewsHide.setImageResource(if (newsCollapsed) R.drawable.arrow_img_up else R.drawable.arrow_img_down)
            rvNews.visibility = if(newsCollapsed) View.GONE else View.VISIBLE
        }
    }

    private fun setupObsevers() {
        // Loading opens the modal LoadingView; Error and Success both close it before touching the
        // layout.
        viewModel.onUserFavoritesStatus.observe(viewLifecycleOwner) {
            when(it){
                is ResourceState.Loading -> LoadingView.showDialog(requireContext(), false, "")
                is ResourceState.Error -> {
                    // Error hides the progress bar and the episode and news groups; the interview
                    // and event groups keep whatever visibility they had.
                    LoadingView.hideDialog()
                    binding.progressBar.hide()
                    binding.episodeGroup.hide()
                    binding.newsGroup.hide()
                    // With no connection the empty-state texts are set and the no-connection
                    // layout is shown, but the noContent root is not shown; any other code shows a
                    // long toast with the error message or a fixed fallback text.
                    if(it.netWorkCode == NetworkCodes.NO_CONNECTION){
                        binding.noContent.apply {
                            textView7.text = getString(R.string.title_no_content_text_external)
                            tvMessageInfo.text = getString(R.string.no_content_text_external)
                        }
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
                    val data = it.data
                    // Each of the four lists follows the same rule: null or empty hides its group,
                    // otherwise the group is shown and the list handed to the adapter. For
                    // example, news = [] hides newsGroup, and news with two items shows it with
                    // two rows.
                    if (data?.dataFavorites?.interviews != null){
                        if (data.dataFavorites?.interviews?.isEmpty() == true){
                            binding.interviewsGroup.hide()
                        } else {
                            binding.interviewsGroup.show()
                            interviewsAdapter.submitList(data.dataFavorites?.interviews)
                        }
                    } else {
                        binding.interviewsGroup.hide()
                    }

                    if (data!!.dataFavorites.episodes != null){
                        if (data.dataFavorites.episodes?.isEmpty() == true){
                            binding.episodeGroup.hide()
                        } else {
                            binding.episodeGroup.show()
                            // Episodes use setEpisodeList while the other three adapters use
                            // submitList.
                            episodesAdapter.setEpisodeList(data.dataFavorites.episodes)
                        }
                    } else {
                        binding.episodeGroup.hide()
                    }

                    if (data!!.dataFavorites.news != null){
                        if (data.dataFavorites.news?.isEmpty() == true){
                            binding.newsGroup.hide()
                        } else {
                            binding.newsGroup.show()
                            newsAdapter.submitList(data.dataFavorites.news)
                        }
                    } else {
                        binding.newsGroup.hide()
                    }

                    if (data!!.dataFavorites.events != null){
                        if (data.dataFavorites.events?.isEmpty() == true){
                            binding.eventsGroup.hide()
                        } else {
                            binding.eventsGroup.show()
                            eventsAdapter.submitList(data.dataFavorites.events)
                        }
                    } else {
                        binding.eventsGroup.hide()
                    }

                    // Each flag is true when its list has at least one item,
                    // since isNullOrEmpty already covers the isEmpty half. The empty-state panel
                    // shows only when all four lists are null or empty.
                    val hasInterviews = !(data!!.dataFavorites.interviews?.isEmpty() == true || data.dataFavorites.interviews.isNullOrEmpty())
                    val hasEpisodes = !(data.dataFavorites.episodes?.isEmpty() == true || data.dataFavorites.episodes.isNullOrEmpty())
                    val hasNews = !(data.dataFavorites.news?.isEmpty() == true || data.dataFavorites.news.isNullOrEmpty())
                    val hasEvents = !(data.dataFavorites.events?.isEmpty() == true || data.dataFavorites.events.isNullOrEmpty())
                    if (!hasEpisodes && !hasNews && !hasInterviews && !hasEvents){
                        binding.noContent.apply {
                            textView7.text = getString(R.string.title_no_content_text_external)
                            tvMessageInfo.text = getString(R.string.no_content_text_external)
                            root.show()
                        }
                    } else {
                        binding.noContent.root.hide()
                    }
                }
            }
        }
        // Null values are skipped. A delivered article closes the loader, drops lastSelectedNews
        // and opens NewsDetailFragment with the article's rendered title and content, passing
        // userId to MainActivity.
        rssViewModel.newsBySlugLiveData.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            LoadingView.hideDialog()
            lastSelectedNews = null
            val id = it.id
            val title = it.title.rendered
            val image = it.app_image
            val date = it.date_gmt
            val link = it.link
            val content = it.content.rendered
            rssViewModel.clearDetailLiveData()
            (requireActivity() as MainActivity).updateCurrentFragment(
                NewsDetailFragment.newInstance(id, image, date, title, link, content), true, userId
            )
        }
        // NO_CONNECTION shows the no-connection layout, NOT_FOUND only closes the loader, EMPTY
        // opens the detail from the tapped list item, and every other code shows a dialog with
        // that code's message.
        rssViewModel.errorLiveData.observe(viewLifecycleOwner) {
            it?.let { err ->
                LoadingView.hideDialog()
                when (err) {
                    NetworkCodes.NO_CONNECTION -> binding.noConnectionLy.layoutNoConnectionSimple.show()
                    NetworkCodes.NOT_FOUND -> { }
                    NetworkCodes.EMPTY -> {
                        // The id falls back to -1 when no news item was stored, and image and link
                        // fall back to empty strings.
                        val id = lastSelectedNews?.id ?: -1
                        // Only these five HTML entities are replaced, e.g. "&#8220;Hola&#8221;"
                        // becomes "\"Hola\"".
                        val title = (lastSelectedNews?.title ?: "")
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
                        (requireActivity() as MainActivity).updateCurrentFragment(
                            NewsDetailFragment.newInstance(id, image, "", title, link, "CONTENT_EMPTY_FAVS"), true, userId
                        )
                    }

                    else -> {
                        // A single-button dialog, since negative is null; both callbacks just
                        // dismiss it.
                        val dialog = BasicDialog().apply {
                            title = this@UserNormalFavoritesFragment.getString(R.string.attention)
                            message = this@UserNormalFavoritesFragment.getString(err.messageId)
                            positive = this@UserNormalFavoritesFragment.getString(R.string.accept)
                            negative = null
                            clickListener = object : BasicDialog.DialogClickListener {
                                override fun onPositiveClick() { dismiss() }
                                override fun onNegativeClick() { dismiss() }
                            }
                        }
                        dialog.show(childFragmentManager, null)
                    }
                }
            }
        }
        // Only UNAUTHORIZED is handled; every other code is ignored.
        viewModel.errorBlockUserLiveData.observe(viewLifecycleOwner) {
            when(it){
                NetworkCodes.UNAUTHORIZED -> {
                    val dialog = BasicDialog().apply {
                        title = this@UserNormalFavoritesFragment.getString(R.string.reauth_title)
                        message = this@UserNormalFavoritesFragment.getString(R.string.reauth_message)
                        positive = this@UserNormalFavoritesFragment.getString(R.string.reauth_agree)
                        clickListener = object : BasicDialog.DialogClickListener {
                            // Signs out of Firebase, dismisses the dialog, goes back one step in
                            // the activity, then starts LoginSocialActivity, in that order.
                            override fun onPositiveClick() {

                                Firebase.auth.signOut()

                                dismiss()
                                requireActivity().onBackPressed()

                                val intent = Intent(requireActivity(), LoginSocialActivity::class.java)
                                startActivity(intent)
                            }
                            override fun onNegativeClick() { }
                        }
                    }
                    dialog.show(childFragmentManager, null)
                }
                else -> { }
            }
        }
    }

    private fun initAdapters(){
        // The tap handler is the third constructor argument; the second is a no-op, and the fourth
        // sends the episode to the content handler.
        episodesAdapter = AdapterEpisodesProfile(
            arrayListOf(),
            { },
            { episode ->
                CoroutineScope(Dispatchers.IO).launch {
                    // The Room query runs on Dispatchers.IO, and the result is used on Main
                    // because the player and the adapter are touched there.
                    val episodeDownloaded = dao.getDownloadByUrl(episode.mediaContent)

                    withContext(Dispatchers.Main) {
                        // Backslashes are stripped from both ids before comparing with
                        // AudioPlayer.idEpisode.
                        // Tapping the episode that is already playing pauses it, and a null
                        // isPaused counts as playing.
                        if (
                            episode.mediaPlayer.replace("\\","") ==
                            AudioPlayer.idEpisode?.replace("\\","") && AudioPlayer.isPaused.value != true
                        ) {
                            AudioPlayer.pause()
                            episodesAdapter.notifyDataSetChanged()
                            return@withContext
                        }

                        // A found download plays from its stored URI with its stored title, image,
                        // podcast and station names; duration is multiplied by 1000, so a stored
                        // 95 becomes 95000. Frequency and both ids always come from the tapped
                        // episode.
                        when (episodeDownloaded != null) {
                            true -> {
                                OngoingDownloads.currentEpisode = episodeDownloaded
                                AudioPlayer.apply {
                                    audioURI = episodeDownloaded!!.audioUri
                                    audioImageUrl = episodeDownloaded.imageUrl
                                    audioTitle = episodeDownloaded.episodeName
                                    audioSubtitle = episodeDownloaded.podcastName
                                    audioDuration = (episodeDownloaded.duration * 1000)
                                    frequency = episode.transmission
                                    stationLocationName = episodeDownloaded.stationName
                                    stationName = null
                                    idPodcast = episode.idPodcast
                                    idEpisode = episode.mediaPlayer
                                    episodeInfo = episode
                                    playOfflinePodcast(false)
                                }
                                delay(200)
                                episodesAdapter.notifyDataSetChanged()
                            }
                            else -> {
                                // Streaming strips backslashes from the media and image URLs. The
                                // station name comes from the first station with priority 1, so
                                // StationsData.stationsList must be loaded and contain one, or the
                                // !! operators throw.
                                AudioPlayer.apply {
                                    audioURI = episode.mediaContent.replace("\\", "")
                                    audioImageUrl = episode.itunesImage.replace("\\", "")
                                    audioTitle = episode.episodeTitle
                                    audioSubtitle = episode.podcastTitle
                                    audioDuration = (episode.duration * 1000)
                                    frequency = episode.transmission
                                    stationLocationName = StationsData.stationsList!!.find{
                                        it.priority == 1
                                    }!!.name
                                    stationName = null
                                    idPodcast = episode.idPodcast
                                    idEpisode = episode.mediaPlayer
                                    episodeInfo = episode
                                    playPodcast(false)
                                }
                                // Built after the apply block because it reads audioURI,
                                // stationLocationName and audioImageUrl just assigned there; the
                                // leading 0 fills the record's first field.
                                OngoingDownloads.currentEpisode = DownloadedEpisode(
                                    0,
                                    episode.id,
                                    AudioPlayer.audioURI!!,
                                    AudioPlayer.stationLocationName!!,
                                    episode.idPodcast,
                                    episode.episodeTitle,
                                    episode.podcastTitle,
                                    episode.mediaPlayer,
                                    episode.pubDate,
                                    episode.description,
                                    (episode.duration * 1000),
                                    AudioPlayer.audioImageUrl!!
                                )

                                // Both branches wait 200 ms after starting playback before
                                // redrawing the rows; delay is a suspend call inside the
                                // Main-context block, so it does not block the UI thread.
                                delay(200)
                                episodesAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                }
            },
            { episode -> onPressInContent(ContentResource.EpisodeContent(episode)) }
        )
        // The first callback plays the interview's video. The second builds a request only when
        // video is non-null, using idPlaza and an empty link when link is null, so interviews
        // without a video do nothing there.
        interviewsAdapter = AdapterInterviewsProfile(
            { interview ->
                playYoutubeVideo(interview.video)
            },
            { interview ->
                interview.video?.let {
                    val interviewRequest = UserInterviewRequest(interview.id, idPlaza, interview.link?: "", it)
                    onPressInContent(ContentResource.InterviewContent(interviewRequest))
                }
            }
        )
        // The first callback opens the article through onNewsClick; the second passes the item's
        // id, title, link, image and date, with an empty date when date_gmt is null, to the
        // content handler.
        newsAdapter = NewsProfileAdapter(
            { onNewsClick(it) },
            { news ->
                val newsContent = ContentResource.NewsContent(news.id, news.title, news.link, news.image, news.date_gmt ?: "")
                onPressInContent(newsContent)
            }
        )
        // Same pattern as interviews: play the video, or build a UserEventRequest only when video
        // is non-null.
        eventsAdapter = AdapterEventsProfile(
            { event ->
                playYoutubeVideo(event.video)
            },
            { event ->
                event.video?.let {
                    val eventRequest = UserEventRequest(event.id,idPlaza,event.link ?: "", it)
                    onPressInContent(ContentResource.EventContent(eventRequest))
                }
            }
        )
        // All four lists use a vertical LinearLayoutManager created with the fragment's context.
        with(binding){
            rvNews.layoutManager = LinearLayoutManager(requireContext())
            rvNews.adapter = newsAdapter
            rvEpisodes.layoutManager = LinearLayoutManager(requireContext())
            rvEpisodes.adapter = episodesAdapter
            rvInterviews.layoutManager = LinearLayoutManager(requireContext())
            rvInterviews.adapter = interviewsAdapter
            rvEvents.layoutManager = LinearLayoutManager(requireContext())
            rvEvents.adapter = eventsAdapter
        }

    }

    /**
     * The item is stored before the request so the EMPTY error branch can build a fallback screen
     * from it; the loader opened here is closed by either the detail or the error observer.
     */
    private fun onNewsClick(note: NewsProfile) {
        lastSelectedNews = note
        LoadingView.showDialog(requireContext(), false, "")
        rssViewModel.getNewsById(note.id)
    }

    /**
     * Removing the listener stops MainActivity from calling episodesAdapter after this view is
     * gone; the binding is released first.
     */
    override fun onDestroyView() {
        _binding = null
        (requireActivity() as MainActivity).onPlaybackStateChanged.remove(onPlaybackStateChanged)
        super.onDestroyView()
    }

    /**
     * A null URL does nothing; a non-null one goes to MainActivity's YouTube player.
     */
    private fun playYoutubeVideo(videoUrl: String?) {
        videoUrl?.let {
            (activity as MainActivity).goToPlayYoutubeVideo(it)
        }
    }

    /**
     * Runs only when ad data is ready and the network is available. Entries 0 and 1 of
     * stationProfile supply the two unit ids, each falling back to an empty string when its entry
     * is missing; both views are BANNER size, and adViewNews goes into llBannerNews.
     */
    private fun loadAds() {
        if (AdData.instance.isDataReady.value == true && MVSApp.isNetworkAvailable()) {
            val adFavoritesAux = AdData.instance.adBannersData?.stationProfile?.getOrNull(0)
            val adNewsAux = AdData.instance.adBannersData?.stationProfile?.getOrNull(1)
            val adViewFavorites = AdView(requireContext())
            val adViewNews = AdView(requireContext())

            adViewFavorites.adUnitId = adFavoritesAux?.adUnitID ?: ""
            adViewNews.adUnitId = adNewsAux?.adUnitID ?: ""
            adViewFavorites.adSize = AdSize.BANNER
            adViewNews.adSize = AdSize.BANNER
            adViewFavorites.addDataCloudClickListener()
            adViewNews.addDataCloudClickListener()
            binding.llBannerNews.addView(adViewNews)
            adViewFavorites.loadAd(AdRequest.Builder().build())
            adViewNews.loadAd(AdRequest.Builder().build())
        }
    }

    /**
     * Declared infix with one parameter; it passes the resource straight to
     * MainActivity.manageContent.
     */
    private infix fun onPressInContent(contentResource: ContentResource){
        (activity as MainActivity).manageContent(contentResource)
    }
}
