/*
 * Shows the signed-in user's favourite interviews, episodes, news and events in four sections that
 * the user can collapse, with ad banners and offline or empty states. onViewCreated reads the user
 * id from shared preferences and leaves the screen if there is none. Otherwise loadContent
 * requests favourites from SessionViewModel, builds the adapters, attaches observers and resolves
 * the plaza id, in that order. Tapping a news item fetches the full article through NewsViewModel
 * and opens NewsDetailFragment. A playback callback sits in MainActivity's onPlaybackStateChanged
 * list from onViewCreated until onDestroyView.
 */
package com.melrenia.digital.ui.profile.favorites

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.adapter.profile.AdapterEpisodesProfile
import com.melrenia.digital.adapter.profile.AdapterEventsProfile
import com.melrenia.digital.adapter.profile.AdapterInterviewsProfile
import com.melrenia.digital.adapter.profile.NewsProfileAdapter
import com.melrenia.digital.databinding.FragmentFavoritesBinding
import com.melrenia.digital.model.apientities.events.UserEventRequest
import com.melrenia.digital.model.apientities.interviews.UserInterviewRequest
import com.melrenia.digital.model.entities.ads.AdBanner
import com.melrenia.digital.model.entities.episodes.Episode
import com.melrenia.digital.model.entities.profile.NewsProfile
import com.melrenia.digital.model.repository.NewsRepository
import com.melrenia.digital.model.repository.SessionRepository
import com.melrenia.digital.room.DownloadsDatabase
import com.melrenia.digital.room.dao.DownloadsDao
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.news.NewsDetailFragment
import com.melrenia.digital.ui.profile.ProfileFragment
import com.melrenia.digital.ui.profile.helper.RefreshViewModel
import com.melrenia.digital.utils.ads.AdData
import com.melrenia.digital.utils.ads.addDataCloudClickListener
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.link.ContentResource
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.persistence.getUserData
import com.melrenia.digital.utils.persistence.getUserToken
import com.melrenia.digital.utils.resource_state.ResourceState
import com.melrenia.digital.utils.stations.StationsData
import com.melrenia.digital.utils.view_extensions.hide
import com.melrenia.digital.utils.view_extensions.show
import com.melrenia.digital.viewmodel.news.NewsViewModel
import com.melrenia.digital.viewmodel.news.NewsViewModelFactory
import com.melrenia.digital.viewmodel.session.SessionViewModel
import com.melrenia.digital.viewmodel.session.SessionViewModelFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FavoritesFragment : Fragment() {
    private var _binding: FragmentFavoritesBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the activity, so refresh signals are shared with other fragments of the same
     * activity.
     */
    private val refreshViewModel: RefreshViewModel by activityViewModels()

    /**
     * Internal, unlike the other adapters, so code in the same module can reach it; it is lateinit
     * and exists only after initAdapters.
     */
    internal lateinit var episodesAdapter: AdapterEpisodesProfile
    private lateinit var newsAdapter: NewsProfileAdapter
    private lateinit var interviewsAdapter: AdapterInterviewsProfile
    private lateinit var eventsAdapter: AdapterEventsProfile
    /**
     * Kept from onNewsClick until the article loads, so the EMPTY error branch can still build a
     * detail page from the list item.
     */
    private var lastSelectedNews: NewsProfile? = null
    internal lateinit var dao: DownloadsDao
    /**
     * Stored so that the exact lambda given to MainActivity can be passed to remove later; a new
     * lambda would not match.
     */
    private lateinit var onPlaybackStateChanged: () -> Unit
    private lateinit var prefs: SharedPreferences
    /**
     * Each collapsed flag is false when its list is visible with a down arrow, and true when the
     * list is gone with an up arrow.
     */
    private var episodesCollapsed = false
    private var eventsCollapsed = false
    private var newsCollapsed = false
    private var interviewsCollapsed = false
    /**
     * Stays -1 until setEvents resolves it; interview requests send the current value.
     */
    private var idPlaza = -1

    var userId: Int? = null
    /**
     * The factory runs lazily on first access and builds the repository with the API service and
     * the preferences named after the package, so it needs an attached context.
     */
    private val sessionViewModel: SessionViewModel by viewModels {
        val apiService = APIModule.getAPIService()
        val sharedPrefs = requireContext().getSharedPreferences(
            requireContext().packageName,
            Context.MODE_PRIVATE
        )
        val repository = SessionRepository(apiService, sharedPrefs)
        SessionViewModelFactory(repository)
    }

    private val rssViewModel by viewModels<NewsViewModel> {
        val repository = NewsRepository(APIModule.getRssApiService())
        NewsViewModelFactory(repository)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        _binding = FragmentFavoritesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackScreen("UserProfile - Favoritos", binding.root)
        dao = DownloadsDatabase.getInstance(requireContext()).downloadsDao
        // Guarded because adapters are created only in loadContent, which does not run while
        // offline; setEvents later replaces this with an unguarded lambda.
        onPlaybackStateChanged = {
            if (this::episodesAdapter.isInitialized) {
                episodesAdapter.notifyDataSetChanged()
            }
        }
        prefs = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
        (requireActivity() as MainActivity).onPlaybackStateChanged.add(onPlaybackStateChanged)
        // Null when the fragment has no activity or the stored user data has no id.
        userId = activity?.getSharedPreferences(context?.packageName, Context.MODE_PRIVATE)
            ?.getUserData()?.idUser
        userId?.let {
            // Adapters, observers, ads and click handlers are set up only when the network is
            // available. Offline, the no-connection layout is shown and a tap on it retries.
            if (MVSApp.isNetworkAvailable()) {
                loadContent(it)
            } else {
                binding.noConnectionLy.layoutNoConnectionSimple.show()
                binding.noContent.noContendLy.hide()
                // Calls loadContent only once the network is back; loadContent's setEvents then
                // replaces this listener with the refresh listener.
                binding.noConnectionLy.layoutNoConnectionSimple.setOnClickListener { _ ->
                    if (MVSApp.isNetworkAvailable()) loadContent(it)
                }
            }
        } ?: run {
            // With no user id there is nothing to show, so the fragment is popped from the
            // parent's back stack.
            parentFragmentManager.popBackStack()
        }
    }

    /**
     * initAdapters must run before setupObservers, because the Success branch fills the lateinit
     * adapters. LiveData hands its latest value to a new observer, so a result set before
     * observing still arrives.
     */
    private fun loadContent(userId: Int) {
        binding.noConnectionLy.layoutNoConnectionSimple.hide()
        binding.noContent.noContendLy.hide()
        sessionViewModel.getUserFavoritesData(userId, prefs.getUserToken())
        loadAds()
        initAdapters()
        setupObservers()
        setEvents()
    }

    private fun setEvents() {
        dao = DownloadsDatabase.getInstance(requireContext()).downloadsDao
        (requireActivity() as MainActivity).onPlaybackStateChanged.remove(onPlaybackStateChanged)
        onPlaybackStateChanged = {
            episodesAdapter.notifyDataSetChanged()
        }

        // The parent must be a ProfileFragment. An idPlaza of -1 there means no plaza was chosen,
        // so the first station with priority 1 is used instead.
        if ((parentFragment as ProfileFragment).idPlaza == -1) {
            val station = StationsData.stationsList?.firstOrNull { it.priority == 1 }
            idPlaza = station!!.idPlaza
        } else {
            idPlaza = (parentFragment as ProfileFragment).idPlaza
        }


        (requireActivity() as MainActivity).onPlaybackStateChanged.add(onPlaybackStateChanged)
        // Replaces the offline retry listener from onViewCreated; this one also signals the shared
        // RefreshViewModel before reloading or showing the offline layout again.
        binding.noConnectionLy.layoutNoConnectionSimple.setOnClickListener {
            refreshViewModel.makeRefresh()
            userId?.let {
                if (MVSApp.isNetworkAvailable()) {
                    binding.noConnectionLy.layoutNoConnectionSimple.hide()
                    binding.noContent.noContendLy.hide()
                    sessionViewModel.getUserFavoritesData(it, prefs.getUserToken())
                } else {
                    binding.noConnectionLy.layoutNoConnectionSimple.show()
                    binding.noContent.noContendLy.hide()
                }
            }
        }
    }


    private fun initAdapters() {
        // The first callback plays the interview's video; the second hands the interview to
        // MainActivity as content and does nothing when it has no video.
        interviewsAdapter = AdapterInterviewsProfile(
            { interview ->
                playYoutubeVideo(interview.video)
            },
            { interview ->
                interview.video?.let {
                    // A null link is sent as an empty string, and idPlaza is the value that
                    // setEvents resolved.
                    val userInterviewRequest = UserInterviewRequest(
                        id = interview.id,
                        idPlaza = idPlaza,
                        link = interview.link.orEmpty(),
                        video = it
                    )
                    onPressInContent(ContentResource.InterviewContent(userInterviewRequest))
                }

            }
        )

        // Starts with an empty list that the Success branch fills. Playback runs in a new IO
        // scope, so it is not cancelled when the view is destroyed.
        episodesAdapter = AdapterEpisodesProfile(
            ArrayList(),
            { },
            { it ->
                CoroutineScope(Dispatchers.IO).launch {
                    FavoritesEpisodePlayback(this@FavoritesFragment, it).play()
                }
            },
            {
                onPressInContent(ContentResource.EpisodeContent(it))
            },
        )

        newsAdapter = NewsProfileAdapter({
            onNewsClick(it)
        }, { news ->
            onPressInContent(ContentResource.NewsContent(news.id,news.title,news.link,news.image,news.date_gmt ?: ""))
        })

        eventsAdapter = AdapterEventsProfile(
            { event ->
                playYoutubeVideo(event.video)
            },
            {
                it.video?.let { video ->
                    val userEventRequest = UserEventRequest(
                        id = it.id,
                        idPlaza = null,
                        link = it.link.orEmpty(),
                        video = video
                    )
                    onPressInContent(ContentResource.EventContent(userEventRequest))
                }

            },
        )

        // Each list needs its own LayoutManager instance; one cannot be shared between
        // RecyclerViews.
        binding.rvNews.layoutManager = LinearLayoutManager(requireContext())
        binding.rvNews.adapter = newsAdapter
        binding.rvEpisodes.layoutManager = LinearLayoutManager(requireContext())
        binding.rvEpisodes.adapter = episodesAdapter
        binding.rvInterviews.layoutManager = LinearLayoutManager(requireContext())
        binding.rvInterviews.adapter = interviewsAdapter
        binding.rvEvents.layoutManager = LinearLayoutManager(requireContext())
        binding.rvEvents.adapter = eventsAdapter
    }

    /**
     * The result arrives later in newsBySlugLiveData on success or errorLiveData on failure, and
     * both observers hide the loading dialog.
     */
    private fun onNewsClick(note: NewsProfile) {
        lastSelectedNews = note
        LoadingView.showDialog(requireContext(), false, "")
        rssViewModel.getNewsById(note.id)
    }

    private fun setupObservers() {
        sessionViewModel.onUserFavoritesStatus.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ResourceState.Loading -> {
                    // hideAllViews also hides the progress bar, so it must run before the bar is
                    // shown.
                    hideAllViews()
                    binding.progressBar.show()
                }

                is ResourceState.Success -> {
                    binding.progressBar.hide()
                    binding.noContent.noContendLy.hide()
                    binding.noConnectionLy.layoutNoConnectionSimple.hide()
                    // For each section, a non-empty list shows its group, fills its adapter, and
                    // sets the section flag to false with the down arrow.
                    if (result.data?.dataFavorites?.interviews.isNullOrEmpty()) {
                        binding.interviewsGroup.hide()

                    } else {
                        binding.interviewsGroup.show()
                        interviewsAdapter.submitList(result.data?.dataFavorites?.interviews)
                        binding.btnInterviews.setImageResource(R.drawable.arrow_img_down)
                        interviewsCollapsed = false
                    }

                    // Episodes are read with a non-null assertion on data, unlike the other three
                    // sections.
                    if (result.data!!.dataFavorites?.episodes.isNullOrEmpty()) {
                        binding.episodeGroup.hide()
                    } else {
                        binding.episodeGroup.show()
                        // The episodes list is cast to List<Episode> because setEpisodeList takes
                        // that type, while the other adapters take submitList.
                        episodesAdapter.setEpisodeList(result.data?.dataFavorites?.episodes as List<Episode>)
                        binding.btnHideEpisodes.setImageResource(R.drawable.arrow_img_down)
                        episodesCollapsed = false
                    }

                    if (result.data?.dataFavorites?.news.isNullOrEmpty()) {
                        binding.newsGroup.hide()
                    } else {
                        binding.newsGroup.show()
                        newsAdapter.submitList(result.data?.dataFavorites?.news)
                        binding.btnNewsHide.setImageResource(R.drawable.arrow_img_down)
                        newsCollapsed = false
                    }

                    if (result.data?.dataFavorites?.events.isNullOrEmpty()) {
                        binding.eventsGroup.hide()
                    } else {
                        binding.eventsGroup.show()
                        eventsAdapter.submitList(result.data?.dataFavorites?.events)
                        binding.btnEvents.setImageResource(R.drawable.arrow_img_down)
                        eventsCollapsed = false
                    }

                    // The no-content message appears only when all four lists are null or empty;
                    // for example, one news item and three empty lists show the news group and
                    // hide the message.
                    if (result.data?.dataFavorites?.episodes.isNullOrEmpty() && result.data?.dataFavorites?.news.isNullOrEmpty() && result.data?.dataFavorites?.interviews.isNullOrEmpty() && result.data?.dataFavorites?.events.isNullOrEmpty()) {
                        binding.noContent.tvMessageInfo.text =
                            getString(R.string.text_no_content_fav)
                        binding.noContent.root.show()
                    } else {
                        binding.noContent.root.hide()
                    }
                }

                is ResourceState.Error -> {
                    // setVisibility hides the progress bar and no-content view and shows the
                    // offline layout. The codes below refine that, and any other code leaves the
                    // offline layout showing.
                    setVisibility(error = true)
                    when (result.netWorkCode) {
                        NetworkCodes.NO_CONNECTION -> {
                            binding.noConnectionLy.layoutNoConnectionSimple.show()
                            binding.noContent.noContendLy.hide()
                        }

                        // An EMPTY code swaps the offline layout for the no-content layout.
                        NetworkCodes.EMPTY -> {
                            binding.noConnectionLy.layoutNoConnectionSimple.hide()
                            binding.noContent.noContendLy.show()
                        }

                        else -> {

                        }
                    }
                }
            }
        }

        // The null check means only a non-null article navigates to the detail page.
        rssViewModel.newsBySlugLiveData.observe(viewLifecycleOwner) { newsData ->
            newsData?.let {
                LoadingView.hideDialog()
                lastSelectedNews = null
                rssViewModel.clearDetailLiveData()
                (requireActivity() as MainActivity).updateCurrentFragment(
                    NewsDetailFragment.newInstance(
                        it.id,
                        it.app_image,
                        it.date_gmt,
                        it.title.rendered,
                        it.link,
                        it.content.rendered
                    )
                )
            }
        }

        rssViewModel.errorLiveData.observe(viewLifecycleOwner) { error ->
            error?.let {
                LoadingView.hideDialog()
                // Only NOT_FOUND is silent; each other code shows a layout, a dialog or a fallback
                // page.
                when (it) {
                    NetworkCodes.NO_CONNECTION -> {
                        binding.noConnectionLy.layoutNoConnectionSimple.show()
                    }

                    NetworkCodes.NOT_FOUND -> {
                    }

                    NetworkCodes.UNAUTHORIZED -> {
                        BasicDialog().apply {
                            title = getString(R.string.reauth_title)
                            message = getString(R.string.reauth_message)
                            positive = getString(R.string.reauth_agree)
                            clickListener = object : BasicDialog.DialogClickListener {
                                // Only the positive button dismisses the dialog. The negative one
                                // leaves it open.
                                override fun onPositiveClick() = dismiss()
                                override fun onNegativeClick() {}
                            }
                        }.also {
                            it.show(childFragmentManager, null)
                        }
                    }

                    NetworkCodes.EMPTY -> {
                        // Without a stored item the fallback page gets id -1 and empty strings for
                        // title, image and link.
                        val newsId = lastSelectedNews?.id ?: -1
                        // Turns the curly-quote and &quot; entities back into plain quotes. For
                        // example, "&#8220;Hi&#8217;s&#8221;" becomes "\"Hi's\"".
                        val newsTitle = (lastSelectedNews?.title
                            ?: "")
                            .replace("&#8220;", "\"")
                            .replace("&#8221;", "\"")
                            .replace("&#8216;", "'")
                            .replace("&#8217;", "'")
                            .replace("&quot;", "\"")
                        val newsImage = lastSelectedNews?.image ?: ""
                        val newsLink = lastSelectedNews?.link ?: ""
                        // Cleared before navigating, as on success, so returning does not open it
                        // again.
                        rssViewModel.clearDetailLiveData()

                        (requireActivity() as MainActivity).updateCurrentFragment(
                            NewsDetailFragment.newInstance(
                                newsId,
                                newsImage,
                                "",
                                newsTitle,
                                newsLink,
                                "CONTENT_EMPTY_FAVS"
                            )
                        )
                    }

                    else -> {
                        BasicDialog().apply {
                            title = getString(R.string.attention)
                            // Inside apply, it is still the error code, so the message comes from
                            // that code's messageId; in the also block below, it is the dialog.
                            message = getString(it.messageId)
                            positive = getString(R.string.accept)
                            negative = null
                            clickListener = object : BasicDialog.DialogClickListener {
                                override fun onPositiveClick() = dismiss()
                                override fun onNegativeClick() {}
                            }
                        }.also {
                            it.show(childFragmentManager, null)
                        }
                    }
                }
            }
        }

        // A refresh signal reloads favourites, sending -1 as the user id if none is stored.
        refreshViewModel.onProfileRefresh.observe(viewLifecycleOwner) {
            sessionViewModel.getUserFavoritesData(userId ?: -1, prefs.getUserToken())
        }

        // Each header tap flips its section flag and then applies it to the arrow and the list.
        binding.llEpisodes.setOnClickListener {
            episodesCollapsed = !episodesCollapsed
            checkEpisoderState()
        }

        binding.llNews.setOnClickListener {
            newsCollapsed = !newsCollapsed
            checkNewsState()
        }

        binding.llInterviews.setOnClickListener {
            interviewsCollapsed = !interviewsCollapsed
            checkInterviewsState()
        }

        binding.llEvents.setOnClickListener {
            eventsCollapsed = !eventsCollapsed
            checkEventsState()
        }
    }

    /**
     * Hides only the episodes and news groups, the interviews list and the progress bar; the
     * events group and interviews group are left as they were.
     */
    private fun hideAllViews() {
        binding.episodeGroup.hide()
        binding.newsGroup.hide()
        binding.progressBar.hide()
        binding.rvInterviews.hide()

    }

    private fun checkEpisoderState() {
        binding.btnHideEpisodes.setImageResource(if (episodesCollapsed) (R.drawable.arrow_img_up) else (R.drawable.arrow_img_down))
        binding.rvEpisodes.visibility =
            if (episodesCollapsed) View.GONE else View.VISIBLE
    }

    /**
     * Collapsing news also hides the news banner container, which no other section has.
     */
    private fun checkNewsState() {
        binding.btnNewsHide.setImageResource(if (newsCollapsed) (R.drawable.arrow_img_up) else (R.drawable.arrow_img_down))
        binding.rvNews.visibility =
            if (newsCollapsed) View.GONE else View.VISIBLE
        binding.llBannerNews.visibility =
            if (newsCollapsed) View.GONE else View.VISIBLE
    }

    private fun checkInterviewsState() {
        binding.btnInterviews.setImageResource(if (interviewsCollapsed) (R.drawable.arrow_img_up) else (R.drawable.arrow_img_down))
        binding.rvInterviews.visibility =
            if (interviewsCollapsed) View.GONE else View.VISIBLE
    }

    private fun checkEventsState() {
        binding.btnEvents.setImageResource(if (eventsCollapsed) (R.drawable.arrow_img_up) else (R.drawable.arrow_img_down))
        binding.rvEvents.visibility =
            if (eventsCollapsed) View.GONE else View.VISIBLE
    }

    /**
     * Resets every section flag to false and every arrow to down. Each list is shown again when
     * its section is shown.
     */
    override fun onPause() {
        super.onPause()
        episodesCollapsed = false
        newsCollapsed = false
        interviewsCollapsed = false
        eventsCollapsed = false
        // Copying each group's visibility keeps a hidden section's list hidden and makes a shown
        // section's list visible again.
        binding.rvNews.visibility = binding.newsGroup.visibility
        binding.llBannerNews.visibility = binding.newsGroup.visibility
        binding.rvInterviews.visibility = binding.interviewsGroup.visibility
        binding.rvEpisodes.visibility = binding.episodeGroup.visibility
        binding.rvEvents.visibility = binding.eventsGroup.visibility
        binding.btnNewsHide.setImageResource(R.drawable.arrow_img_down)
        binding.btnInterviews.setImageResource(R.drawable.arrow_img_down)
        binding.btnHideEpisodes.setImageResource(R.drawable.arrow_img_down)
        binding.btnEvents.setImageResource(R.drawable.arrow_img_down)
    }

    /**
     * A null URL does nothing; otherwise MainActivity plays the video.
     */
    private fun playYoutubeVideo(videoUrl: String?) {
        videoUrl?.let {
            (activity as MainActivity).goToPlayYoutubeVideo(videoUrl)
        }
    }

    private fun loadAds() {
        // Ads load only when AdData reports ready and the network is up; otherwise nothing
        // happens, and no retry is scheduled here.
        if (AdData.instance.isDataReady().value == true && MVSApp.isNetworkAvailable()) {
            AdData.instance.adBannersData?.let { data ->
                if (!data.interviewProgramProfile.isNullOrEmpty()) {
                    // Each placement uses only the first banner in its list.
                    val bannerAd = getAdViewFrom(data.interviewProgramProfile[0])
                    bannerAd.addDataCloudClickListener()
                    bannerAd.loadAd(AdRequest.Builder().build())
                }

                if (data.episodes.isNotEmpty()) {
                    val bannerAd = getAdViewFrom(data.episodes[0])
                    bannerAd.addDataCloudClickListener()
                    bannerAd.loadAd(AdRequest.Builder().build())
                }

                if (!data.eventProgramProfile.isNullOrEmpty()) {
                    val bannerAd = getAdViewFrom(data.eventProgramProfile[0])
                    bannerAd.addDataCloudClickListener()
                    bannerAd.loadAd(AdRequest.Builder().build())
                }
                if (data.newsList.isNotEmpty()) {
                    val bannerAd = getAdViewFrom(data.newsList[0])
                    bannerAd.addDataCloudClickListener()
                    // The news banner is placed in llBannerNews before it loads; loadAd there
                    // replaces any earlier banner.
                    binding.llBannerNews.loadAd(bannerAd)
                    bannerAd.loadAd(AdRequest.Builder().build())
                }
            }
        }
    }

    /**
     * Builds a new AdView of standard banner size for the banner's unit id on each call.
     */
    private fun getAdViewFrom(data: AdBanner): AdView {
        return AdView(requireContext()).apply {
            adUnitId = data.adUnitID
            setAdSize(AdSize.BANNER)
        }
    }

    private fun LinearLayout.loadAd(bannerAd: AdView) {
        // Clearing first keeps repeated loadAds calls, such as after content actions, from
        // stacking banners in the container.
        if (childCount > 0) removeAllViews()
        addView(bannerAd)
    }

    /**
     * For example, error = true with the other flags left false shows only the offline layout and
     * hides the progress bar and no-content view.
     */
    private fun setVisibility(loading: Boolean = false, error: Boolean = false, empty: Boolean = false) {
        binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        binding.noConnectionLy.layoutNoConnectionSimple.visibility =
            if (error) View.VISIBLE else View.GONE
        setEmptyContent(empty)
    }

    private fun setEmptyContent(isEmpty: Boolean) {
        // The message text is set only when showing the empty state; hiding it leaves the text
        // unchanged.
        if (isEmpty) {
            binding.noContent.tvMessageInfo.text = getString(R.string.text_no_content_fav)
        }
        binding.noContent.noContendLy.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }


    /**
     * Hands the content to MainActivity. Its callback either reloads favourites and ads, or pops
     * this fragment when there is no user id.
     */
    private fun onPressInContent(contentResource: ContentResource) {
        (activity as MainActivity).manageContent(contentResource) {
            userId?.let {
                if (MVSApp.isNetworkAvailable()) {
                    binding.noConnectionLy.layoutNoConnectionSimple.hide()
                    binding.noContent.noContendLy.hide()
                    sessionViewModel.getUserFavoritesData(it, prefs.getUserToken())
                    // Ads are reloaded along with the favourites after the content action.
                    loadAds()
                } else {
                    binding.noConnectionLy.layoutNoConnectionSimple.show()
                    binding.noContent.noContendLy.hide()
                }
            } ?: run {
                parentFragmentManager.popBackStack()
            }
        }
    }

    override fun onDestroyView() {
        // The binding is dropped first; the callback is removed with the same stored reference
        // that was added, so MainActivity stops calling into this view.
        _binding = null
        (requireActivity() as MainActivity).onPlaybackStateChanged.remove(onPlaybackStateChanged)
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            FavoritesFragment()
    }
}
