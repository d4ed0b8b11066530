/*
 * Shows a station's schedule around the current moment: earlier programs, the one airing now, and
 * upcoming ones. On view creation it builds a HistoryRequest from the station whose name matches
 * AudioPlayer.stationLocationName, plus the UTC weekday and time. It then asks HistoryViewModel
 * for the history and fills two list adapters and a current-program card from the observed result.
 * Pull-to-refresh, the no-connection panel and the error dialog's retry all reuse that same
 * request object. A header banner is added when ad data is ready; otherwise shouldReloadAd defers
 * it until the next history result arrives.
 */
package com.melrenia.digital.ui.player

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.adapter.player.HistoryProgramsAdapter
import com.melrenia.digital.databinding.FragmentHistoryBinding
import com.melrenia.digital.model.apientities.player.HistoryRequest
import com.melrenia.digital.model.entities.player.HistoryProgram
import com.melrenia.digital.model.repository.AdsRepository
import com.melrenia.digital.model.repository.HistoryRepository
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.programprofile.ProgramProfileFragment
import com.melrenia.digital.utils.ads.AdData
import com.melrenia.digital.utils.ads.addDataCloudClickListener
import com.melrenia.digital.utils.analytics.screenEvent
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.player.AudioPlayer
import com.melrenia.digital.utils.stations.StationsData
import com.melrenia.digital.viewmodel.player.HistoryViewModel
import com.melrenia.digital.viewmodel.player.HistoryViewModelFactory
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.launch

class HistoryFragment : Fragment() {
    private var _binding: FragmentHistoryBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the fragment rather than the view, so it outlives view recreation; the factory
     * builds the repository on first access.
     */
    private val viewModel: HistoryViewModel by viewModels {
        HistoryViewModelFactory(
            HistoryRepository(APIModule.getAPIService()),
        )
    }

    /**
     * Created once in onViewCreated and then changed in place by refresh; the retry paths send
     * whatever weekday and time it last held.
     */
    private lateinit var historyRequest: HistoryRequest
    private lateinit var previousAdapter: HistoryProgramsAdapter
    private lateinit var nextAdapter: HistoryProgramsAdapter
    /**
     * True after loadHeaderAd could not place a banner; the history observer reads it to try the
     * banner again when the next result comes in.
     */
    private var shouldReloadAd = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Analytics - screen event
        screenEvent("historial")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentHistoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Analytics - current screen
        trackScreen("HistoryPlayer")

        binding.srRefresh.setProgressViewOffset(
            false,
            0,
            resources.getDimensionPixelOffset(R.dimen.refresh_indicator_margin),
        )

        loadHeaderAd()
        // If the station list is null or no station name matches, idPlaza falls back to -1 in the
        // request.
        val currentStation = StationsData.stationsList?.firstOrNull { it.name == AudioPlayer.stationLocationName }
        historyRequest =
            HistoryRequest(
                currentStation?.idPlaza ?: -1,
                getDayName(),
                getUtcTime(),
            )
        // Adapters must exist before setupObservers runs, because the history observer assigns
        // their lists.
        initAdapters()

        // Observers
        setupObservers()

        // Initial load
        LoadingView.showDialog(requireContext(), false, "")
        // The loading dialog shown above is hidden by either the history observer or the error
        // observer, whichever fires.
        viewModel.getHistory(historyRequest)

        // Pull to refresh
        binding.srRefresh.setOnRefreshListener {
            // Both lists are emptied so stale rows are not shown while the new request runs.
            previousAdapter.programList.clear()
            nextAdapter.programList.clear()
            previousAdapter.notifyDataSetChanged()
            nextAdapter.notifyDataSetChanged()

            // Weekday and time are recomputed so a refresh asks for the schedule at this moment,
            // not at view creation.
            historyRequest.weekday = getDayName()
            historyRequest.currentTime = getUtcTime()

            viewModel.getHistory(historyRequest)
            // The swipe spinner stops at once; the LoadingView dialog shows progress instead.
            binding.srRefresh.isRefreshing = false
            LoadingView.showDialog(requireContext(), false, "")
        }

        // Add listener no connection
        binding.slNoConnection.content.setOnClickListener {
            // The offline panel is swapped back to the list only when network is available, but
            // the request is sent regardless; a new NO_CONNECTION error brings the panel back.
            if (MVSApp.isNetworkAvailable()) {
                binding.srRefresh.visibility = View.VISIBLE
                binding.slNoConnection.content.visibility = View.GONE
            }
            LoadingView.showDialog(requireContext(), false, "")
            // Banner data is fetched only if it was never loaded; a failure is swallowed and
            // leaves it null. The fetch runs concurrently with the history request below.
            if (AdData.instance.adBannersData == null) {
                lifecycleScope.launch {
                    try {
                        AdData.instance.adBannersData =
                            AdsRepository(APIModule.getAPIService()).getAdBanners()?.data
                    } catch (e: Exception) {
                        // Ad banners stay unloaded on failure
                    }
                }
            }
            // Retries with the stored request, without refreshing its weekday or time.
            viewModel.getHistory(historyRequest)
        }

        binding.btnBack.setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    private fun setupObservers() {
        // Every result first hides the loader. A null result then returns early, leaving all three
        // sections as they were. Otherwise each section is shown only when it has data.
        viewModel.historyLiveData.observe(viewLifecycleOwner) { history ->
            if (shouldReloadAd) loadHeaderAd()
            LoadingView.hideDialog()
            history ?: return@observe
            if (!history.previous.isNullOrEmpty()) {
                binding.gPrevious.visibility = View.VISIBLE
                previousAdapter.programList = history.previous
                previousAdapter.notifyDataSetChanged()
            } else {
                binding.gPrevious.visibility = View.GONE
            }

            if (!history.next.isNullOrEmpty()) {
                binding.gNext.visibility = View.VISIBLE
                nextAdapter.programList = history.next
                nextAdapter.notifyDataSetChanged()
            } else {
                binding.gNext.visibility = View.GONE
            }

            if (history.current != null) {
                binding.gCurrent.visibility = View.VISIBLE
                bindCurrentProgram(history.current)
            } else {
                binding.gCurrent.visibility = View.GONE
            }
        }

        // NO_CONNECTION replaces the list with the offline panel. Any other code opens a
        // retry/cancel dialog whose message comes from that code's messageId.
        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            it?.let {
                LoadingView.hideDialog()
                if (it == NetworkCodes.NO_CONNECTION) {
                    binding.srRefresh.visibility = View.GONE
                    binding.slNoConnection.tvTitleSection.text = getText(R.string.history)
                    binding.slNoConnection.content.visibility = View.VISIBLE
                    binding.slNoConnection.btnDrawer.visibility = View.VISIBLE
                    binding.slNoConnection.btnDrawer.visibility = View.INVISIBLE
                } else {
                    val dialog = BasicDialog()
                    dialog.title = getString(R.string.attention)
                    dialog.message = getString(it.messageId)
                    dialog.positive = getString(R.string.retry)
                    dialog.negative = getString(R.string.cancel)
                    dialog.clickListener =
                        object : BasicDialog.DialogClickListener {
                            override fun onPositiveClick() {
                                viewModel.getHistory(historyRequest)
                                LoadingView.showDialog(dialog.requireContext(), false, "")
                                dialog.dismiss()
                            }

                            override fun onNegativeClick() {
                                dialog.dismiss()
                                // Cancel closes the dialog and then leaves the history screen
                                // through the activity's back handling.
                                dialog.requireActivity().onBackPressed()
                            }
                        }
                    dialog.show(childFragmentManager, null)
                }
            }
        }

        // The play button follows AudioPlayer's paused state: play icon while paused, pause icon
        // while playing.
        AudioPlayer.isPaused().observe(viewLifecycleOwner) { isPaused ->
            binding.lCurrentCard.btnPlay.setImageResource(if (isPaused) R.drawable.home_ic_play_white else R.drawable.home_ic_pause_white)
        }
    }

    private fun bindCurrentProgram(program: HistoryProgram) {
        binding.lCurrentCard.apply {
            Glide.with(this@HistoryFragment)
                .load(program.image.replace("\\", ""))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.gral_img_placeholder)
                .error(R.drawable.gral_img_placeholder)
                .into(ivEpisodeCover)
            tvName.text = program.name
            tvDescription.text = program.description
            tvName.setTextColor(Color.WHITE)
            // INVISIBLE rather than GONE, so the card keeps that row's space in its layout.
            tvDateDuration.visibility = View.INVISIBLE

            // Toggles playback: when paused it calls resume(false), otherwise pause(). The icon
            // then updates through the isPaused observer.
            btnPlay.setOnClickListener {
                if (AudioPlayer.isPaused().value == true) {
                    AudioPlayer.resume(false)
                } else AudioPlayer.pause()
            }

            // Tapping the card opens the program profile, the same way tapping a list row does.
            root.setOnClickListener {
                (requireActivity() as MainActivity).updateCurrentFragment(
                    ProgramProfileFragment.newInstance(
                        program.idProgram,
                        program.name,
                    ),
                )
            }
        }
    }

    /**
     * Both adapters share the same click action: open ProgramProfileFragment with the row's
     * idProgram and name.
     */
    private fun initAdapters() {
        previousAdapter =
            HistoryProgramsAdapter { program ->
                (requireActivity() as MainActivity).updateCurrentFragment(
                    ProgramProfileFragment.newInstance(
                        program.idProgram,
                        program.name,
                    ),
                )
            }

        nextAdapter =
            HistoryProgramsAdapter { program ->
                (requireActivity() as MainActivity).updateCurrentFragment(
                    ProgramProfileFragment.newInstance(
                        program.idProgram,
                        program.name,
                    ),
                )
            }
        binding.rvPrevious.adapter = previousAdapter
        binding.rvNext.adapter = nextAdapter
    }

    /**
     * Returns the UTC weekday in lowercase English, e.g. "monday", or "" if no display name is
     * returned. Near midnight this can differ from the local day: 20:00 Sunday at UTC-6 is 02:00
     * Monday UTC.
     */
    private fun getDayName(): String {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH)?.lowercase() ?: ""
    }

    /**
     * Returns 24-hour UTC time with zero padding; 9:05 UTC becomes "09:05".
     */
    private fun getUtcTime(): String {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        val hh = String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY))
        val mm = String.format("%02d", calendar.get(Calendar.MINUTE))

        return "$hh:$mm"
    }

    private fun loadHeaderAd() {
        // A banner is added only when AdData reports ready and network is available; otherwise the
        // flag is set so the next history result tries again.
        if (AdData.instance.isDataReady.value == true && MVSApp.isNetworkAvailable()) {
            AdData.instance.apply {
                val adView =
                    AdView(requireContext()).apply {
                        // Uses the first history ad entry's unit id, or an empty id when there is
                        // none.
                        adUnitId = adBannersData?.history?.firstOrNull()?.adUnitID ?: ""
                        setAdSize(AdSize.BANNER)
                        this.addDataCloudClickListener()
                    }
                // Each successful call appends a new AdView to llHeaderBanner; onDestroyView
                // destroys every AdView child there.
                binding.llHeaderBanner.addView(adView)
                val adRequest = AdRequest.Builder().build()
                adView.loadAd(adRequest)
            }
            shouldReloadAd = false
        } else {
            shouldReloadAd = true
        }
    }

    /**
     * Hides the activity's player bar each time this screen resumes.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity() as MainActivity).hidePlayerBar()
    }

    override fun onDestroyView() {
        // Ad views are destroyed before _binding is cleared, since the container cannot be reached
        // afterwards.
        for (i in 0 until binding.llHeaderBanner.childCount) {
            (binding.llHeaderBanner.getChildAt(i) as? AdView)?.destroy()
        }
        super.onDestroyView()
        _binding = null
    }
}
