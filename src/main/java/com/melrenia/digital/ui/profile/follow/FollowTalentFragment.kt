/*
 * Shows what the signed-in user follows, in six collapsible sections: stations, episodes,
 * programs, podcasts, talents and users. The user id read from shared preferences starts a
 * following request on the session view model. The LiveData observer for that request fills or
 * hides the sections, and switches between a progress bar, an empty state and a no-connection
 * retry layout. An unauthorized code opens a re-login dialog. A tap on a section header flips that
 * section's visibility flag; the setters and onPause set the flags back to expanded. Item taps
 * navigate through MainActivity.updateCurrentFragment, and episode play taps drive the shared
 * AudioPlayer, preferring a downloaded copy found through the Room DAO over streaming.
 */
package com.melrenia.digital.ui.profile.follow

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.adapter.profile.AdapterEpisodesProfile
import com.melrenia.digital.adapter.profile.AdapterPodcastProfile
import com.melrenia.digital.adapter.profile.AdapterProgramProfile
import com.melrenia.digital.adapter.profile.AdapterStationProfile
import com.melrenia.digital.adapter.profile.AdapterTalentsProfile
import com.melrenia.digital.adapter.profile.AdapterUsersProfile
import com.melrenia.digital.databinding.FragmentFollowTalentBinding
import com.melrenia.digital.model.entities.profile.StationProfile
import com.melrenia.digital.model.entities.session.DataFollow
import com.melrenia.digital.model.repository.SessionRepository
import com.melrenia.digital.room.DownloadsDatabase
import com.melrenia.digital.room.dao.DownloadsDao
import com.melrenia.digital.room.entities.DownloadedEpisode
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.external_profile.ExternalProfileFragment
import com.melrenia.digital.ui.home.HomeFragment
import com.melrenia.digital.ui.podcasts.PodcastProfileFragment
import com.melrenia.digital.ui.profile.helper.RefreshViewModel
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.ui.programprofile.ProgramProfileFragment
import com.melrenia.digital.ui.stations.StationsFragment
import com.melrenia.digital.utils.ads.AdData
import com.melrenia.digital.utils.ads.addDataCloudClickListener
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.link.ContentResource
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.persistence.OngoingDownloads
import com.melrenia.digital.utils.persistence.getUserData
import com.melrenia.digital.utils.persistence.getUserToken
import com.melrenia.digital.utils.player.AudioPlayer
import com.melrenia.digital.utils.player.RadioPlayerManager
import com.melrenia.digital.utils.resource_state.ResourceState
import com.melrenia.digital.utils.stations.StationsData
import com.melrenia.digital.utils.view_extensions.hide
import com.melrenia.digital.utils.view_extensions.show
import com.melrenia.digital.viewmodel.session.SessionViewModel
import com.melrenia.digital.viewmodel.session.SessionViewModelFactory

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.ArrayList

/**
 * Fragment with no arguments; every request it makes uses the user id stored in shared
 * preferences, not anything passed in. Build it through newInstance.
 */
class FollowTalentFragment : Fragment() {

    private var onPlaybackStateChanged: (() -> Unit)? = null

    /**
     * Set in onCreateView; binding unwraps it with !!, so any view access before inflation throws.
     */
    private var _binding: FragmentFollowTalentBinding? = null
    private val binding get() = _binding!!
    /**
     * The lateinit adapters are assigned in initAdapters, which onViewCreated runs before any
     * observer can deliver data to the setters.
     */
    lateinit var stationAdapter: AdapterStationProfile
    lateinit var podcastAdapter: AdapterPodcastProfile
    private val programsAdapter by lazy { AdapterProgramProfile() }
    lateinit var usersAdapter: AdapterUsersProfile

    /**
     * Each flag records whether its section is treated as expanded. It starts false while the list
     * is already visible, so the first header tap before data arrives keeps the list shown and
     * only sets the flag. A setter that receives a non-empty list sets its flag to true, so the
     * next tap collapses that section.
     */
    private var isStationVisible: Boolean = false
    private var isPodcastVisible: Boolean = false
    private var isProgramsVisible: Boolean = false
    private var isUsersVisible: Boolean = false
    private var isTalentsVisible: Boolean = false
    private var isEpisodesVisible: Boolean = false
    lateinit var episodesAdapter: AdapterEpisodesProfile
    lateinit var talentsAdapter: AdapterTalentsProfile

    private lateinit var prefs: SharedPreferences
    /**
     * Stays null when no user data is stored, and then no request is sent from onViewCreated,
     * onResume or the retry tap.
     */
    var userId: Int? = null

    /**
     * Scoped to the activity, so a refresh emitted by any fragment sharing the activity reaches
     * the observer in setupObservers.
     */
    private val refreshViewModel: RefreshViewModel by activityViewModels()

    /**
     * The factory runs lazily on first access. It builds a SessionRepository from the API service
     * and the app-package shared preferences, the same file the fragment reads the token from.
     */
    private val sessionViewModel: SessionViewModel by viewModels {
        val service = APIModule.getAPIService()
        val sessionRepository = SessionRepository(service, requireContext().getSharedPreferences(requireContext().packageName, Activity.MODE_PRIVATE))
        SessionViewModelFactory(sessionRepository)
    }

    lateinit var dao: DownloadsDao

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentFollowTalentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackScreen("UserProfile - Siguiendo", binding.root)
        // The DAO is used by the episode play handler to look up a downloaded copy by media URL.
        dao = DownloadsDatabase.getInstance(requireContext()).downloadsDao
        onPlaybackStateChanged = {
            episodesAdapter.notifyDataSetChanged()
        }
        // Opened before setupObservers and the first fetch, because both read the token from
        // prefs.
        prefs = requireContext().getSharedPreferences(requireContext().packageName, Activity.MODE_PRIVATE)
        // Ads are loaded and adapters are attached before the observers start, so the first
        // response finds every adapter assigned.
        loadAds()
        initAdapters()
        setupObservers()
        userId = activity?.getSharedPreferences(context?.packageName, Activity.MODE_PRIVATE)?.getUserData()?.idUser
        // onResume also calls getUserFollowingData, so the first display sends two requests, one
        // from here and one from onResume.
        userId?.let { sessionViewModel.getUserFollowingData(it, prefs.getUserToken()) }

        // Toggle pattern shared by all six headers: the arrow and the list visibility are chosen
        // from the old flag, and then the flag flips. For example, with the flag true the arrow
        // becomes arrow_img_up, the list becomes GONE and the flag becomes false.
        binding.llStations.setOnClickListener {
            binding.btnStations.setImageResource(if (isStationVisible) R.drawable.arrow_img_up else R.drawable.arrow_img_down)
            binding.rvStations.visibility = if (isStationVisible) View.GONE else View.VISIBLE
            isStationVisible = !isStationVisible
        }
        binding.llPodcasts.setOnClickListener {
            binding.btnPodcast.setImageResource(if (isPodcastVisible) R.drawable.arrow_img_up else R.drawable.arrow_img_down)
            binding.rvPodcast.visibility = if (isPodcastVisible) View.GONE else View.VISIBLE
            isPodcastVisible = !isPodcastVisible
        }
        binding.llEpisodes.setOnClickListener {
            binding.btnEpisodes.setImageResource(if (isEpisodesVisible) R.drawable.arrow_img_up else R.drawable.arrow_img_down)
            binding.rvEpisodes.visibility = if (isEpisodesVisible) View.GONE else View.VISIBLE
            isEpisodesVisible = !isEpisodesVisible
        }
        binding.llPrograms.setOnClickListener {
            binding.btnPrograms.setImageResource(if (isProgramsVisible) R.drawable.arrow_img_up else R.drawable.arrow_img_down)
            binding.rvPrograms.visibility = if (isProgramsVisible) View.GONE else View.VISIBLE
            isProgramsVisible = !isProgramsVisible
        }
        binding.llTalents.setOnClickListener {
            binding.btnTalents.setImageResource(if (isTalentsVisible) R.drawable.arrow_img_up else R.drawable.arrow_img_down)
            binding.rvTalents.visibility = if (isTalentsVisible) View.GONE else View.VISIBLE
            isTalentsVisible = !isTalentsVisible
        }
        binding.llUsers.setOnClickListener {
            binding.btnUsers.setImageResource(if (isUsersVisible) R.drawable.arrow_img_up else R.drawable.arrow_img_down)
            binding.rvUsers.visibility = if (isUsersVisible) View.GONE else View.VISIBLE
            isUsersVisible = !isUsersVisible
        }

        // The retry layout signals a refresh on the shared model and also refetches directly. If
        // the refresh observer fires too, the data is requested twice.
        binding.noConnectionLy.layoutNoConnectionSimple.setOnClickListener {
            refreshViewModel.makeRefresh()
            userId?.let { sessionViewModel.getUserFollowingData(it, prefs.getUserToken()) }
        }


    }

    /**
     * Leaving the screen puts every section back to expanded, with all lists visible, down arrows
     * and flags true. A later header tap therefore collapses the section.
     */
    override fun onPause() {
        super.onPause()
        isStationVisible = true
        isPodcastVisible = true
        isEpisodesVisible = true
        isProgramsVisible = true
        isTalentsVisible = true
        isUsersVisible = true
        binding.rvStations.visibility = View.VISIBLE
        binding.rvPodcast.visibility = View.VISIBLE
        binding.rvEpisodes.visibility = View.VISIBLE
        binding.rvPrograms.visibility = View.VISIBLE
        binding.rvTalents.visibility = View.VISIBLE
        binding.rvUsers.visibility = View.VISIBLE
        binding.btnStations.setImageResource(R.drawable.arrow_img_down)
        binding.btnPodcast.setImageResource(R.drawable.arrow_img_down)
        binding.btnEpisodes.setImageResource(R.drawable.arrow_img_down)
        binding.btnPrograms.setImageResource(R.drawable.arrow_img_down)
        binding.btnTalents.setImageResource(R.drawable.arrow_img_down)
        binding.btnUsers.setImageResource(R.drawable.arrow_img_down)
    }

    /**
     * Refetches whenever the fragment comes back into view, so follows changed elsewhere show up
     * here.
     */
    override fun onResume() {
        super.onResume()
        userId?.let { sessionViewModel.getUserFollowingData(it, prefs.getUserToken()) }
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            FollowTalentFragment()
    }


    /**
     * Builds all six adapters with their click handlers and attaches them to their lists.
     * Stations, talents, programs, podcasts and users use three-column grids; episodes use a
     * single vertical list.
     */
    private fun initAdapters(){

        podcastAdapter = AdapterPodcastProfile {
            val fragmentProfile = PodcastProfileFragment.newInstance(it.idPodcast)
            (requireActivity() as MainActivity).updateCurrentFragment(fragmentProfile)
        }

        // The program id is converted with toInt before it goes to ProgramProfileFragment.
        programsAdapter.onProgramClickListener = { idProgram, programName ->
            val fragmentProgram = ProgramProfileFragment.newInstance(idProgram.toInt(), programName)
            (activity as MainActivity).updateCurrentFragment(fragmentProgram)
        }
        talentsAdapter = AdapterTalentsProfile {
            val fragmentExternalProfile = ExternalProfileFragment.newInstance(it.idUser,0)
            (requireActivity() as MainActivity).updateCurrentFragment(fragmentExternalProfile)
        }
        // Requires a fragment tagged HOME to exist and to be a HomeFragment; otherwise the cast
        // throws on tap. Its carousel ids and list position are passed on to StationsFragment.
        stationAdapter = AdapterStationProfile {
            val list = (requireActivity().supportFragmentManager.findFragmentByTag("HOME") as HomeFragment).carouselIds
            val position = (requireActivity().supportFragmentManager.findFragmentByTag("HOME") as HomeFragment).recyclerViewPosition
            (requireActivity() as MainActivity).updateCurrentFragment(
                StationsFragment.newInstance(it.idPlaza,position,list))
        }

        episodesAdapter = AdapterEpisodesProfile(
            episodeList = ArrayList(),
            onEpisodeClickListener = {  },
            onButtonPlayClicked = { episode ->
                CoroutineScope(Dispatchers.IO).launch {
                    // A non-null result means a downloaded copy exists for the episode's
                    // mediaContent URL, and playback then uses local data.
                    val localEpisode = dao.getDownloadByUrl(episode.mediaContent)

                    withContext(Dispatchers.Main) {
                        // The id is compared with AudioPlayer.idEpisode both as given and with
                        // backslashes stripped. A null paused state counts as playing, so that
                        // tap pauses.
                        val currentEpisodeId = episode.mediaPlayer.replace("\\", "")
                        // For example, a mediaPlayer of ep\/12 is also tried as ep/12, and either
                        // form matching AudioPlayer.idEpisode counts.
                        val isCurrentlyPlaying = (currentEpisodeId == AudioPlayer.idEpisode || episode.mediaPlayer == AudioPlayer.idEpisode) && AudioPlayer.isPaused().value != true

                        if (isCurrentlyPlaying) {
                            AudioPlayer.pause()
                            episodesAdapter.notifyDataSetChanged()
                        } else {
                            // A downloaded entry supplies the URI, image, titles, duration and
                            // station name. The frequency and ids still come from the tapped
                            // episode.
                            if (localEpisode != null) {
                                OngoingDownloads.currentEpisode = localEpisode

                                AudioPlayer.audioURI = localEpisode.audioUri
                                AudioPlayer.audioImageUrl = localEpisode.imageUrl
                                AudioPlayer.audioTitle = localEpisode.episodeName
                                AudioPlayer.audioSubtitle = localEpisode.podcastName
                                // The stored duration is multiplied by 1000, so 90 becomes 90000.
                                AudioPlayer.audioDuration = localEpisode.duration * 1000
                                AudioPlayer.frequency = episode.transmission
                                AudioPlayer.stationLocationName = localEpisode.stationName
                                AudioPlayer.stationName = null

                                AudioPlayer.idPodcast = episode.idPodcast
                                // idEpisode keeps the unstripped mediaPlayer value, which is why
                                // the comparison above tries both forms.
                                AudioPlayer.idEpisode = episode.mediaPlayer
                                AudioPlayer.episodeInfo = episode

                                AudioPlayer.playOfflinePodcast(false)
                                // delay only suspends this coroutine, so the rows are redrawn 200
                                // ms after the play call rather than at once.
                                delay(200)
                                episodesAdapter.notifyDataSetChanged()
                            } else {
                                // Streamed URLs have their backslashes removed before they reach
                                // the player.
                                AudioPlayer.audioURI = episode.mediaContent.replace("\\", "")
                                AudioPlayer.audioImageUrl = episode.itunesImage.replace("\\", "")
                                AudioPlayer.audioTitle = episode.episodeTitle
                                AudioPlayer.audioSubtitle = episode.podcastTitle
                                AudioPlayer.audioDuration = episode.duration * 1000
                                AudioPlayer.frequency = episode.transmission
                                // The name of the station with priority 1 is shown as the
                                // location for every streamed episode.
                                AudioPlayer.stationLocationName = StationsData.stationsList?.firstOrNull { it.priority == 1 }?.name
                                AudioPlayer.stationName = null

                                AudioPlayer.idPodcast = episode.idPodcast
                                AudioPlayer.idEpisode = episode.mediaPlayer
                                AudioPlayer.episodeInfo = episode

                                // OngoingDownloads.currentEpisode is filled only after playPodcast
                                // here. In the local branch it is set before the player fields.
                                AudioPlayer.playPodcast(false)

                                // The record is built from the player fields just set, so audioURI
                                // and audioImageUrl are non-null for the !! unwraps. A missing
                                // priority-1 station becomes an empty station name.
                                OngoingDownloads.currentEpisode = DownloadedEpisode(
                                    guid = episode.id,
                                    contentUrl = AudioPlayer.audioURI!!,
                                    stationName = AudioPlayer.stationLocationName ?: "",
                                    idPodcast = episode.idPodcast,
                                    episodeName = episode.episodeTitle,
                                    podcastName = episode.podcastTitle,
                                    mediaPlayer = episode.mediaPlayer,
                                    pubDate = episode.pubDate,
                                    summary = episode.description,
                                    duration = episode.duration * 1000,
                                    imageUrl = AudioPlayer.audioImageUrl!!
                                )

                                delay(200)
                                episodesAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                }
            },
            onPressAndHold = { episode ->
                onPressInContent(ContentResource.EpisodeContent(episode))
            }
        )

        usersAdapter = AdapterUsersProfile {
            val fragmentExternalProfile = ExternalProfileFragment.newInstance(it.idUser,0)
            (requireActivity() as MainActivity).updateCurrentFragment(fragmentExternalProfile)
        }

        binding.rvStations.layoutManager = GridLayoutManager(requireContext(),3)
        binding.rvStations.adapter = stationAdapter
        binding.rvEpisodes.layoutManager = LinearLayoutManager(requireContext())
        binding.rvEpisodes.adapter = episodesAdapter

        binding.rvTalents.layoutManager = GridLayoutManager(requireContext(),3)
        binding.rvTalents.adapter = talentsAdapter
        binding.rvPrograms.layoutManager = GridLayoutManager(requireContext(),3)
        binding.rvPrograms.adapter = programsAdapter
        binding.rvPodcast.layoutManager = GridLayoutManager(requireContext(),3)
        binding.rvPodcast.adapter = podcastAdapter
        binding.rvUsers.layoutManager = GridLayoutManager(requireContext(),3)
        binding.rvUsers.adapter = usersAdapter
    }


    /**
     * Three observers, all bound to the view lifecycle: following data, the shared profile
     * refresh, and network errors from the session view model.
     */
    private fun setupObservers() {
        sessionViewModel.onUserFollowStatus.observe(viewLifecycleOwner) { response ->
            when (response) {
                is ResourceState.Loading -> {
                    // Loading clears both the retry layout and the empty state before showing the
                    // progress bar.
                    binding.noConnectionLy.layoutNoConnectionSimple.hide()
                    binding.noContent.root.hide()
                    binding.progressBar.show()
                }

                is ResourceState.Success -> {
                    binding.noConnectionLy.layoutNoConnectionSimple.hide()
                    binding.progressBar.hide()
                    // A success with null data only hides the progress bar and retry layout; the
                    // sections keep their previous contents.
                    val dataUser = response.data?.data
                    if (dataUser != null) {
                        // All six setters run before hasContent is computed, so the station check
                        // can read the adapter's current list.
                        setStations(dataUser)
                        setEpisodes(dataUser)
                        setPrograms(dataUser)
                        setPodcasts(dataUser)
                        setTalents(dataUser)
                        setUsers(dataUser)
                        // Stations are judged by the adapter's current list, which is the filtered
                        // result that setStations submitted. The other kinds are judged by the raw
                        // response lists. For example, no stations and one episode gives content.
                        val hasContent = stationAdapter.currentList.isNotEmpty() ||
                            (dataUser.episodes?.isNotEmpty() ?: false) ||
                            (dataUser.programs?.isNotEmpty() ?: false) ||
                            (dataUser.podcast?.isNotEmpty() ?: false) ||
                            (dataUser.talent?.isNotEmpty() ?: false) ||
                            (dataUser.users?.isNotEmpty() ?: false)
                        if (!hasContent) {
                            binding.noContent.root.show()
                            binding.llBannerStations.hide()
                        } else {
                            // With content, the inner noContendLy layout is hidden and the banner
                            // container is shown. With no content, the whole no-content root is
                            // shown and the banner is hidden.
                            binding.noContent.noContendLy.hide()
                            binding.llBannerStations.show()
                        }

                    }
                    }

                is ResourceState.Error -> {
                    binding.progressBar.hide()
                    // Only a NO_CONNECTION code shows the retry layout. Other errors just remove
                    // the progress bar and leave the sections as they were.
                    if (response.netWorkCode == NetworkCodes.NO_CONNECTION ) {
                        binding.progressBar.hide()
                        binding.noConnectionLy.layoutNoConnectionSimple.show()
                    }
                }
            }

        }

        refreshViewModel.onProfileRefresh.observe(viewLifecycleOwner){
            // A null user id is sent as -1 here, unlike the other fetch sites, which skip the
            // request.
            sessionViewModel.getUserFollowingData(userId ?: -1, prefs.getUserToken())
        }

        sessionViewModel.errorLiveData.observe(viewLifecycleOwner) { networkCode ->
            if (networkCode == NetworkCodes.UNAUTHORIZED){
                val dialog = BasicDialog()
                dialog.title = getString(R.string.reauth_title)
                dialog.message = getString(R.string.reauth_message)
                dialog.positive = getString(R.string.reauth_agree)
                dialog.clickListener = object : BasicDialog.DialogClickListener{
                    // Signs out of Firebase, closes the dialog, sends a back press to the host
                    // activity, and then opens LoginSocialActivity from the dialog's activity.
                    override fun onPositiveClick() {
                        Firebase.auth.signOut()
                        dialog.dismiss()
                        dialog.requireActivity().onBackPressed()
                        val intent = Intent(dialog.requireActivity(), LoginSocialActivity::class.java)
                        dialog.startActivity(intent)
                    }

                    override fun onNegativeClick() {

                    }

                }
                // No tag is given, so a second UNAUTHORIZED emission can show another dialog.
                dialog.show(childFragmentManager, null)
            }
        }
    }

    private fun loadAds() {
        // Runs once from onViewCreated. If ad data is not ready or there is no network at that
        // moment, no banner is added.
        if (AdData.instance.isDataReady().value == true &&  MVSApp.isNetworkAvailable()) {
            // A missing entry gives an empty ad unit id.
            val adsBanners = AdData.instance.adBannersData?.userProfile?.firstOrNull()
            val adView = AdView(requireContext())
            val adViewInformation = AdView(requireContext())
            adView.adUnitId = adsBanners?.adUnitID ?: ""
            adViewInformation.adUnitId = adsBanners?.adUnitID ?: ""
            adView.setAdSize(AdSize.BANNER)
            adViewInformation.setAdSize(AdSize.LARGE_BANNER)
            adView.addDataCloudClickListener()
            adViewInformation.addDataCloudClickListener()
            // Only adView, the BANNER-size view, is placed in llBannerStations and loaded.
            binding.llBannerStations.addView(adView)
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
        }
    }

    /**
     * For this setter and the other list setters below: a null or empty list hides the section
     * group, and a non-empty list shows it, submits it and marks the section expanded.
     */
    private fun setPrograms(dataUser: DataFollow) {
        if (dataUser.programs != null) {
            if (dataUser.programs.isEmpty()) {
                binding.programsGroup.hide()
            } else {
                binding.programsGroup.show()
                programsAdapter.submitList(dataUser.programs)
                isProgramsVisible = true
            }
        } else
            binding.programsGroup.hide()
    }

    private fun setPodcasts(dataUser: DataFollow) {
        if (dataUser.podcast != null) {
            if (dataUser.podcast.isEmpty()) {
                binding.podcastGroup.hide()
            } else {
                binding.podcastGroup.show()
                podcastAdapter.submitList(dataUser.podcast)
                isPodcastVisible = true
            }
        } else
            binding.podcastGroup.hide()
    }

    private fun setTalents(dataUser: DataFollow) {
        if (dataUser.talent != null) {
            if (dataUser.talent.isEmpty()) {
                binding.talentGroup.hide()
            } else {
                binding.talentGroup.show()
                talentsAdapter.submitList(dataUser.talent)
                isTalentsVisible = true
            }
        } else
            binding.talentGroup.hide()
    }

    /**
     * When the radio location is USA, only stations with a non-empty radioIdUSA are kept. For
     * example, three followed stations with one null id show two. Any other location keeps all of
     * them.
     */
    private fun setStations(dataUser: DataFollow) {
        if (dataUser.stations != null) {
            val stationsList = ArrayList<StationProfile>()
            dataUser.stations.forEach {
                when (RadioPlayerManager.radioLocation) {
                    RadioPlayerManager.RadioLocations.USA -> if (!it.radioIdUSA.isNullOrEmpty()) stationsList.add(it)
                    else -> stationsList.add(it)
                }
            }
            // An empty list after filtering hides the group without submitting, so the adapter
            // keeps whatever it held before.
            if (stationsList.isEmpty()) {
                binding.stationGroup.hide()
            } else {
                binding.stationGroup.show()
                isStationVisible = true
                stationAdapter.submitList(stationsList)
            }
        } else
            binding.stationGroup.hide()
    }

    private fun setEpisodes(dataUser: DataFollow) {
        if (dataUser.episodes != null) {
            if (dataUser.episodes.isEmpty()) {
                binding.episodesGroup.hide()
            } else {
                binding.episodesGroup.show()
                // The episodes adapter takes its list through setEpisodeList rather than
                // submitList, unlike the other adapters.
                episodesAdapter.setEpisodeList(dataUser.episodes)
                isEpisodesVisible = true
            }
        } else
            binding.episodesGroup.hide()
    }

    private fun setUsers(dataUser: DataFollow) {
        if (dataUser.users != null) {
            if (dataUser.users.isEmpty()) {
                binding.userGroup.hide()
            } else {
                binding.userGroup.show()
                usersAdapter.submitList(dataUser.users)
                isUsersVisible = true
            }
        } else
            binding.userGroup.hide()
    }

    /**
     * Casts activity to MainActivity; a null or different host throws.
     */
    private fun onPressInContent(contentResource: ContentResource){
        (activity as MainActivity).manageContent(content = contentResource)
    }
}
