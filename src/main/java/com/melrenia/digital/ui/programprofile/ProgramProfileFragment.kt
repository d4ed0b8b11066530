/*
 * Shows one radio program's profile: its header details, a follow toggle, sharing, links to its
 * social networks and website, a banner ad, and tabs for interviews, episodes and events. The
 * program id and name arrive as fragment arguments; onViewCreated wires the listeners and
 * observers and then asks the shared ProgramsViewModel to load the profile. Results come back
 * through LiveData: errorLiveData drives the loading, error and success states, slugLiveData
 * decides which tabs exist, and statusToFollow updates the follow button. The app bar's scroll
 * offset also collapses or expands the activity's player bar. The view model is activity-scoped,
 * so its data outlives this view and is cleared in onDestroyView.
 */
package com.melrenia.digital.ui.programprofile

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.adapter.programs.ProgramsAdapter
import com.melrenia.digital.databinding.FragmentProgramProfileBinding
import com.melrenia.digital.model.apientities.episodes.byrequest.EpisodeProgramRequest
import com.melrenia.digital.model.entities.programs.ProgramProfile
import com.melrenia.digital.model.entities.programs.StatusForFollow
import com.melrenia.digital.model.repository.ProgramsRepository
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.ui.programprofile.adapter.ProgramProfileAdapter
import com.melrenia.digital.ui.stations.ContentTabs
import com.melrenia.digital.utils.ads.AdData
import com.melrenia.digital.utils.ads.addDataCloudClickListener
import com.melrenia.digital.utils.analytics.screenEvent
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.general.DimensUtils
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.persistence.getUserToken
import com.melrenia.digital.utils.player.PlayerBarStatus
import com.melrenia.digital.utils.view_extensions.setEnableSocialNetwork
import com.melrenia.digital.viewmodel.programs.ProgramsViewModel
import com.melrenia.digital.viewmodel.programs.ProgramsViewModelFactory
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.components.events.EventManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProgramProfileFragment : Fragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; it is null outside that
     * window.
     */
    private var _binding: FragmentProgramProfileBinding? = null

    @Suppress("SpellCheckingInspection")
    lateinit var auth: FirebaseAuth

    /**
     * Scoped to the activity, so every fragment of the same activity that uses activityViewModels
     * with this type shares one instance; the factory builds the repository from the API service
     * and the app's private preferences file, named after the package.
     */
    private val viewModel: ProgramsViewModel by activityViewModels {
        ProgramsViewModelFactory(
            ProgramsRepository(
                APIModule.getAPIService(),
                requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE),
            ),
        )
    }

    /**
     * Last vertical offset reported by the app bar, compared with each new offset to tell the
     * scroll direction.
     */
    var lastScrollOffset: Int = 0
    /**
     * Set when the banner could not be loaded because ad data was not ready or there was no
     * network; onResume and pull-to-refresh retry the load while it is set.
     */
    private var shouldReloadAd = false

    companion object {
        private const val ARG_PROGRAM_ID = "PROGRAM_ID"
        private const val ARG_PROGRAM_NAME = "PROGRAM_NAME"

        val SECTIONS =
            listOf(
                R.string.interviews,
                R.string.episodes,
            )

        /**
         * Stores the id and name in the arguments bundle so they survive recreation; onCreate
         * reads them back under the same keys.
         */
        @JvmStatic
        fun newInstance(idProgram: Int, nameProgram: String): Fragment =
            ProgramProfileFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_PROGRAM_ID, idProgram)
                    putString(ARG_PROGRAM_NAME, nameProgram)
                }
            }
    }

    /**
     * Throws if used after onDestroyView has nulled the backing field, so it is only valid while
     * the view exists.
     */
    private val binding get() = _binding!!
    /**
     * -1 marks a missing program id, and both onViewCreated and getProgramProfile check for it
     * before loading.
     */
    var idProgram = -1
    private var programName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A bundle without the id leaves the -1 sentinel in place, which later shows the error
            // view instead of a request.
            idProgram = it.getInt(ARG_PROGRAM_ID, -1)
            programName = it.getString(ARG_PROGRAM_NAME, "")
        }
        screenEvent("perfil_programa", "Perfil Programa")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Firebase auth is read again each time a view is created; getUserToken and the reauth
        // dialog depend on it being set before either runs.
        @Suppress("SpellCheckingInspection")
        auth = Firebase.auth
        _binding = FragmentProgramProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts in the loading state: the loading dialog shows and the app bar expands until
        // errorLiveData reports a result.
        setVisibility(loading = true, success = View.GONE, error = View.GONE)
        loadHeaderAd()

        binding.abCollapsingBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            lifecycleScope.launch(Dispatchers.Main) {
                try {
                    // Pull-to-refresh is enabled only when the app bar is fully expanded at offset
                    // 0, so a downward swipe on a collapsed bar scrolls the bar instead of
                    // refreshing.
                    binding.srRefresh.isEnabled = verticalOffset == 0
                    // The app bar reports 0 when expanded and negative values as it collapses, so
                    // moving from 0 to -40 means scrolling up and collapses the player bar, while
                    // -40 back to -10 expands it; each branch acts only if the player bar is not
                    // already in that state.
                    when {
                        verticalOffset < lastScrollOffset && !PlayerBarStatus.isCollapsed() ->
                            (requireActivity() as MainActivity).collapsePlayer()

                        verticalOffset > lastScrollOffset && PlayerBarStatus.isCollapsed() ->
                            (requireActivity() as MainActivity).expandPlayer()
                    }
                    lastScrollOffset = verticalOffset
                } catch (_: Exception) {}
            }
        })

        binding.tvStationName.text = programName
        binding.btnBack.setOnClickListener { requireActivity().onBackPressed() }
        binding.slNoConnection.btnDrawer.setOnClickListener { requireActivity().onBackPressed() }
        binding.slNoConnection.content.setOnClickListener { getProgramProfile() }
        binding.srRefresh.setOnRefreshListener {
            // The spinner is stopped at once because progress is shown by the loading dialog that
            // getProgramProfile opens.
            binding.srRefresh.isRefreshing = false

            if (shouldReloadAd)
                loadHeaderAd()

            getProgramProfile()
        }
        binding.tvWebsite.setOnClickListener {
            // Nothing happens until the profile has loaded.
            viewModel.programProfile?.let { program ->
                val selectorIntent = Intent()
                    .setAction(Intent.ACTION_VIEW)
                    .addCategory(Intent.CATEGORY_BROWSABLE)
                    .setData(Uri.fromParts("https", "", null))

                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.data = Uri.parse(program.website)
                // The selector is used to resolve the target, so only activities that can view
                // browsable https data are offered, whatever scheme the program's website string
                // has.
                intent.selector = selectorIntent
                startActivity(intent)
            }
        }
        binding.btnFollow.setOnClickListener { followProgram() }
        binding.btnShare.setOnClickListener { shareProgram() }
        binding.btnInstagram.setOnClickListener { goToSocialNetwork("instagram") }
        binding.btnTwitter.setOnClickListener { goToSocialNetwork("twitter") }
        binding.btnFacebook.setOnClickListener { goToSocialNetwork("facebook") }
        binding.btnTiktok.setOnClickListener { goToSocialNetwork("tiktok") }
        binding.btnYoutube.setOnClickListener { goToSocialNetwork("youtube") }

        initObservers()
        // With no valid id the error view shows and no request is made; otherwise the profile is
        // requested after the observers are in place.
        when (idProgram) {
            -1 -> setVisibility(error = View.VISIBLE)
            else -> getProgramProfile()
        }
    }

    override fun onResume() {
        super.onResume()
        if (shouldReloadAd)
            loadHeaderAd()

        (requireActivity() as MainActivity).showPlayerBar()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here keeps the next profile opened in the same activity from seeing this
        // program's data through the shared view model.
        viewModel.clearData()
        _binding = null
    }

    private fun initObservers() {
        viewModel.errorLiveData.observe(viewLifecycleOwner) { error ->
            when (error) {
                NetworkCodes.SUCCESS -> showProgramInfo()
                NetworkCodes.NO_CONNECTION -> setVisibility(error = View.VISIBLE)
                NetworkCodes.UNAUTHORIZED ->
                    BasicDialog().apply {
                        title = this@ProgramProfileFragment.getString(R.string.reauth_title)
                        message = this@ProgramProfileFragment.getString(R.string.reauth_message)
                        positive = this@ProgramProfileFragment.getString(R.string.reauth_agree)
                        clickListener = object : BasicDialog.DialogClickListener {
                            override fun onPositiveClick() {
                                // On accept the user is signed out, this screen is popped, and the
                                // login activity is started.
                                @Suppress("SpellCheckingInspection")
                                auth.signOut()
                                dismiss()
                                requireActivity().onBackPressed()
                                startActivity(Intent(requireActivity(), LoginSocialActivity::class.java))
                            }

                            override fun onNegativeClick() {}
                        }
                        show(this@ProgramProfileFragment.childFragmentManager, null)
                    }

                else -> {}
            }
        }
        viewModel.slugLiveData.observe(viewLifecycleOwner) { slug ->
            slug ?: return@observe
            viewLifecycleOwner.lifecycleScope.launch {
                // Both checks are suspend calls made one after the other; the episode request
                // passes the program id and the values 1, true and 0.
                val hasInterview = viewModel.hasInterviews(slug!!, idProgram)
                val hasEpisode = viewModel.hasEpisodes(
                    EpisodeProgramRequest(idProgram, 1, true, 0),
                )

                withContext(Dispatchers.Main) {
                    setupTabs(hasInterview, hasEpisode)

                    // With neither interviews nor episodes only the events tab remains, so the
                    // pager is hidden and the app bar is made screen-tall without its scroll
                    // behavior, keeping the details in view.
                    if (!hasEpisode && !hasInterview) {
                        binding.vpTabsContent.visibility = View.GONE

                        // remove the scrolling behavior of the AppBarLayout so the information is not hidden
                        val barParams = binding.abCollapsingBar.layoutParams as CoordinatorLayout.LayoutParams
                        val height = requireActivity().window.decorView.height
                        barParams.behavior = null

                        // set height of the AppBarLayout equal to the height of the screen
                        barParams.height = height
                        binding.abCollapsingBar.layoutParams = barParams
                    }
                }
            }
        }
        viewModel.statusToFollow.observe(viewLifecycleOwner) { status ->
            LoadingView.hideDialog()
            when (status) {
                StatusForFollow.FOLLOW -> userIsFollowingProgram(true)
                StatusForFollow.NO_FOLLOW -> userIsFollowingProgram(false)
                // A failed follow shows a dialog whose accept button calls followProgram again.
                StatusForFollow.ERROR -> showErrorConnectionMessage { followProgram() }
                else -> {}
            }
        }
        viewModel.statusToShare.observe(viewLifecycleOwner) { status ->
            status ?: return@observe
        }
    }

    private fun loadHeaderAd() {
        // The banner loads only when the ad data is ready and the network is up; otherwise
        // shouldReloadAd is set so a later onResume or refresh tries again.
        if (AdData.instance.isDataReady.value == true && MVSApp.isNetworkAvailable()) {
            // Uses the first configured banner for this screen; with no banner the unit id is the
            // empty string.
            val banner = AdData.instance.adBannersData?.programProfile?.firstOrNull()

            with(AdView(requireContext())) {
                adUnitId = banner?.adUnitID ?: ""
                setAdSize(AdSize.BANNER)
                addDataCloudClickListener()
                // Each successful call adds a fresh AdView to the header container before
                // requesting an ad.
                binding.llHeaderBanner.addView(this)
                loadAd(AdRequest.Builder().build())
            }
            shouldReloadAd = false
        } else {
            shouldReloadAd = true
        }
    }

    /**
     * Builds the tabs for the available content and attaches them to the view pager.
     */
    fun setupTabs(
        hasInterview: Boolean,
        hasEpisode: Boolean,
    ) {
        val tabContents = ArrayList<ContentTabs>()
        val tabTitles = ArrayList<String>()

        // Tab order is interviews, then episodes, then events, each added only if present, so with
        // no interviews the episodes tab takes position 0; tabContents and tabTitles are filled in
        // step so each index names the same page.
        if (hasInterview) {
            tabContents.add(ContentTabs.INTERVIEWS)
            tabTitles.add(getString(R.string.interviews))
        } else {
            tabContents.remove(ContentTabs.INTERVIEWS)
            tabTitles.remove(getString(R.string.interviews))
        }

        if (hasEpisode) {
            tabContents.add(ContentTabs.EPISODES)
            tabTitles.add(getString(R.string.episodes))
        } else {
            tabContents.remove(ContentTabs.EPISODES)
            tabTitles.remove(getString(R.string.episodes))
        }

        // The events tab is always added, so the pager has at least one page.
        tabContents.add(ContentTabs.EVENTS)
        tabTitles.add(getString(R.string.Eventos))

        // The adapter is set only once, so a later call keeps the first page list; the title
        // lambda guards the position against tabTitles' size.
        if (binding.vpTabsContent.adapter == null) {
            binding.vpTabsContent.adapter = ProgramProfileAdapter(tabContents, childFragmentManager, lifecycle)
        }

        // Keeps one page on each side of the current one alive.
        binding.vpTabsContent.offscreenPageLimit = 1
        TabLayoutMediator(binding.tlTabs, binding.vpTabsContent) { tab, position ->
            if (tabTitles.size > 0 && position < tabTitles.size) {
                tab.text = tabTitles[position]
            }
        }.attach()

        // The tab strip is the TabLayout's first child, and each of its children is one tab view;
        // each gets 8 dp of horizontal margin.
        for (i in 0 until binding.tlTabs.tabCount) {
            val tab = (binding.tlTabs.getChildAt(0) as ViewGroup).getChildAt(i)

            val marginLeft = DimensUtils.dpToPx(8)
            val marginRight = DimensUtils.dpToPx(8)
            val layoutParams = tab.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.setMargins(marginLeft, 0, marginRight, 0)
            tab.requestLayout()
        }
    }

    private fun showProgramInfo() {
        // Does nothing if the profile has not been set, so the loading state stays as it was.
        viewModel.programProfile?.let { program ->
            binding.tvStationName.text = program.name
            binding.tvSchedule.text = getProgramSchedule(program)
            binding.tvStationPlace.text = "${program.city} ${program.frecuency} FM"
            // Windows-style line breaks are turned into single newlines before display.
            binding.tvDescription.text = program.description.replace("\r\n", "\n")
            // The underline spans the whole website string, and its length is read from the
            // SpannableString itself.
            binding.tvWebsite.text = SpannableString(program.website).apply {
                setSpan(UnderlineSpan(), 0, length, 0)
            }
            // Each social button is enabled by the helper from its handle in the profile.
            binding.btnInstagram.setEnableSocialNetwork(program.instagram)
            binding.btnTwitter.setEnableSocialNetwork(program.twitter)
            binding.btnFacebook.setEnableSocialNetwork(program.facebook)
            binding.btnTiktok.setEnableSocialNetwork(program.tiktok)
            binding.btnYoutube.setEnableSocialNetwork(program.youtube)
            binding.networksContainer.visibility = View.VISIBLE
            userIsFollowingProgram(program.isFollowed)

            // An empty image string skips Glide and keeps whatever the logo view already shows.
            if (program.image.isNotEmpty()) {
                Glide.with(binding.ivStationLogo)
                    .load(program.image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(binding.ivStationLogo)
            }
            setVisibility(success = View.VISIBLE, error = View.GONE)
        }
    }

    private fun getProgramSchedule(program: ProgramProfile): String {
        // Flags are listed Monday to Sunday, an order that has to line up with the days_of_week
        // array passed beside them.
        val days =
            arrayListOf(
                program.monday,
                program.tuesday,
                program.wednesday,
                program.thursday,
                program.friday,
                program.saturday,
                program.sunday,
            )
        val streamingDays = ProgramsAdapter.getStreamingDays(days, resources.getStringArray(R.array.days_of_week))
        val hour = ProgramsAdapter.getProgramHourFormat(program.startTime, program.endTime)
        // Joins the day text and the hour range with "de", giving "<days> de <hours>".
        return "$streamingDays de $hour"
    }

    private fun goToSocialNetwork(network: String) {
        // Each network's handle is appended to its base address; TikTok's base ends with "@" so a
        // bare username becomes a profile path.
        viewModel.programProfile?.let { program ->
            when (network) {
                "youtube" -> openSocialNetwork("https://youtube.com/", program.youtube)
                "twitter" -> openSocialNetwork("https://twitter.com/", program.twitter)
                "tiktok" -> openSocialNetwork("https://tiktok.com/@", program.tiktok)
                "instagram" -> openSocialNetwork("https://instagram.com/", program.instagram)
                "facebook" -> openSocialNetwork("https://facebook.com/", program.facebook)
            }
        }
    }

    private fun openSocialNetwork(baseUrl: String, url: String) {
        // A blank handle opens nothing, so buttons for networks the program lacks do nothing on
        // click.
        if (url.isNotBlank()) {
            val fullUrl = baseUrl + url
            startNewIntent(fullUrl)
        }
    }

    private fun startNewIntent(url: String) {
        if (url.isNotBlank()) {
            val openURL = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(openURL)
        }
    }

    private fun getProgramProfile() {
        // Repeats the sentinel check because the retry view and pull-to-refresh call this
        // directly.
        if (idProgram == -1) {
            setVisibility(error = View.VISIBLE)
            return
        }

        val userToken = getUserToken()
        // The view model's result comes back through errorLiveData, which clears this loading
        // state.
        setVisibility(loading = true, error = View.GONE)
        viewModel.goToProgramProfile(userToken, idProgram)
    }

    private fun followProgram() {
        val userToken = getUserToken()
        // Without a token the login screen opens instead of sending a follow request.
        if (userToken != null) {
            // The tracking event is sent only when the label reads follow, that is, when the
            // request is expected to start following rather than stop.
            if (binding.tvFollowStatus.text == getString(R.string.follow)) {
                @Suppress("SpellCheckingInspection")
                SFMCSdk.track(
                    EventManager.customEvent(
                        "followedContent",
                        mapOf(
                            "typeContent" to "programa",
                            "idContent" to idProgram,
                            "nameContent" to programName,
                        ),
                    ),
                )
            }
            // The loading dialog stays up until statusToFollow delivers a result.
            LoadingView.showDialog(requireContext(), false, "")
            viewModel.goToFollowProgram(userToken, idProgram)
        } else {
            startActivity(Intent(requireActivity(), LoginSocialActivity::class.java))
        }
    }

    private fun shareProgram() {
        viewModel.programProfile?.website?.let { website ->
            val symbol = if (website.contains("?")) "&" else "?"
            val shareUrl = website + symbol + "shared=${viewModel.programProfile?.idProgram}"

            val sendIntent = Intent()
            sendIntent.apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, shareUrl)
                type = "text/plain"
            }

            startActivity(Intent.createChooser(sendIntent, null))

            // The share is reported to the server only for a signed-in user, after the chooser has
            // been started.
            val userToken = getUserToken()
            if (userToken != null) {
                viewModel.goToShareProgram(userToken, idProgram)
            }
        }
    }

    private fun userIsFollowingProgram(isFollowing: Boolean) {
        // The follow icon shows only while not following, and the label switches between the
        // follow and following strings, which followProgram later compares against.
        binding.ivFollowStatus.visibility =
            if (isFollowing)
                View.GONE
            else
                View.VISIBLE
        binding.tvFollowStatus.text = getString(if (isFollowing) R.string.following else R.string.follow)
    }

    private fun getUserToken(): String? {
        // A token is read from preferences only when Firebase has a signed-in user; otherwise null
        // is returned, which callers treat as signed out.
        return if (auth.currentUser != null) {
            val prefs = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)

            prefs.getUserToken()
        } else {
            null
        }
    }

    private fun showErrorConnectionMessage(retry: (() -> Unit)) {
        val dialog = BasicDialog()
        dialog.title = getString(R.string.attention)
        // The message is the text tied to the NO_CONNECTION code, whatever error actually caused
        // the failure.
        dialog.message = getString(NetworkCodes.NO_CONNECTION.messageId)
        dialog.positive = getString(R.string.accept)
        dialog.clickListener = object : BasicDialog.DialogClickListener {
            override fun onPositiveClick() {
                retry()
                dialog.dismiss()
            }

            override fun onNegativeClick() {
                dialog.dismiss()
            }
        }
        dialog.show(childFragmentManager, null)
    }

    /**
     * Drives the screen state: loading shows or hides the dialog, success or loading expands the
     * app bar, and error swaps the content for the no-connection view. Example: error = VISIBLE
     * with the defaults hides the dialog, makes the content invisible and shows the retry view.
     */
    private fun setVisibility(loading: Boolean = false, success: Int = View.GONE, error: Int = View.GONE) {
        if (loading) {
            LoadingView.showDialog(requireContext(), false, "")
        } else {
            LoadingView.hideDialog()
        }

        if (success == View.VISIBLE || loading) {
            binding.abCollapsingBar.setExpanded(true)
        }
        // INVISIBLE rather than GONE keeps the content's layout space while the error view covers
        // it.
        binding.mlContent.visibility = if (error == View.VISIBLE) View.INVISIBLE else View.VISIBLE
        binding.slNoConnection.content.visibility = error
    }
}
