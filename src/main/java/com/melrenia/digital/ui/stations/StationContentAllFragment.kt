/*
 * Renders the all-content tab of a station profile. It waits until the shared
 * StationProfileViewModel reports that all content is ready, then fills fixed preview slots: up to
 * three programs, one promotion, up to three podcasts, two episodes, and one interview, event and
 * top song. The station id idPlaza comes from the parent StationsFragment's LiveData, and the
 * section headers pass it to the list fragments they open through
 * MainActivity.updateCurrentFragment. Episode play buttons drive the shared AudioPlayer and prefer
 * a row from the Room downloads table. The episode slots are rebound after every MainActivity
 * playback change, on resume and after each tap, so the play/pause icons follow the player, while
 * long presses hand content to MainActivity.manageContent.
 */
package com.melrenia.digital.ui.stations

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.adapter.programs.ProgramsAdapter
import com.melrenia.digital.databinding.EpisodeItemBinding
import com.melrenia.digital.databinding.FragmentStationContentAllBinding
import com.melrenia.digital.databinding.ItemTopSongsBinding
import com.melrenia.digital.databinding.PodcastItemHomeBinding
import com.melrenia.digital.databinding.ProgramItemBinding
import com.melrenia.digital.model.apientities.events.EventsResponseItem
import com.melrenia.digital.model.apientities.events.UserEventRequest
import com.melrenia.digital.model.apientities.interviews.InterviewsResponseItem
import com.melrenia.digital.model.apientities.interviews.UserInterviewRequest
import com.melrenia.digital.model.apientities.youtube.ItemYoutube
import com.melrenia.digital.model.entities.episodes.Episode
import com.melrenia.digital.model.entities.home.Podcast
import com.melrenia.digital.model.entities.programs.Program
import com.melrenia.digital.model.repository.StationProfileRepository
import com.melrenia.digital.room.DownloadsDatabase
import com.melrenia.digital.room.dao.DownloadsDao
import com.melrenia.digital.room.entities.DownloadedEpisode
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.episodes.EpisodesFragment
import com.melrenia.digital.ui.events.EventsFragment
import com.melrenia.digital.ui.interviews.InterviewsFragment
import com.melrenia.digital.ui.podcasts.PodcastProfileFragment
import com.melrenia.digital.ui.podcasts.PodcastsFragment
import com.melrenia.digital.ui.programprofile.ProgramProfileFragment
import com.melrenia.digital.ui.programs.ProgramsFragment
import com.melrenia.digital.ui.promociones.PromotionsFragment
import com.melrenia.digital.ui.promociones.WebViewPromosActivity
import com.melrenia.digital.ui.top_songs.TopSongsFragment
import com.melrenia.digital.utils.ads.AdData
import com.melrenia.digital.utils.ads.addDataCloudClickListener
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.html.YouTubeUtils
import com.melrenia.digital.utils.link.ContentResource
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.player.AudioPlayer
import com.melrenia.digital.utils.player.PlayerBarStatus
import com.melrenia.digital.utils.video.CustomViewYoutubeActivity
import com.melrenia.digital.viewmodel.station.StationProfileViewModel
import com.melrenia.digital.viewmodel.station.StationProfileViewModelFactory
import com.melrenia.digital.utils.persistence.OngoingDownloads
import com.melrenia.digital.utils.stations.StationsData
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Arrays
import java.util.Calendar
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StationContentAllFragment : Fragment() {
    
    /**
     * Backing field for the view binding. It is set in onCreateView and cleared in onDestroyView,
     * so reading binding outside that window throws a NullPointerException, for example from a
     * callback that fires after the view is gone.
     */
    private var _binding: FragmentStationContentAllBinding? = null
    private val binding get() = _binding!!

    /**
     * Station id. It stays -1 until the parent's idPlazaObservable emits, and the section-header
     * clicks pass whatever value it holds at click time, so a tap before the first emission sends
     * -1.
     */
    private var idPlaza = -1
    /**
     * Assigned only in showContentRadioProfile, once all content is ready. onResume checks
     * ::episodes.isInitialized before reading it.
     */
    lateinit var episodes: ArrayList<Episode>
    private lateinit var dao: DownloadsDao
    /**
     * Kept as a field so that the same lambda instance added to
     * MainActivity.onPlaybackStateChanged can be removed again in onDestroyView.
     */
    private lateinit var onPlaybackStateChanged: () -> Unit

    /**
     * Scoped to the activity, so this fragment shares the instance and its loaded stationProfile
     * with other fragments of the same activity. The factory runs only when no instance exists
     * yet, and it builds the repository from the API service and the app's private
     * SharedPreferences named after the package.
     */
    private val viewModel: StationProfileViewModel by activityViewModels {
        StationProfileViewModelFactory(
            StationProfileRepository(
                APIModule.getAPIService(),
                requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE),
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentStationContentAllBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The as? cast and the elvis fallback give the name Unknown when the parent is not a
        // StationsFragment or its profile data has not loaded yet.
        val radioName = (parentFragment as? StationsFragment)?.stationProfileData?.profileData?.name ?: "Unknown"
        trackScreen("StationProfile - $radioName - Todo", binding.svContent)

        // dao must be assigned before any episode play tap, because onEpisodePlayClicked queries
        // it.
        dao = DownloadsDatabase.getInstance(requireContext()).downloadsDao

        // Rebinds from the view model's current episodes rather than from the episodes field, so
        // it works even before showContentRadioProfile has set that field. onDestroyView removes
        // it again so it cannot touch a null binding.
        onPlaybackStateChanged = {
            viewModel.stationProfile?.episodes?.let { bindEpisodes(it) } // Update the status of the view
        }
        (requireActivity() as MainActivity).onPlaybackStateChanged.add(onPlaybackStateChanged)

        setupObservers()
        loadAds()

        // The section headers open the full list fragment for the station. The lambda reads the
        // idPlaza field when clicked, not when the listener is set, so it picks up later
        // emissions.
        binding.llPrograms.setOnClickListener {
            (requireActivity() as MainActivity).updateCurrentFragment(
                ProgramsFragment.newInstance(idPlaza)
            )
        }
        binding.llPromos.setOnClickListener {
            (requireActivity() as MainActivity).updateCurrentFragment(
                PromotionsFragment.newInstance(idPlaza)
            )
        }
        binding.llPodcasts.setOnClickListener {
            (requireActivity() as MainActivity).updateCurrentFragment(
               PodcastsFragment.newInstance(idPlaza)
            )
        }
        binding.llEpisodes.setOnClickListener {
            (requireActivity() as MainActivity).updateCurrentFragment(
                EpisodesFragment.newInstance(idPlaza)
            )
        }
        binding.llInterviews.setOnClickListener {
            (requireActivity() as MainActivity).updateCurrentFragment(
                InterviewsFragment.newInstance(idPlaza)
            )
        }
        // Tapping the single interview, event or top-song preview always passes index 0, because
        // each of those sections binds only its first item.
        binding.lInterview.root.setOnClickListener {
            playInterview(0)
        }
        binding.llEvents.setOnClickListener {
            (requireActivity() as MainActivity).updateCurrentFragment(
                EventsFragment.newInstance(idPlaza)
            )
        }
        binding.lEvents.root.setOnClickListener {
            playEvent(0)
        }
        // Top songs open without a station id, unlike the other sections.
        binding.llTopSong.setOnClickListener {
            (requireActivity() as MainActivity).updateCurrentFragment(
                TopSongsFragment.newInstance()
            )
        }
        binding.lTopSong.root.setOnClickListener {
            playTopSong(0)
        }

        // Collapse the player when scrolling down, expand it when scrolling up
        binding.svContent.setOnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            if (scrollY > oldScrollY && !PlayerBarStatus.isCollapsed) {
                (requireActivity() as MainActivity).collapsePlayer()
            } else if (scrollY < oldScrollY && PlayerBarStatus.isCollapsed) {
                (requireActivity() as MainActivity).expandPlayer()
            }
        }

        // The three program cards map to indices 0, 1 and 2 of stationProfile.programs.
        // goToProgramDetail ignores any index past the end of the list.
        binding.lProgram1.programContainer.setOnClickListener {
            goToProgramDetail(0)
        }
        binding.lProgram2.programContainer.setOnClickListener {
            goToProgramDetail(1)
        }
        binding.lProgram3.programContainer.setOnClickListener {
            goToProgramDetail(2)
        }

        // Long clicks return true to consume the event, so the normal click is not also delivered.
        // Index 1 is resolved by onPressAndHoldEpisode with the same rule bindEpisodes uses to
        // pick the second card.
        binding.lEpisode1.root.setOnLongClickListener {
            onPressAndHoldEpisode(0)
            true
        }
        binding.lEpisode2.root.setOnLongClickListener {
            onPressAndHoldEpisode(1)
            true
        }
        binding.lInterview.root.setOnLongClickListener {
            onPressAndHoldInterview(0)
            true
        }
        binding.lEvents.root.setOnLongClickListener {
            onPressAndHoldEvent(0)
            true
        }
    }

    private fun setupObservers() {
        // This unchecked cast requires the fragment to be hosted by a StationsFragment; otherwise
        // it throws ClassCastException.
        val idPlazaObservable = (parentFragment as StationsFragment).idPlazaObservable
        idPlazaObservable.observe(viewLifecycleOwner) {
            idPlaza = it
        }
        // Can fire several times as parts of the station content arrive. Empty programs and top
        // songs are hidden on every emission, while the full bind waits until isAllContentReady
        // returns true.
        viewModel.stationContentLiveData.observe(viewLifecycleOwner) {
            if (viewModel.stationProfile?.programs.isNullOrEmpty()) {
                binding.llPrograms.visibility = View.GONE
            }
            if (viewModel.stationProfile?.topSongsSample.isNullOrEmpty()) {
                binding.gTopsong.visibility = View.GONE
            }
            if (it.isAllContentReady()) {
                showContentRadioProfile()
            }
        }
    }

    /**
     * Does nothing if the view model has no profile yet. Each bind method resets its own
     * visibility first, so calling this again redraws every section from the new data.
     */
    private fun showContentRadioProfile() {
        viewModel.stationProfile?.let { profile ->
            bindPrograms(profile.programs)
            val promotions = profile.promotions
            // Only the first promotion is shown. Its image URL has backslashes stripped, which
            // turns escaped slashes such as \/ into / before Glide loads it.
            if (promotions.size > 0) {
                binding.gPromos.visibility = View.VISIBLE
                Glide.with(requireContext()).load(promotions[0].image.replace("\\", ""))
                    .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                    .placeholder(R.drawable.player_img_radio_holder_square)
                    .error(R.drawable.player_img_radio_holder_square).into(binding.ivPromo)
                // The listener captures this promotions list, so a later rebind replaces it with a
                // listener for the new first promotion.
                binding.ivPromo.setOnClickListener {
                    val intent = Intent(requireContext(), WebViewPromosActivity::class.java)
                    intent.putExtra(WebViewPromosActivity.KEY_URL_PROMO, promotions[0].url)
                    startActivity(intent)
                }
            } else {
                binding.gPromos.visibility = View.GONE
            }
            bindPodcasts(profile.podcasts)
            // Stored in the field so that onResume, onPressAndHoldEpisode and the play handler can
            // reuse the list without going back to the view model.
            episodes = profile.episodes
            bindEpisodes(episodes)
            bindInterviews(profile.interviewsSample)
            bindEvents(profile.eventsSample)
            bindTopSongs(profile.topSongsSample)
        }
    }

    private fun bindPrograms(programs: ArrayList<Program>) {
        // All four views are made visible first, so a previous bind that hid them does not carry
        // over. The when block then hides or blanks whatever the count does not fill.
        binding.llPrograms.visibility = View.VISIBLE
        binding.lProgram1.root.visibility = View.VISIBLE
        binding.lProgram2.root.visibility = View.VISIBLE
        binding.lProgram3.root.visibility = View.VISIBLE
        // Zero programs hide the whole section with GONE. Unused cards become INVISIBLE, which
        // keeps their space so the filled cards stay in place. More than three programs show only
        // the first three. For example, two programs fill cards 1 and 2 and leave card 3 as an
        // empty gap.
        when (programs.size) {
            0 -> {
                binding.llPrograms.visibility = View.GONE
                binding.lProgram1.root.visibility = View.GONE
                binding.lProgram2.root.visibility = View.GONE
                binding.lProgram3.root.visibility = View.GONE
            }
            1 -> {
                bindProgram(programs[0], binding.lProgram1)
                binding.lProgram2.root.visibility = View.INVISIBLE
                binding.lProgram3.root.visibility = View.INVISIBLE
            }
            2 -> {
                bindProgram(programs[0], binding.lProgram1)
                bindProgram(programs[1], binding.lProgram2)
                binding.lProgram3.root.visibility = View.INVISIBLE
            }
            else -> {
                bindProgram(programs[0], binding.lProgram1)
                bindProgram(programs[1], binding.lProgram2)
                bindProgram(programs[2], binding.lProgram3)
            }
        }
    }

    private fun bindProgram(program: Program, programBinding: ProgramItemBinding) {
        // Backslashes are removed from the image URL to undo escaped slashes, as elsewhere in this
        // file.
        Glide.with(requireContext()).load(program.image.replace("\\", ""))
            .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
            .placeholder(R.drawable.gral_img_placeholder)
            .error(R.drawable.gral_img_placeholder).into(programBinding.ivProgramLogo)
        // Schedule
        val currentDate = Calendar.getInstance()
        // Builds today's date from the device calendar in the form yyyy-MM-ddT. Calendar.MONTH is
        // zero-based, hence the + 1, and %02d pads single digits so the string stays ISO-8601.
        val year = currentDate.get(Calendar.YEAR)
        val month = String.format("%02d", currentDate.get(Calendar.MONTH) + 1)
        val day = String.format("%02d", currentDate.get(Calendar.DAY_OF_MONTH))
        val formattedDate = "$year-$month-${day}T"
        // Start and end times are treated as UTC by appending +00:00 to today's date, then shifted
        // to the device zone. program.startTime must be an ISO local time such as 14:00 or
        // 14:00:00, or parse throws DateTimeParseException. For example, 14:00 UTC on a device at
        // UTC-6 becomes 08:00 local.
        val startLocalDateTime =
            OffsetDateTime.parse(formattedDate + program.startTime + "+00:00")
                .atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime()
        val endLocalDateTime = OffsetDateTime.parse(formattedDate + program.endTime + "+00:00")
            .atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime()
        // Round-trips through toString and ISO_DATE_TIME, which yields the same LocalDateTime;
        // only hour and minute are used below.
        val startTime = LocalDateTime.parse(
            startLocalDateTime.toString(), DateTimeFormatter.ISO_DATE_TIME
        )
        val endTime = LocalDateTime.parse(
            endLocalDateTime.toString(), DateTimeFormatter.ISO_DATE_TIME
        )
        val startHour = String.format("%02d", startTime.hour)
        val startMinute = String.format("%02d", startTime.minute)
        // Reformats the 24-hour HH:mm time into 12-hour hh:mm a in the device locale, so 20:30
        // becomes 08:30 PM in an English locale.
        val localStartTime =
            LocalTime.parse("$startHour:$startMinute", DateTimeFormatter.ofPattern("HH:mm"))
                .format(DateTimeFormatter.ofPattern("hh:mm a"))
        // Removes every non-breaking space and period from the formatted time, which strips them
        // from locale AM/PM markers that contain them. The end time gets the same treatment below.
        val formattedStartTime = localStartTime.replace("\u00A0", "").replace(".", "")
        val endHour = String.format("%02d", endTime.hour)
        val endMinute = String.format("%02d", endTime.minute)
        val localEndTime =
            LocalTime.parse("$endHour:$endMinute", DateTimeFormatter.ofPattern("HH:mm"))
                .format(DateTimeFormatter.ofPattern("hh:mm a"))
        val formattedEndTime = localEndTime.replace("\u00A0", "").replace(".", "")
        programBinding.tvSchedule.text =
            getString(R.string.program_time_holder, formattedStartTime, formattedEndTime)
        // Program days
        val programDays = ArrayList(
            Arrays.asList(
                program.monday,
                program.tuesday,
                program.wednesday,
                program.thursday,
                program.friday,
                program.saturday,
                program.sunday
            )
        )
        // The flags are listed Monday to Sunday and passed with the days_of_week string array to
        // ProgramsAdapter.getStreamingDays, which builds the days label.
        val daysOfWeek = resources.getStringArray(R.array.days_of_week)
        programBinding.tvDays.text = ProgramsAdapter.getStreamingDays(programDays, daysOfWeek)
    }

    private fun bindPodcasts(podcasts: ArrayList<Podcast>) {
        // Uses the same reset-then-fill scheme as bindPrograms. Zero podcasts hide the section,
        // one or two leave the remaining cards INVISIBLE, and more than three show only the first
        // three.
        binding.llPodcasts.visibility = View.VISIBLE
        binding.lPodcast1.root.visibility = View.VISIBLE
        binding.lPodcast2.root.visibility = View.VISIBLE
        binding.lPodcast3.root.visibility = View.VISIBLE
        when (podcasts.size) {
            0 -> {
                binding.llPodcasts.visibility = View.GONE
                binding.lPodcast1.root.visibility = View.GONE
                binding.lPodcast2.root.visibility = View.GONE
                binding.lPodcast3.root.visibility = View.GONE
            }
            1 -> {
                bindPodcast(podcasts[0], binding.lPodcast1)
                binding.lPodcast2.root.visibility = View.INVISIBLE
                binding.lPodcast3.root.visibility = View.INVISIBLE
            }
            2 -> {
                bindPodcast(podcasts[0], binding.lPodcast1)
                bindPodcast(podcasts[1], binding.lPodcast2)
                binding.lPodcast3.root.visibility = View.INVISIBLE
            }
            else -> {
                bindPodcast(podcasts[0], binding.lPodcast1)
                bindPodcast(podcasts[1], binding.lPodcast2)
                bindPodcast(podcasts[2], binding.lPodcast3)
            }
        }
    }

    private fun bindPodcast(podcast: Podcast, podcastBinding: PodcastItemHomeBinding) {
        val imageUrl = podcast.image.replace("\\", "")
        Glide.with(requireContext()).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop().placeholder(R.drawable.gral_img_placeholder)
            .error(R.drawable.gral_img_placeholder).into(podcastBinding.ivPodcastLogo)
        // Each card captures its own podcast when bound, so the click opens that podcast's profile
        // by idPodcast.
        podcastBinding.cardPodcast.setOnClickListener {
            (requireActivity() as MainActivity).updateCurrentFragment(
                PodcastProfileFragment.newInstance(podcast.idPodcast)
            )
        }
        // Only the first character is uppercased; the rest of the title is left as received.
        podcastBinding.tvTitle1.text = podcast.title.replaceFirstChar { it.uppercase() }
    }

    internal fun bindEpisodes(episodes: ArrayList<Episode>) {
        // This runs again after every playback change, every play tap and every resume, so it must
        // fully reset visibility each time rather than rely on the previous state.
        binding.gEpisodes.visibility = View.VISIBLE
        binding.lEpisode1.root.visibility = View.VISIBLE
        binding.lEpisode2.root.visibility = View.VISIBLE
        when (episodes.size) {
            // With zero episodes only the group is hidden; the item roots stay VISIBLE inside the
            // hidden group.
            0 -> binding.gEpisodes.visibility = View.GONE
            1 -> {
                bindEpisode(episodes[0], binding.lEpisode1)
                binding.lEpisode2.root.visibility = View.INVISIBLE
            }
            else -> {
                val firstEpisode = episodes[0]
                // The second card prefers an episode from a different podcast than the first and
                // falls back to index 1. For podcast titles A, A, B the cards show episodes 0 and
                // 2; for A, A, A they show 0 and 1.
                val secondEpisode = episodes.find { it.podcastTitle != firstEpisode.podcastTitle } ?: episodes[1]
                bindEpisode(firstEpisode, binding.lEpisode1)
                bindEpisode(secondEpisode, binding.lEpisode2)
            }
        }
    }

    private fun bindEpisode(episode: Episode, episodeBinding: EpisodeItemBinding) {
        // Image
        Glide.with(requireContext()).load(episode.itunesImage).diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop().placeholder(R.drawable.gral_img_placeholder)
            .error(R.drawable.gral_img_placeholder).into(episodeBinding.ivEpisodeCover)
        // Play button
        val idEpCorr = episode.mediaPlayer.replace("\\", "")
        // Shows the pause icon only for the episode the player has loaded and not paused. The
        // comparison uses mediaPlayer with backslashes removed, the same id that
        // onEpisodePlayClicked stores in AudioPlayer.idEpisode.
        episodeBinding.btnPlay.setImageResource(
            if (idEpCorr == AudioPlayer.idEpisode && AudioPlayer.isPaused.value != true) R.drawable.home_ic_pause_white
            else R.drawable.home_ic_play_white
        )

        // Duration
        val duration = episode.duration.toDuration(DurationUnit.SECONDS)
        // duration is in seconds, and leftover seconds are dropped. For example, 3725 gives 1 hour
        // and 2 minutes for the large holder, while 540 gives 0 hours and 9 minutes and uses the
        // short holder.
        val durationHours = duration.inWholeHours
        val durationMinutes = (duration.inWholeMinutes % 60).toInt()
        val durationString = if (durationHours > 0) {
            String.format(
                getString(R.string.episode_duration_holder_large),
                durationHours,
                durationMinutes
            )
        } else {
            String.format(
                getString(R.string.episode_duration_holder_short), durationMinutes
            )
        }
        // Publication date
        val correctTimeZone =
            episode.pubDate.replace("CDT", "+0000").replace("UTC", "+0000").replace("CST", "+0000")
        // CDT, UTC and CST are replaced with +0000 because RFC_1123_DATE_TIME accepts only GMT or
        // numeric offsets, so any other zone name makes parse throw. Parsing into LocalDateTime
        // then discards the offset and keeps the date and time as written.
        val date = LocalDateTime.parse(correctTimeZone, DateTimeFormatter.RFC_1123_DATE_TIME)
        // Formats with the default locale's full month name, then rebuilds a short form from the
        // parts: the day is kept, the month is capitalized and cut to three letters, and the year
        // is cut to its last two digits. A pubDate on the 5th of March therefore starts with 05
        // Mar.
        val dateString = date.format(DateTimeFormatter.ofPattern("dd MMMM yyyy"))
        val auxString = dateString.split(" ")
        val day = auxString[0]
        val monthStringCapitalized =
            auxString[1].replaceFirstChar { it.uppercaseChar() }
        // substring(0..2) needs a month name of at least three characters, and the split above
        // needs the formatted date to contain exactly two spaces, or these lines throw.
        val month = monthStringCapitalized.substring(0..2)
        val year = auxString[2].substring(2..3)
        val formattedDate = "$day $month $year"
        // Show episode info
        episodeBinding.tvName.text =
            episode.episodeTitle.replaceFirstChar { it.uppercase() }
        episodeBinding.tvDescription.text =
            episode.description.replaceFirstChar { it.uppercase() }
        episodeBinding.tvDateDuration.text =
            String.format(getString(R.string.episode_date_holder), formattedDate, durationString)
        // Play
        episodeBinding.btnPlay.setOnClickListener {
            onEpisodePlayClicked(episode)
        }
    }

    private fun bindInterviews(interviews: ArrayList<InterviewsResponseItem>?) {
        // Null and empty lists both hide the interview group; only the first interview's YouTube
        // thumbnail is loaded.
        if (interviews == null) {
            binding.gInterviews.visibility = View.GONE
        } else {
            binding.gInterviews.visibility = if (interviews.isEmpty()) View.GONE else View.VISIBLE
            if (interviews.isNotEmpty()) {
                val urlMaxRes = YouTubeUtils.getMaxResImageFromVideo(interviews[0].video)
                // Tries the maximum-resolution thumbnail first. On failure it runs the nested
                // request for the high-quality thumbnail, whose own error falls back to the radio
                // placeholder.
                Glide.with(requireContext()).load(urlMaxRes).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop().placeholder(R.drawable.player_img_radio_holder)
                    .error(
                        Glide.with(requireContext())
                            .load(YouTubeUtils.getHqImageFromVideo(interviews[0].video))
                            .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                            .placeholder(R.drawable.player_img_radio_holder)
                            .error(R.drawable.player_img_radio_holder)
                    ).into(binding.lInterview.imgInterview)
            }
        }
    }

    /**
     * Same null/empty handling and thumbnail fallback chain as bindInterviews, applied to the
     * first event.
     */
    private fun bindEvents(events: ArrayList<EventsResponseItem>?) {
        if (events == null) {
            binding.gEvents.visibility = View.GONE
        } else {
            binding.gEvents.visibility = if (events.isEmpty()) View.GONE else View.VISIBLE
            if (events.isNotEmpty()) {
                val urlMaxRes = YouTubeUtils.getMaxResImageFromVideo(events[0].video)
                Glide.with(requireContext()).load(urlMaxRes).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop().placeholder(R.drawable.player_img_radio_holder)
                    .error(
                        Glide.with(requireContext())
                            .load(YouTubeUtils.getHqImageFromVideo(events[0].video))
                            .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                            .placeholder(R.drawable.player_img_radio_holder)
                            .error(R.drawable.player_img_radio_holder)
                    ).into(binding.lEvents.imgEvent)
            }
        }
    }

    /**
     * Null and empty lists both hide the top-song group; only the first song is bound.
     */
    private fun bindTopSongs(topSongs: ArrayList<ItemYoutube>?) {
        if (topSongs == null) {
            binding.gTopsong.visibility = View.GONE
        } else {
            binding.gTopsong.visibility = if (topSongs.isEmpty()) View.GONE else View.VISIBLE
            if (topSongs.isNotEmpty()) {
                bindTopSong(topSongs[0], binding.lTopSong)
            }
        }
    }

    private fun bindTopSong(topSong: ItemYoutube, topSongBinding: ItemTopSongsBinding) {
        // A missing snippet, thumbnails or maxres leaves the model null, and Glide then shows the
        // error drawable since no fallback is set.
        Glide.with(requireContext())
            .load(topSong.snippet?.thumbnails?.maxres?.url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .placeholder(R.drawable.player_img_radio_holder)
            .error(R.drawable.player_img_radio_holder)
            .into(topSongBinding.imgTopSongs)
        // snippet.position is zero-based text. It becomes a one-based rank padded to two digits,
        // so 0 becomes 01 and 9 becomes 10, while a missing or non-numeric value leaves the label
        // empty.
        val indexVideo = topSong.snippet?.position ?: ""
        val index = indexVideo.toIntOrNull()?.let { (it + 1).toString() } ?: ""
        val topSongNumber = if (index.length == 1) "0$index" else index
        topSongBinding.tvNumberTopSongs.text = topSongNumber
        topSongBinding.tvTitleSong.text = topSong.snippet?.title ?: ""
    }

    private fun openVideoYoutube(urlVideo: String) {
        // The URL is passed to CustomViewYoutubeActivity under the VIDEO_URL extra key.
        val intent = Intent(this.activity?.applicationContext, CustomViewYoutubeActivity::class.java)
        intent.putExtra("VIDEO_URL", urlVideo)
        startActivity(intent)
    }

    private fun onEpisodePlayClicked(episode: Episode) {
        // The Room lookup runs on Dispatchers.IO, then all player and view work switches to Main.
        // The coroutine belongs to the view lifecycle scope, so it is cancelled if the view is
        // destroyed midway.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val downloadedEpisode = dao.getDownloadByUrl(episode.mediaContent)

            withContext(Dispatchers.Main) {
                val idEpCorr = episode.mediaPlayer.replace("\\", "")

                val areTheSame = idEpCorr == AudioPlayer.idEpisode
                val isPlaying = AudioPlayer.isPaused.value != true
                // Starts playback when the tapped episode differs from the loaded one or the
                // player is paused. Tapping the episode that is currently playing pauses it
                // instead.
                if (!areTheSame || !isPlaying) {
                    // If no downloaded row matches this mediaContent URL, the episode streams from
                    // the network; otherwise the stored download is played offline.
                    if (downloadedEpisode == null) {
                        AudioPlayer.audioURI = episode.mediaContent.replace("\\", "")
                        AudioPlayer.audioImageUrl = episode.itunesImage.replace("\\", "")
                        AudioPlayer.audioTitle = episode.episodeTitle
                        AudioPlayer.audioSubtitle = episode.podcastTitle
                        // Episode durations are in seconds, so multiplying by 1000 gives
                        // milliseconds.
                        AudioPlayer.audioDuration = episode.duration * 1000
                        AudioPlayer.frequency = episode.transmission
                        // Uses the name of the station with priority 1 in StationsData, or null if
                        // no such station or list is loaded.
                        AudioPlayer.stationLocationName = StationsData.stationsList?.find { it.priority == 1 }?.name
                        AudioPlayer.stationName = null
                        AudioPlayer.idPodcast = episode.idPodcast
                        AudioPlayer.idEpisode = idEpCorr
                        AudioPlayer.episodeInfo = episode

                        AudioPlayer.playPodcast(false)

                        // Records the streaming episode as OngoingDownloads.currentEpisode in the
                        // same DownloadedEpisode shape used for downloads. It reuses the cleaned
                        // URI and image URL just stored in AudioPlayer.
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
                        kotlinx.coroutines.delay(200) // Give some time for the media player to load the audio
                    } else {
                        // In the downloaded branch, title, image, duration and station name come
                        // from the stored row, while frequency, ids and episodeInfo still come
                        // from the tapped episode.
                        OngoingDownloads.currentEpisode = downloadedEpisode

                        AudioPlayer.audioURI = downloadedEpisode.audioUri
                        AudioPlayer.audioImageUrl = downloadedEpisode.imageUrl
                        AudioPlayer.audioTitle = downloadedEpisode.episodeName
                        AudioPlayer.audioSubtitle = downloadedEpisode.podcastName
                        AudioPlayer.audioDuration = downloadedEpisode.duration * 1000
                        AudioPlayer.frequency = episode.transmission
                        AudioPlayer.stationLocationName = downloadedEpisode.stationName
                        AudioPlayer.stationName = null
                        AudioPlayer.idPodcast = episode.idPodcast
                        AudioPlayer.idEpisode = idEpCorr
                        AudioPlayer.episodeInfo = episode

                        AudioPlayer.playOfflinePodcast(false)
                        kotlinx.coroutines.delay(200) // Give some time for the media player to load the audio
                    }
                } else {
                    AudioPlayer.pause()
                    kotlinx.coroutines.delay(200) // Give some time for the media player to load the audio
                }
                // Rebinds from the episodes field, so the icons reflect the new player state after
                // the 200 ms delay.
                bindEpisodes(episodes) // To update the state of the icon
            }
        }
    }

    private fun loadAds() {
        // No ad is requested until AdData reports its data ready and the network is up. This
        // fragment does not try again later.
        if (AdData.instance.isDataReady.value == true && MVSApp.isNetworkAvailable()) {
            val adRequest = AdRequest.Builder().build()

            val adBanner1 = AdView(requireContext())
            // Uses the first stationProfile banner unit, or an empty id when there is none.
            val adUnitId1 = AdData.instance.adBannersData?.stationProfile?.firstOrNull()?.adUnitID ?: ""
            adBanner1.adUnitId = adUnitId1
            adBanner1.setAdSize(AdSize.BANNER)
            adBanner1.addDataCloudClickListener()
            binding.llBanner1.addView(adBanner1)
            adBanner1.loadAd(adRequest)
        }
    }

    private fun goToProgramDetail(index: Int) {
        // Returns without navigating when the profile or its programs are missing, and the range
        // check ignores card indices beyond the list.
        val programs = viewModel.stationProfile?.programs ?: return
        if (index in 0 until programs.size) {
            (activity as MainActivity).updateCurrentFragment(
                ProgramProfileFragment.newInstance(programs[index].idProgram, programs[index].name)
            )
        }
    }

    private fun onPressAndHoldEpisode(index: Int) {
        if (index in 0 until episodes.size) {
            // Index 1 repeats the selection rule from bindEpisodes, so a long press on the second
            // card acts on the episode that card shows. For example, with podcast titles A, A, B
            // it picks episode 2.
            val selectedEpisode = if (index == 1) {
                episodes.find { it.podcastTitle != episodes[0].podcastTitle } ?: episodes[1]
            } else episodes[index]
            onPressInContent(ContentResource.EpisodeContent(selectedEpisode))
        }
    }

    private fun onPressAndHoldInterview(position: Int) {
        // Returns when there is no profile or no interviews sample. Only an interview with a
        // non-null video builds a request, which carries the fragment's id, idPlaza and the video
        // URL.
        val interviews = viewModel.stationProfile?.interviewsSample ?: return
        if (position in 0 until interviews.size) {
            val selectedInterview = interviews[position]
            val video = selectedInterview.video
            if (video != null) {
                val request = UserInterviewRequest(id, idPlaza, selectedInterview.video ?: "", video)
                onPressInContent(ContentResource.InterviewContent(request))
            }
        }
    }

    /**
     * Mirrors onPressAndHoldInterview for the events sample and wraps the request in
     * ContentResource.EventContent.
     */
    private fun onPressAndHoldEvent(position: Int) {
        val events = viewModel.stationProfile?.eventsSample ?: return
        if (position in 0 until events.size) {
            val selectedEvent = events[position]
            val video = selectedEvent.video
            if (video != null) {
                val request = UserEventRequest(id, idPlaza, selectedEvent.video ?: "", video)
                onPressInContent(ContentResource.EventContent(request))
            }
        }
    }

    /**
     * Every long-press action ends here, and MainActivity decides how to handle each
     * ContentResource.
     */
    private fun onPressInContent(contentResource: ContentResource) {
        (activity as MainActivity).manageContent(contentResource)
    }

    override fun onResume() {
        super.onResume()

        // The guard is needed because episodes is set only after all content is ready. Rebinding
        // here refreshes the play/pause icons if playback changed while the fragment was not
        // resumed.
        if (::episodes.isInitialized) {
            bindEpisodes(episodes) // To update the state of the icon
        }
    }

    private fun playInterview(position: Int) {
        // Opens the interview video in the in-app player, or shows a short toast when the entry
        // has no video URL.
        val interviews = viewModel.stationProfile?.interviewsSample ?: return
        if (position in 0 until interviews.size) {
            interviews[position].video?.let { url ->
                openVideoYoutube(url)
            } ?: Toast.makeText(activity, "La entrevista no esta disponible.", Toast.LENGTH_SHORT).show()
        }
    }

    private fun playEvent(position: Int) {
        val events = viewModel.stationProfile?.eventsSample ?: return
        if (position in 0 until events.size) {
            events[position].video?.let { url ->
                openVideoYoutube(url)
            } ?: Toast.makeText(activity, "El evento no esta disponible.", Toast.LENGTH_SHORT).show()
        }
    }

    private fun playTopSong(position: Int) {
        val topSongs = viewModel.stationProfile?.topSongsSample ?: return
        if (position in 0 until topSongs.size) {
            // Builds a YouTube watch URL from the videoId. A missing snippet, resourceId or
            // videoId shows a toast instead.
            topSongs[0].snippet?.resourceId?.videoId?.let { videoId ->
                val url = "https://www.youtube.com/watch?v=$videoId"
                openVideoYoutube(url)
            } ?: Toast.makeText(activity, "El video no esta disponible.", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Nulling the binding releases the view hierarchy. Removing the playback listener stops it
        // from calling bindEpisodes against a destroyed view.
        _binding = null
        (requireActivity() as MainActivity).onPlaybackStateChanged.remove(onPlaybackStateChanged)
    }

    companion object {
        /**
         * Takes no arguments; the station id arrives later through the parent's idPlazaObservable.
         */
        @JvmStatic
        fun newInstance() = StationContentAllFragment()
    }
}
