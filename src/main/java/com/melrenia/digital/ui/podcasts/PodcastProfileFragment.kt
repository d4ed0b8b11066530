/*
 * Shows one podcast's profile: a header with title, description, image, follow state,
 * social-network buttons and a banner ad, above a list of episodes mixed with ad slots. The
 * podcast id comes from the fragment arguments; onViewCreated wires the click listeners and asks
 * PodcastsViewModel for the profile, and initStateView's LiveData observers then fill the views or
 * show error dialogs. The fragment keeps the id, user token, last profile, cleaned social URLs and
 * episode adapter between those callbacks. The host activity must be MainActivity, because the
 * fragment casts to it to register a playback callback, control the player bar and open episode
 * menus. That playback callback is added in onViewCreated and removed in onDestroyView.
 */
package com.melrenia.digital.ui.podcasts

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.databinding.FragmentPodcastProfileBinding
import com.melrenia.digital.model.apientities.podcasts.PodcastProfileData
import com.melrenia.digital.model.apientities.podcasts.PodcastProfileEpisodes
import com.melrenia.digital.model.entities.episodes.Episode
import com.melrenia.digital.model.repository.AdsRepository
import com.melrenia.digital.model.repository.PodcastsRepository
import com.melrenia.digital.room.entities.DownloadedEpisode
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.ui.podcasts.adapter.CardPodcastAdapter
import com.melrenia.digital.utils.ads.AdData
import com.melrenia.digital.utils.ads.addDataCloudClickListener
import com.melrenia.digital.utils.analytics.screenEvent
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.link.ContentResource
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.persistence.OngoingDownloads
import com.melrenia.digital.utils.persistence.getUserToken
import com.melrenia.digital.utils.player.AudioPlayer
import com.melrenia.digital.utils.player.PlayerBarStatus
import com.melrenia.digital.utils.stations.StationsData
import com.melrenia.digital.utils.view_extensions.setEnableSocialNetwork
import com.melrenia.digital.viewmodel.podcasts.PodcastsViewModel
import com.melrenia.digital.viewmodel.podcasts.PodcastsViewModelFactory
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.components.events.EventManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Listens to the collapsing app bar's offset so scroll position can turn pull-to-refresh on or off
 * and collapse or expand the player bar.
 */
class PodcastProfileFragment : Fragment(), AppBarLayout.OnOffsetChangedListener {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; reading binding outside
     * that window throws because of the !! below.
     */
    private var _binding: FragmentPodcastProfileBinding?=null
    private val binding get() = _binding!!
    /**
     * Created in onViewCreated; the playback callback, the profile observer and
     * onButtonPlayClicked all use it with !!, so they depend on that having run.
     */
    var adapterPodcats: CardPodcastAdapter?=null
    private var expandableAdapters: ConcatAdapter? = null
    /**
     * -1 means no id was found in the arguments, and onViewCreated then makes no initial profile
     * request.
     */
    var idPodcast = -1
    private var dataProfile: PodcastProfileData? =null
    /**
     * Mixed list for the adapter: episode objects with a Boolean true after them wherever an ad
     * slot goes; it is cleared and refilled on each non-empty response.
     */
    private val episodesByPodcast = ArrayList<Any>()
    var token = ""
    /**
     * These five URL fields are assigned only in the profile observer and read only after that, by
     * checkSocialNetworksAvailability and the social click listeners.
     */
    private lateinit var instagramUrl: String
    private lateinit var facebookUrl: String
    private lateinit var twitterUrl: String
    private lateinit var tiktokUrl: String
    private lateinit var youtubeUrl: String
    /**
     * Blocks a second share chooser while one is open; the result callback registered in onCreate
     * sets it back to true.
     */
    private var canShare = true
    private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>
    /**
     * Set when Follow is tapped while signed out, so onResume reloads the profile with a fresh
     * token after the login screen returns.
     */
    private var fromLogin=false
    /**
     * Kept as a field so onDestroyView can remove the same lambda instance it added to the
     * activity's list.
     */
    private lateinit var onPlaybackStateChanged: () -> Unit
    private var shouldReloadAd=false
    private var podcastName = ""

    /**
     * Built lazily on first use; the repository gets the same package-named shared preferences
     * file that the token is read from.
     */
    val viewModel: PodcastsViewModel by viewModels {
        PodcastsViewModelFactory(
            PodcastsRepository(APIModule.getAPIService(),
                requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
            )
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(id: Int) =
            PodcastProfileFragment().apply {
                arguments = Bundle().apply {
                    putInt("ID", id)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The -1 fallback applies only when arguments is null; a bundle without the key makes
        // getInt return 0.
        idPodcast = arguments?.getInt("ID") ?: -1
        // Registered in onCreate because activity-result launchers must be registered before the
        // fragment starts; the result is ignored and only re-enables sharing.
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            canShare = true
        }

        screenEvent("podcastProfile", "Podcast Profile")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        _binding = FragmentPodcastProfileBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Moves the refresh spinner down by the refresh_indicator_margin dimension.
        binding.srRefresh.setProgressViewOffset(
            false, 0, resources.getDimensionPixelOffset(R.dimen.refresh_indicator_margin))

        // Any playback change rebinds every row, so play and pause icons follow the shared player.
        onPlaybackStateChanged = {
            adapterPodcats!!.notifyDataSetChanged()
        }
        (requireActivity() as MainActivity).onPlaybackStateChanged.add(onPlaybackStateChanged)

        loadHeaderAd()

        val pref = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
        token = pref.getUserToken()
        if (idPodcast != -1) {
            LoadingView.showDialog(requireContext(), false,"")
            viewModel.getProfilePodcast(idPodcast, token)
        }

        adapterPodcats = CardPodcastAdapter({episode -> onButtonPlayClicked(episode) }, {episode -> openContextualMenu(episode) })
        // Uses the podcast-profile banner list, falls back to the home list, and uses an empty
        // list when ad data has not loaded.
        val adList =
            AdData.instance.adBannersData?.podcastProfile?: AdData.instance.adBannersData?.home?: arrayListOf()
        adapterPodcats!!.updateAdList(adList)
        expandableAdapters = ConcatAdapter()

        binding.rvItemList.adapter = adapterPodcats

        binding.btnBack.setOnClickListener {
            requireActivity().onBackPressed()
        }

        // Reads the token again into a local value and hides the swipe spinner at once, so the
        // modal loading dialog is the only progress shown.
        binding.srRefresh.setOnRefreshListener {
            val pref = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
            val token = pref.getUserToken()
            binding.srRefresh.isRefreshing = false
            LoadingView.showDialog(requireContext(), false,"")
            viewModel.getProfilePodcast(idPodcast, token)
        }

        // Retry from the no-connection panel: the list comes back only if the network is up, but
        // the profile request is sent in either case.
        binding.slNoConnection.content.setOnClickListener {
            if (MVSApp.isNetworkAvailable()) {
                binding.srRefresh.visibility = View.VISIBLE
                binding.slNoConnection.content.visibility=View.GONE
            }
            LoadingView.showDialog(requireContext(), false,"")
            // Ad data may have failed to load earlier; it is fetched here and the header banner is
            // retried once the fetch succeeds.
            if (AdData.instance.adBannersData==null) {
                // Load the Ad data
                lifecycleScope.launch {
                    try {
                        // On failure adBannersData stays null, so the next retry tap tries the
                        // fetch again.
                        AdData.instance.adBannersData = AdsRepository(APIModule.getAPIService()).getAdBanners()?.data
                        loadHeaderAd()
                    } catch (e: Exception) {
                        // Fail silently...
                    }
                }
            }
            viewModel.getProfilePodcast(idPodcast, token)
        }

        binding.btnFollow.setOnClickListener {
            // A signed-out user is sent to login instead, and the flag makes onResume reload the
            // profile when the user comes back.
            if (Firebase.auth.currentUser==null) {
                startActivity(Intent(requireActivity(), LoginSocialActivity::class.java))
                fromLogin=true
            } else {
                // The follow event is tracked only while the label shows "follow"; the same
                // followPodcast request is sent either way, and followPodcastLiveData sets the
                // label from the server's answer.
                if (binding.tvFollowStatus.text==getString(R.string.follow)){

                    SFMCSdk.track(
                        EventManager.customEvent("followedContent",
                            mapOf(
                                "typeContent" to "podcast",
                                "idContent" to idPodcast,
                                "nameContent" to podcastName
                            )
                        )
                    )
                }
                LoadingView.showDialog(requireContext(), false, "")
                viewModel.followPodcast(idPodcast, token)
            }
        }

        binding.btnShare.setOnClickListener {
            if (!canShare)
                return@setOnClickListener
            // Builds the public link from the host_name_app string and the podcast id.
            val shareBody= "https://${getString(R.string.host_name_app)}/podcast/?idPodcast=${idPodcast}"
            // The share is reported to the server only for signed-in users; the chooser opens for
            // everyone.
            if (Firebase.auth.currentUser!=null) {
                val token = requireContext().getSharedPreferences(
                    requireContext().packageName, Context.MODE_PRIVATE).getUserToken()
                viewModel.sharePodcast(token, idPodcast)
            }
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            sharingIntent.type = "text/plain"
            val intent = Intent.createChooser(sharingIntent, null)
            // Cleared before launching so further taps do nothing until the chooser returns.
            canShare = false
            activityResultLauncher.launch(intent)
        }

        initStateView()
    }

    private fun initStateView() {
        // Updates the follow label and icon from the returned followed flag and closes the loading
        // dialog.
        viewModel.followPodcastLiveData.observe(viewLifecycleOwner) { response ->
            LoadingView.hideDialog()
            if (response.data.followed) {
                binding.ivFollowStatus.visibility=View.GONE
                binding.tvFollowStatus.text = getString(R.string.following)
            } else {
                binding.ivFollowStatus.visibility=View.VISIBLE
                binding.tvFollowStatus.text = getString(R.string.follow)
            }
        }
        // Main profile observer: stores the data, records analytics, rebuilds the episode list and
        // fills the header.
        viewModel.profilePodcastLiveData.observe(viewLifecycleOwner) { response ->
            dataProfile = response.data
            // Numbering counts down from the episode count, so the first episode in the response
            // gets the highest position and the last gets 1.
            var index=response.data.episodes.size
            podcastName = dataProfile?.title?: ""
            trackScreen("Podcast - ${podcastName}", binding.rvItemList)
            // The tracking call is wrapped in try so a failure there, including a null profile
            // hitting the !!, does not stop the view updates below.
            try {
                SFMCSdk.track(
                    EventManager.customEvent("openedPodcastProfile", mapOf(
                        "podcastId" to dataProfile!!.idPodcast,
                        "podcastName" to dataProfile!!.title
                    ))
                )
            } catch (e: Exception) {
                // Side effect only. No error correction here.
            }
            // An empty episode list leaves the previous rows and adapter untouched.
            if (response.data.episodes.isNotEmpty()) {
                episodesByPodcast.clear()
                response.data.episodes.forEachIndexed { i, episode ->
                    episode.position = index
                    episodesByPodcast.add(episode)
                    // Adds an ad marker after every third episode; with 7 episodes the list
                    // becomes E7 E6 E5 ad E4 E3 E2 ad E1 and then gets the final marker below.
                    if ((i+1) % 3 == 0)
                        episodesByPodcast.add(true)
                    index--
                }
                // With 7 episodes, 7 % 3 = 1, so one more marker goes after the last episode,
                // making 10 items; with 6 episodes no extra marker is added and there are 8 items.
                if (response.data.episodes.size % 3 != 0) {
                    // Ad slot after the last, incomplete group of three episodes
                    episodesByPodcast.add(true)
                }
                adapterPodcats!!.listPodcast = episodesByPodcast
                adapterPodcats!!.notifyDataSetChanged()
            }
            binding.tvName.text = response.data.title
            binding.tvDescription.text = response.data.description
            if (response.data.isFollowed) {
                binding.ivFollowStatus.visibility=View.GONE
                binding.tvFollowStatus.text = getString(R.string.following)
            } else {
                binding.ivFollowStatus.visibility=View.VISIBLE
                binding.tvFollowStatus.text = getString(R.string.follow)
            }
            LoadingView.hideDialog()
            // A null link becomes an empty string, and backslashes are removed from every link.
            instagramUrl = (response.data.instagram?: "").replace("\\", "")
            twitterUrl = (response.data.twitter?: "").replace("\\", "")
            facebookUrl = (response.data.facebook?: "").replace("\\", "")
            tiktokUrl = (response.data.tiktok?: "").replace("\\", "")
            youtubeUrl = (response.data.youtube?: "").replace("\\", "")
            // Runs only after all five lateinit URLs above have been assigned.
            checkSocialNetworksAvailability()
            Glide.with(this)
                .load(response.data.image)
                .placeholder(R.drawable.player_img_radio_holder_square)
                .error(R.drawable.player_img_radio_holder_square)
                .into(binding.ivProfile)
            // Listeners are reattached on every response; each one tests the profile's raw field
            // for null, not the cleaned URL.
            setSocialNetworkClickListeners()
        }

        // Null values are ignored; any other code closes the loading dialog before choosing a
        // reaction.
        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            if (it!=null) {
                LoadingView.hideDialog()
                when (it) {
                    // No connection replaces the list with the retry panel, whose click listener
                    // is set in onViewCreated.
                    NetworkCodes.NO_CONNECTION -> {
                        binding.srRefresh.visibility = View.GONE
                        binding.slNoConnection.content.visibility=View.VISIBLE
                        binding.slNoConnection.btnDrawer.visibility=View.VISIBLE
                        binding.slNoConnection.btnDrawer.visibility=View.INVISIBLE
                    }
                    // An expired session signs the user out of Firebase, leaves this screen and
                    // opens the login activity.
                    NetworkCodes.UNAUTHORIZED -> {
                        val dialog = BasicDialog().apply {
                            title = this@PodcastProfileFragment.getString(R.string.reauth_title)
                            message = this@PodcastProfileFragment.getString(R.string.reauth_message)
                            positive = this@PodcastProfileFragment.getString(R.string.reauth_agree)
                            clickListener = object : BasicDialog.DialogClickListener {
                                override fun onPositiveClick() {
                                    Firebase.auth.signOut()
                                    dismiss()
                                    requireActivity().onBackPressed()
                                    val intent = Intent(requireActivity(), LoginSocialActivity::class.java)
                                    startActivity(intent)
                                }

                                override fun onNegativeClick() {
                                    // no-op
                                }

                            }
                        }
                        dialog.show(childFragmentManager, null)
                    }
                    else -> {
                        val dialog = BasicDialog().apply {
                            title = this@PodcastProfileFragment.getString(R.string.attention)
                            // Other codes show their own message resource, with Retry reloading
                            // the profile using the stored token and Cancel leaving the screen.
                            message = this@PodcastProfileFragment.getString(it.messageId)
                            positive = this@PodcastProfileFragment.getString(R.string.retry)
                            negative = this@PodcastProfileFragment.getString(R.string.cancel)

                            clickListener = object : BasicDialog.DialogClickListener {
                                override fun onPositiveClick() {
                                    LoadingView.showDialog(requireContext(), false,"")
                                    viewModel.getProfilePodcast(idPodcast, token)
                                    dismiss()
                                }

                                override fun onNegativeClick() {
                                    dismiss()
                                    requireActivity().onBackPressed()
                                }
                            }
                        }
                        dialog.show(childFragmentManager, null)
                    }
                }
            }
        }
    }


    private fun checkSocialNetworksAvailability() {
        binding.btnInstagram.setEnableSocialNetwork(instagramUrl)
        binding.btnTwitter.setEnableSocialNetwork(twitterUrl)
        binding.btnFacebook.setEnableSocialNetwork(facebookUrl)
        binding.btnTiktok.setEnableSocialNetwork(tiktokUrl)
        binding.btnYoutube.setEnableSocialNetwork(youtubeUrl)
    }

    /**
     * Acts as a play/pause toggle: if this episode is the one loaded and not paused it is paused;
     * otherwise it is loaded into the shared AudioPlayer and started. The coroutine switches
     * straight to Main, so all of this runs on the main thread, and delay suspends without
     * blocking it.
     */
    fun onButtonPlayClicked(episodePodcats: PodcastProfileEpisodes) {

        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                val mediaPlayerId = episodePodcats.mediaPlayer.replace("\\", "")
                // Backslashes are removed from both ids before comparing; a null isPaused value
                // counts as playing, so that case also pauses.
                if (mediaPlayerId == AudioPlayer.idEpisode?.replace("\\", "") && AudioPlayer.isPaused().value != true ) {

                    AudioPlayer.pause()
                    adapterPodcats!!.notifyDataSetChanged()
                } else {
                    AudioPlayer.apply {
                        this.audioURI = episodePodcats.mediaContent.replace("\\", "")
                        this.audioImageUrl = episodePodcats.itunesImage.replace("\\", "")
                        this.audioTitle= episodePodcats.episodeTitle
                        this.audioSubtitle= episodePodcats.podcastTitle
                        // The duration is multiplied by 1000, so 90 becomes 90000.
                        this.audioDuration= episodePodcats.duration*1000
                        this.frequency=episodePodcats.transmission
                        // The location name comes from the station with priority 1; it is null
                        // when the station list is null or has no such station.
                        val defaultStation = StationsData.stationsList?.find { it.priority == 1 }
                        this.stationLocationName=defaultStation?.name
                        this.stationName = null
                        this.idPodcast = episodePodcats.idPodcast
                        // The raw media-player id is stored here; the comparison above strips
                        // backslashes, so stored ids that contain them still match.
                        this.idEpisode = episodePodcats.mediaPlayer
                        this.episodeInfo = Episode(
                            episodePodcats.idPodcast, episodePodcats.podcastTitle, episodePodcats.episodeTitle,
                            episodePodcats.guid, "", "", "",
                            episodePodcats.duration, "", "", "",
                            "", "")
                        playPodcast(false)
                    }
                    // Records the episode being played. The `!!` value was just assigned above.
                    OngoingDownloads.currentEpisode = DownloadedEpisode(
                        0L,
                        episodePodcats.guid,
                        AudioPlayer.audioURI!!,
                        AudioPlayer.stationLocationName ?: "",
                        episodePodcats.idPodcast,
                        episodePodcats.podcastTitle,
                        episodePodcats.episodeTitle,
                        episodePodcats.mediaPlayer,
                        episodePodcats.pubDate,
                        episodePodcats.description,
                        episodePodcats.duration*1000,
                        AudioPlayer.audioImageUrl!!
                    )
                    // Waits 200 ms before rebinding the rows so they reflect the player state
                    // after playPodcast.
                    delay(200)
                    adapterPodcats!!.notifyDataSetChanged()
                }
            }
        }

    }


    /**
     * Copies every episode field into an Episode and hands it to MainActivity's content handler,
     * which opens the menu.
     */
    fun openContextualMenu(episodePodcats: PodcastProfileEpisodes) {
        val episode = Episode(episodePodcats.idPodcast, episodePodcats.podcastTitle, episodePodcats.episodeTitle, episodePodcats.guid,
            episodePodcats.transmission, episodePodcats.pubDate, episodePodcats.description, episodePodcats.duration,
            episodePodcats.city, episodePodcats.itunesImage, episodePodcats.mediaPlayer, episodePodcats.mediaContent, "")
        (activity as MainActivity).manageContent(ContentResource.EpisodeContent(episode))
    }

    /**
     * Adds the offset listener each time the fragment resumes, paired with its removal in onPause.
     */
    override fun onResume() {
        super.onResume()
        binding.abCollapsingBar.addOnOffsetChangedListener(this)
        // Reached after returning from the login screen opened by Follow; the token is read again
        // because the user may now be signed in.
        if(fromLogin){
            fromLogin=false
            val pref = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
            token = pref.getUserToken()
            LoadingView.showDialog(requireContext(), false, "")
            viewModel.getProfilePodcast(idPodcast, token)
        }
        (requireActivity() as MainActivity).showPlayerBar()

    }

    /**
     * Removing the listener stops offset events from launching coroutines while the fragment is
     * paused.
     */
    override fun onPause() {
        super.onPause()
        binding.abCollapsingBar.removeOnOffsetChangedListener(this)
    }

    /**
     * Previous app-bar offset, used to tell scroll direction.
     */
    private var lastScrollOffset = 0

    /**
     * The offset is 0 when the app bar is fully expanded and goes negative as it collapses. Going
     * from 0 to -40 collapses the player, going from -40 to -10 expands it, and refresh is enabled
     * only at 0.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // Each offset change starts a coroutine that waits until the fragment is resumed before it
        // runs.
        lifecycleScope.launchWhenResumed {
            binding.srRefresh.isEnabled = (verticalOffset == 0)

            if (verticalOffset < lastScrollOffset) {
                // Offset decreasing: collapse the player if it is expanded
                if (!PlayerBarStatus.isCollapsed()) {
                    (requireActivity() as MainActivity).collapsePlayer()
                }
            } else if (verticalOffset > lastScrollOffset) {
                // Offset increasing: expand the player if it is collapsed
                if (PlayerBarStatus.isCollapsed()) {
                    (requireActivity() as MainActivity).expandPlayer()
                }
            }

            lastScrollOffset = verticalOffset
        }
    }

    /**
     * Adds a banner only when ad data is ready and the network is available, using the first
     * podcast-profile ad unit or an empty id if there is none. shouldReloadAd records whether the
     * banner was skipped.
     */
    fun loadHeaderAd() {
        val adList = AdData.instance.adBannersData?.podcastProfile

        if (AdData.instance.isDataReady().value == true && MVSApp.isNetworkAvailable()) {
            val adView = AdView(requireContext())
            adView.adUnitId = adList?.getOrNull(0)?.adUnitID ?: ""
            adView.setAdSize(AdSize.BANNER)
            adView.addDataCloudClickListener()
            binding.llHeaderBanner.addView(adView)
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
            shouldReloadAd = false
        } else {
            shouldReloadAd = true
        }
    }

    /**
     * Opens the link with whatever app handles ACTION_VIEW for it.
     */
    private fun openSocialNetwork(url: String?) {
        val intent =
            Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }

    private fun setSocialNetworkClickListeners() {
        binding.btnInstagram.setOnClickListener {
            if (dataProfile!!.instagram!=null)
                openSocialNetwork(instagramUrl)
        }
        binding.btnFacebook.setOnClickListener {
            if (dataProfile!!.facebook!=null)
                openSocialNetwork(facebookUrl)
        }
        binding.btnTwitter.setOnClickListener {
            if (dataProfile!!.twitter!=null)
                openSocialNetwork(twitterUrl)
        }
        binding.btnTiktok.setOnClickListener {
            if (dataProfile!!.tiktok!=null)
                openSocialNetwork(tiktokUrl)
        }
        binding.btnYoutube.setOnClickListener {
            if (dataProfile!!.youtube!=null)
                openSocialNetwork(youtubeUrl)
        }
    }

    /**
     * Drops the binding and unregisters the playback callback, so later playback changes no longer
     * rebind this fragment's adapter.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        (requireActivity() as MainActivity).onPlaybackStateChanged.remove(onPlaybackStateChanged)
    }

}
