/*
 * Shows another user's profile: the user and station ids come from the fragment arguments, the
 * fragment-scoped view model fetches the profile, and LiveData observers render each result.
 * onViewCreated starts the fetch and then wires observers and click handlers, but only when a user
 * id is present. The observers drive the loading dialog, the blocked screens, the follow and
 * notification buttons, sharing, and the outcomes of reporting and blocking. Each successful load
 * rebuilds the tab pager, with four pages for talents and two for other users, and replaces the
 * previous TabLayoutMediator. After a pull-to-refresh the rebuilt tabs reselect the last chosen
 * index, and app bar scrolling toggles refresh and collapses or expands the player bar.
 */
package com.melrenia.digital.ui.external_profile

import android.content.Context.MODE_PRIVATE
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import android.widget.Toast.LENGTH_LONG
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.adapter.profile.ExternalProfileContentAdapter
import com.melrenia.digital.databinding.FragmentExternalProfileBinding
import com.melrenia.digital.model.apientities.externalUser.EnableNotificationFromExternalUserRequest
import com.melrenia.digital.model.apientities.externalUser.ReportUserRequest
import com.melrenia.digital.model.entities.user_profile.ExternalUser
import com.melrenia.digital.model.repository.ExternalUserRepository
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.ui.profile.options.ProfileOptionsListener
import com.melrenia.digital.ui.profile.options.ProfileOptionsSheet
import com.melrenia.digital.utils.analytics.screenEvent
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.dialog.ReportUserDialog
import com.melrenia.digital.utils.general.DimensUtils
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.NetworkUtils
import com.melrenia.digital.utils.persistence.getUserToken
import com.melrenia.digital.utils.player.PlayerBarStatus
import com.melrenia.digital.utils.resource_state.ResourceState
import com.melrenia.digital.utils.view_extensions.hide
import com.melrenia.digital.utils.view_extensions.setEnableSocialNetwork
import com.melrenia.digital.utils.view_extensions.show
import com.melrenia.digital.viewmodel.external_profile.ExternalProfileViewModel
import com.melrenia.digital.viewmodel.external_profile.ExternalProfileViewModelFactory
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.components.events.EventManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExternalProfileFragment : Fragment(), AppBarLayout.OnOffsetChangedListener {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; at any other time it is
     * null.
     */
    private var _binding: FragmentExternalProfileBinding? = null

    /**
     * The mediator is kept so it can be detached before a new one replaces it on each profile
     * reload, and again when the view is destroyed.
     */
    private var tabMediator: TabLayoutMediator? = null

    /**
     * Throws if it is read outside the view lifecycle. Observers use viewLifecycleOwner, so they
     * stop before the binding is cleared.
     */
    private val binding get() = _binding!!

    /**
     * The factory lambda runs lazily on first access, so requireContext is only reached after
     * attach. The instance is scoped to this fragment. TalentInterviewsFragment gets its own
     * instance from activityViewModels, so it does not share this one.
     */
    val viewModel by viewModels<ExternalProfileViewModel> {
        ExternalProfileViewModelFactory(
            ExternalUserRepository(
                APIModule.getAPIService(),
                requireContext().getSharedPreferences(
                    requireContext().packageName,
                    MODE_PRIVATE
                )
            )
        )
    }

    /**
     * Assigned in setEvents. changeNotification reads it, and it is only reachable from click
     * listeners that setEvents registers after this assignment.
     */
    private lateinit var token: String

    /**
     * The app bar's previous vertical offset. onOffsetChanged compares the new offset against it
     * to tell the scroll direction.
     */
    private var lastScrollOffset = 0

    /**
     * Bundle.getInt returns 0 for a missing key, so this stays null only when the fragment has no
     * arguments bundle at all.
     */
    var userId: Int? = null

    /**
     * Passed to the page adapter, with 0 used when it is null.
     */
    private var stationId: Int? = null

    /**
     * The last profile delivered by a Success state, or null before the first one. The click
     * handlers read it to decide what to share, track or open.
     */
    var userData: ExternalUser? = null

    /**
     * Set by pull-to-refresh and never cleared in this class. Once true, every later tab rebuild
     * reselects currentTabIndex.
     */
    private var shouldRestoreTab = false

    /**
     * Updated by the tab listener. It becomes -1 when the selected tab's text matches no entry in
     * the names array.
     */
    private var currentTabIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            userId = it.getInt(USER_ID)
            stationId = it.getInt(ID_STATION)
        }
        // Records the screen view once per fragment creation, not on every resume.
        screenEvent("perfil_externo", "Perfil Externo")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentExternalProfileBinding.inflate(inflater, container, false)
        // If there is no network at inflate time, shows the full no-connection overlay, and
        // setNotConnection also installs a tap-to-retry handler on it.
        if (!MVSApp.isNetworkAvailable()) {
            setNotConnection()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a user id, nothing is fetched and no listeners are registered, so the layout
        // stays inert.
        if (userId != null) {
            // The fetch starts before the observers attach. LiveData hands its latest value to a
            // new observer, so an early Loading or Success state is not lost.
            viewModel.getUserProfileInfo(userId!!)
            setupObservers()
            setEvents()
        }
    }

    private fun setEvents() {
        token = requireActivity()
            .getSharedPreferences(requireActivity().packageName, MODE_PRIVATE)
            .getUserToken()
        // Keeps the refresh spinner's start at 0 and moves its resting position down by the
        // dimension resource.
        binding.srRefresh.setProgressViewOffset(
            false,
            0,
            resources.getDimensionPixelOffset(R.dimen.refresh_indicator_margin)
        )
        // Clearing the tab listeners means the tab setup that runs on the next Success adds
        // exactly one fresh listener. Otherwise a listener would pile up on every refresh.
        binding.srRefresh.setOnRefreshListener {
            shouldRestoreTab = true
            userId?.let { viewModel.getUserProfileInfo(it) }
            binding.tlTabs.clearOnTabSelectedListeners()
        }
        binding.slNoConnectionFull.btnDrawer.setOnClickListener {
            (requireActivity() as MainActivity).onBackPressed()
        }
        // Both notification views send the same toggle request. The server's answer, handled by
        // the notificationLiveData observer, decides which view becomes visible.
        binding.enabledNotifications.setOnClickListener {
            changeNotification()
        }
        binding.disabledNotifications.setOnClickListener {
            changeNotification()
        }
        binding.btnFollow.setOnClickListener {
            // Tracks a follow event only for a talent (role "talent" or typeUser 2) and only while
            // the button still reads "follow", that is, before the follow happens. The check
            // compares the displayed label, not a stored flag.
            if (userData?.userRole == "talent" || userData?.typeUser == 2) {
                if (binding.tvFollowStatus.text == getString(R.string.follow)) {
                    // Any exception here is swallowed, including a null id or name hitting the !!
                    // operator, so the follow request below is still sent.
                    try {
                        val idUser = userData?.idUser!!
                        val nameUser = userData?.userName!!
                        SFMCSdk.track(
                            EventManager.customEvent(
                                "followedContent", mapOf(
                                    "typeContent" to "talento",
                                    "idContent" to idUser,
                                    "nameContent" to nameUser
                                )
                            )
                        )
                    } catch (_: Exception) {}
                }
            }
            // Sent whether or not tracking ran. The result arrives through onFollowStatus, which
            // flips both buttons.
            userId?.let { viewModel.followUser(it) }
        }
        binding.btnOptions.setOnClickListener {
            val profileOptionsSheet: ProfileOptionsSheet =
                ProfileOptionsSheet(1, object : ProfileOptionsListener {
                    override fun onShareClickListener() {
                        // When offline, the no-connection overlay is shown instead of starting a
                        // share.
                        if(NetworkUtils.isOnline(requireContext())){
                            // Does nothing until a profile has loaded. The share link arrives
                            // later through onUserShareStatus.
                            userData?.let {
                                viewModel.shareUser(
                                    it.idUser!!,
                                    it.userName!!,
                                    requireContext()
                                )
                            }
                        } else {
                            setNotConnection()
                        }
                    }

                    override fun onReportClickListener() {
                        val reportDialog = ReportUserDialog { option, description ->
                            val body =
                                ReportUserRequest(userId ?: -1, "report", option, description)
                            // The token is read again from preferences when the dialog is
                            // submitted, instead of using the token field.
                            val token = requireContext().getSharedPreferences(
                                requireContext().packageName,
                                MODE_PRIVATE
                            ).getUserToken()
                            // The loading dialog stays up until either reportUserLiveData or
                            // errorReportUserLiveData emits, and both of those observers hide it.
                            LoadingView.showDialog(requireContext(), false, "")
                            viewModel.reportOrBlockUser(token, body)
                        }
                        reportDialog.show(childFragmentManager, null)

                    }

                    override fun onBlockClickListener() {
                        val blockUserDialog = BasicDialog().apply {
                            title = this@ExternalProfileFragment.getString(R.string.block_user_dialog)
                            message = this@ExternalProfileFragment.getString(R.string.block_user_message)
                            // The positive button is labelled "cancel" and only dismisses; the
                            // negative button, labelled "accept", performs the block.
                            positive = this@ExternalProfileFragment.getString(R.string.cancel)
                            negative = this@ExternalProfileFragment.getString(R.string.accept)
                            clickListener = object : BasicDialog.DialogClickListener {
                                override fun onPositiveClick() {
                                    dismiss()
                                }

                                override fun onNegativeClick() {
                                    val body = ReportUserRequest(userId ?: -1, "block")
                                    val token = requireContext().getSharedPreferences(
                                        requireContext().packageName,
                                        MODE_PRIVATE
                                    ).getUserToken()
                                    dismiss()
                                    LoadingView.showDialog(requireContext(), false, "")
                                    viewModel.reportOrBlockUser(token, body)
                                }

                            }
                        }
                        blockUserDialog.show(childFragmentManager, null)
                    }

                })

            profileOptionsSheet.show(childFragmentManager, null)
        }
        binding.btnBack.setOnClickListener {
            requireActivity().onBackPressed()
        }
        binding.slBlocked.btnBack.setOnClickListener {
            requireActivity().onBackPressed()
        }
        setSocialNetworkClickListeners()
    }

    private fun setupObservers() {
        // Handles the profile fetch. Success either shows a blocked screen or fills the profile,
        // and Error shows the overlay or a toast.
        viewModel.onExternalUserStatus.observe(viewLifecycleOwner, { status ->
            when (status) {
                is ResourceState.Loading -> {
                    LoadingView.showDialog(requireContext(), false, "")
                }
                is ResourceState.Success -> {
                    binding.srRefresh.isRefreshing = false
                    userData = status.data
                    LoadingView.hideDialog()
                    // The "blocked" case is checked before blockMe, so if both flags are true, the
                    // screen shows the "blocked" title. Either case hides the whole refreshable
                    // content.
                    if (status.data!!.blocked) {
                        binding.srRefresh.visibility = View.GONE
                        binding.slBlocked.root.visibility = View.VISIBLE
                        binding.slBlocked.tvTitle.text = getString(R.string.blocked)
                    } else if (status.data!!.blockMe) {
                        binding.srRefresh.visibility = View.GONE
                        binding.slBlocked.root.visibility = View.VISIBLE
                        binding.slBlocked.tvTitle.text = getString(R.string.blocked_by_other)
                    } else {
                        // Runs on every successful load, so the tabs and the mediator are rebuilt
                        // after each refresh.
                        setupUserInfo()
                        (requireActivity() as MainActivity).showPlayerBar()
                    }

                }
                is ResourceState.Error -> {
                    LoadingView.hideDialog()
                    binding.srRefresh.isRefreshing = false
                    // A lost connection shows the overlay. Any other error shows a toast with the
                    // server message, or with the literal "NO-ERROR" when the message is null.
                    if (status.netWorkCode == NetworkCodes.NO_CONNECTION) {
                        setNotConnection()
                    } else {
                        Toast.makeText(
                            requireContext(),
                            status.message ?: "NO-ERROR",
                            LENGTH_LONG
                        ).show()
                    }
                }
            }
        })

        viewModel.onFollowStatus.observe(viewLifecycleOwner, {
            when (it) {
                is ResourceState.Loading -> LoadingView.showDialog(requireContext(), false, "")
                is ResourceState.Success -> {
                    LoadingView.hideDialog()
                    // The same boolean sets both buttons. Following shows notifications as
                    // enabled, and unfollowing shows them as disabled.
                    it.data?.let { isFollowing ->
                        changeFollowButton(isFollowing)
                        changeNotifyButton(isFollowing)
                    }

                }
                is ResourceState.Error -> {
                    LoadingView.hideDialog()
                    Toast.makeText(requireContext(), "${it.message}", LENGTH_LONG).show()
                }
            }
        })
        // Loading is ignored. Success shares the link from the server. Error builds a fallback
        // link from the app host string, the user id and the user name, but only if a profile has
        // loaded.
        viewModel.onUserShareStatus.observe(viewLifecycleOwner, {
            when (it) {
                is ResourceState.Loading -> {

                }
                is ResourceState.Success -> {
                    if (it.data != null) {
                        shareUser(it.data!!)
                    }
                }
                is ResourceState.Error -> {
                    if (userData != null) {
                        shareUser("https://${getString(R.string.host_name_app)}/user/${userId}/${userData!!.userName}")
                    }
                }
            }
        })

        // The else branch covers Error. A null Success payload only hides the loader and leaves
        // the buttons unchanged.
        viewModel.notificationLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is ResourceState.Loading -> {
                    LoadingView.showDialog(requireContext(), false, "")
                }
                is ResourceState.Success -> {
                    LoadingView.hideDialog()
                    it.data?.let { response ->
                        changeNotifyButton(response.externalNotifications)
                    }
                }
                else -> {
                    LoadingView.hideDialog()
                    Toast.makeText(requireContext(), R.string.ne_server_error, LENGTH_LONG)
                        .show()
                }
            }
        }

        // The pair holds the response body and the action type sent with the request. Only a
        // "report" with reported true shows the success dialog, and only a "block" with blocked
        // true switches to the blocked screen. Any other combination just hides the loader.
        viewModel.reportUserLiveData.observe(viewLifecycleOwner, {
            LoadingView.hideDialog()
            val body = it.first
            val type = it.second
            if (type == "report" && body.data != null && body.data!!.reported) {
                val successDialog = BasicDialog()
                successDialog.apply {
                    title = this@ExternalProfileFragment.getString(R.string.chatroom_report_success_title)
                    message = this@ExternalProfileFragment.getString(R.string.user_report_success_message)
                    positive = this@ExternalProfileFragment.getString(R.string.accept)
                    clickListener = object : BasicDialog.DialogClickListener {
                        override fun onPositiveClick() {
                            dismiss()
                        }

                        override fun onNegativeClick() {

                        }

                    }
                }
                successDialog.show(parentFragmentManager, "update_dialog")
            } else if (type == "block" && body.data != null && body.data!!.blocked) {
                binding.srRefresh.visibility = View.GONE
                binding.slBlocked.root.visibility = View.VISIBLE
                binding.slBlocked.tvTitle.text = getString(R.string.blocked)
            }
        })
        // PRECONDITION_FAILED means the user was already reported. Other codes show the code's own
        // message resource, and the !! operator requires a non-null code.
        viewModel.errorReportUserLiveData.observe(viewLifecycleOwner, {
            LoadingView.hideDialog()
            when (it) {
                NetworkCodes.NO_CONNECTION -> setNotConnection()
                NetworkCodes.PRECONDITION_FAILED -> BasicDialog().apply {
                    title = this@ExternalProfileFragment.getString(R.string.attention)
                    message = this@ExternalProfileFragment.getString(R.string.report_user_already_reported)
                    positive = this@ExternalProfileFragment.getString(R.string.accept)
                    clickListener = object : BasicDialog.DialogClickListener {
                        override fun onPositiveClick() {
                            dismiss()
                        }

                        override fun onNegativeClick() {

                        }

                    }
                }.show(childFragmentManager, null)
                else -> BasicDialog().apply {
                    title = this@ExternalProfileFragment.getString(R.string.attention)
                    message = this@ExternalProfileFragment.getString(it!!.messageId)
                    positive = this@ExternalProfileFragment.getString(R.string.accept)
                    clickListener = object : BasicDialog.DialogClickListener {
                        override fun onPositiveClick() {
                            dismiss()
                        }

                        override fun onNegativeClick() {

                        }

                    }
                }.show(childFragmentManager, null)
            }
        })

        // For blocking, PRECONDITION_FAILED shows a cooling-time message. UNAUTHORIZED signs out
        // of Firebase, leaves this screen and opens the social login.
        viewModel.errorBlockUserLiveData.observe(viewLifecycleOwner, {
            LoadingView.hideDialog()
            when (it) {
                NetworkCodes.NO_CONNECTION -> setNotConnection()
                NetworkCodes.PRECONDITION_FAILED -> BasicDialog().apply {
                    title = this@ExternalProfileFragment.getString(R.string.attention)
                    message = this@ExternalProfileFragment.getString(R.string.block_user_cooling_time)
                    positive = this@ExternalProfileFragment.getString(R.string.accept)
                    clickListener = object : BasicDialog.DialogClickListener {
                        override fun onPositiveClick() {
                            dismiss()
                        }

                        override fun onNegativeClick() {

                        }

                    }
                }.show(childFragmentManager, null)
                NetworkCodes.UNAUTHORIZED -> BasicDialog().apply {
                    title = this@ExternalProfileFragment.getString(R.string.reauth_title)
                    message = this@ExternalProfileFragment.getString(R.string.reauth_message)
                    positive = this@ExternalProfileFragment.getString(R.string.reauth_agree)
                    clickListener = object : BasicDialog.DialogClickListener {
                        override fun onPositiveClick() {
                            Firebase.auth.signOut()
                            dismiss()
                            // Goes back first, then starts the login activity from this fragment.
                            requireActivity().onBackPressed()
                            startActivity(
                                Intent(requireActivity(), LoginSocialActivity::class.java)
                            )
                        }

                        override fun onNegativeClick() {

                        }

                    }
                }.show(childFragmentManager, null)
                else -> BasicDialog().apply {
                    title = this@ExternalProfileFragment.getString(R.string.attention)
                    message = this@ExternalProfileFragment.getString(it!!.messageId)
                    positive = this@ExternalProfileFragment.getString(R.string.accept)
                    clickListener = object : BasicDialog.DialogClickListener {
                        override fun onPositiveClick() {
                            dismiss()
                        }

                        override fun onNegativeClick() {

                        }

                    }
                }.show(childFragmentManager, null)
            }
        })
    }

    /**
     * Sends the link as plain text through the system chooser, titled with a fixed Spanish string.
     */
    private fun shareUser(link: String) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, link)
            type = "text/plain"
        }
        val shareIntent = Intent.createChooser(sendIntent, "Compartir Perfil de Usuario")
        startActivity(shareIntent)
    }

    override fun onResume() {
        super.onResume()
        // Registered here and removed in onPause, which keeps exactly one registration while the
        // fragment is resumed.
        binding.abCollapsingBar.addOnOffsetChangedListener(this)
        (requireActivity() as MainActivity).showPlayerBar()
        // Only shows or hides the overlay by current connectivity. Unlike setNotConnection, it
        // installs no retry handler.
        checkOnline()
    }

    private fun checkOnline() {
        if (NetworkUtils.isOnline(requireContext())) binding.slNoConnectionFull.root.hide()
        else binding.slNoConnectionFull.root.show()
    }

    /**
     * A tap on the overlay retries only when online. While still offline the tap does nothing and
     * the overlay stays.
     */
    fun setNotConnection() {
        binding.slNoConnectionFull.root.show()

        binding.slNoConnectionFull.root.setOnClickListener {
            if (NetworkUtils.isOnline(requireContext())) {
                binding.slNoConnectionFull.root.hide()
                userId?.let { viewModel.getUserProfileInfo(it) }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        binding.abCollapsingBar.removeOnOffsetChangedListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The mediator is detached before the binding is dropped, so it releases the TabLayout and
        // ViewPager it was linked to.
        tabMediator?.detach()
        tabMediator = null
        _binding = null
    }

    /**
     * The role "talent" alone chooses the four-page tab set. A typeUser of 2 only turns on the
     * verify icon, and such a user still gets the normal tabs unless the role is "talent".
     */
    private fun setupUserInfo() {
        if (userData != null) {
            binding.apply {
                tvFullName.text = userData!!.fullName
                tvUserName.text = "@${userData!!.userName}"
                if (userData!!.userRole == "talent") {
                    verifyIcon.visibility = View.VISIBLE
                    setupTabsTalent()
                } else {
                    verifyIcon.visibility = View.GONE
                    setupTabsNormal()
                }
                if (userData!!.typeUser == 2) verifyIcon.visibility = View.VISIBLE
                // A null description hides the text view. A non-null one only sets the text and
                // does not make the view visible again.
                userData!!.description?.let { tvDescription.text = it } ?: tvDescription.hide()
                // If either flag is null, the corresponding button keeps its current state.
                userData!!.followed?.let { changeFollowButton(it) }
                userData!!.followedNotify?.let { changeNotifyButton(it) }
                Glide.with(requireContext())
                    .load(userData!!.userPhoto)
                    .placeholder(R.drawable.home_img_profile_holder)
                    .into(ivProfile)

                btnInstagram.setEnableSocialNetwork(userData!!.instagram)
                btnFacebook.setEnableSocialNetwork(userData!!.facebook)
                btnTwitter.setEnableSocialNetwork(userData!!.twitter)
                btnTiktok.setEnableSocialNetwork(userData!!.tikTok)
                btnYoutube.setEnableSocialNetwork(userData!!.youtube)
            }
        }
    }

    private fun setSocialNetworkClickListeners() {
        binding.btnInstagram.setOnClickListener {
            userData?.let { user ->
                user.instagram?.let {
                    if (it.isNotEmpty()) {
                        openSocialNetwork("https://instagram.com/$it")
                    }
                }
            }
        }
        binding.btnFacebook.setOnClickListener {
            userData?.let { user ->
                user.facebook?.let {
                    if (it.isNotEmpty()) {
                        openSocialNetwork("https://facebook.com/$it")
                    }
                }
            }
        }

        binding.btnTwitter.setOnClickListener {
            userData?.let { user ->
                user.twitter?.let {
                    if (it.isNotEmpty()) {
                        openSocialNetwork("https://twitter.com/$it")
                    }
                }
            }
        }
        binding.btnTiktok.setOnClickListener {
            userData?.let { user ->
                user.tikTok?.let {
                    if (it.isNotEmpty()) {
                        openSocialNetwork("https://tiktok.com/@$it")
                    }
                }
            }
        }
        binding.btnYoutube.setOnClickListener {
            userData?.let { user ->
                user.youtube?.let {
                    if (it.isNotEmpty()) {
                        openSocialNetwork("https://youtube.com/c/$it")
                    }
                }
            }
        }
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it.
     */
    private fun openSocialNetwork(link: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }

    private fun setupTabsNormal() {
        val tabs = arrayListOf<ContentTabs>()
        // Tab titles come from this array by pager position, so it needs at least as many entries
        // as the adapter has pages.
        val tabNames = resources.getStringArray(R.array.profile_tab_items)

        tabs.add(ContentTabs.FOLLOW)
        tabs.add(ContentTabs.FAVORITES)
        // The adapter is null when there is no user id. The false argument selects the non-talent
        // page set.
        binding.vpTabsContent.adapter = userId?.let {
            ExternalProfileContentAdapter(
                it,
                stationId ?: 0,
                false,
                childFragmentManager,
                lifecycle
            )
        }
        // Detaches any previous mediator before the new one attaches to the same TabLayout and
        // pager.
        tabMediator?.detach()
        tabMediator = TabLayoutMediator(binding.tlTabs, binding.vpTabsContent) { tab, pos ->
            tab.text = tabNames[pos]
        }.also { it.attach() }

        // The first child of a TabLayout is its tab strip. Each tab view gets 8dp of margin on its
        // left and right, and is laid out again.
        val tabStrip: ViewGroup = binding.tlTabs.getChildAt(0) as ViewGroup
        for (i in 0 until binding.tlTabs.tabCount) {
            val tab: View = tabStrip.getChildAt(i)
            val layoutParams: ViewGroup.MarginLayoutParams =
                tab.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.setMargins(DimensUtils.dpToPx(8), 0, DimensUtils.dpToPx(8), 0)
            tab.requestLayout()
        }
        binding.tlTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Maps the selected tab back to its position by matching its text against the
                // names array. With no match the index becomes -1.
                val name = tabNames.filter { it == tab?.text?.toString() }.firstOrNull()
                currentTabIndex = tabNames.indexOf(name)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        // Only after a refresh, reselects the tab the user last picked, so a reload does not jump
        // back to the first page.
        if (shouldRestoreTab) {
            binding.tlTabs.selectTab(binding.tlTabs.getTabAt(currentTabIndex))
        }
    }

    private fun setupTabsTalent() {
        val tabs = arrayListOf<ContentTabs>()
        // Uses the talent title array, which has to cover all four pages.
        val tabNames = resources.getStringArray(R.array.profile_tab_items_talent)

        tabs.add(ContentTabs.FOLLOW)
        tabs.add(ContentTabs.FAVORITES)
        tabs.add(ContentTabs.INTERVIEWS)
        tabs.add(ContentTabs.EPISODES)
        // The true argument selects the talent page set. The extra argument 4 is passed through to
        // the adapter as given.
        binding.vpTabsContent.adapter = userId?.let {
            ExternalProfileContentAdapter(
                it,
                stationId ?: 0,
                true,
                childFragmentManager,
                lifecycle,
                4
            )
        }
        // Same replacement as in the normal setup, so only one mediator is ever attached.
        tabMediator?.detach()
        tabMediator = TabLayoutMediator(binding.tlTabs, binding.vpTabsContent) { tab, pos ->
            tab.text = tabNames[pos]
        }.also { it.attach() }

        // The same 8dp horizontal margins are applied to each talent tab.
        val tabStrip: ViewGroup = binding.tlTabs.getChildAt(0) as ViewGroup
        for (i in 0 until binding.tlTabs.tabCount) {
            val tab: View = tabStrip.getChildAt(i)
            val layoutParams: ViewGroup.MarginLayoutParams =
                tab.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.setMargins(DimensUtils.dpToPx(8), 0, DimensUtils.dpToPx(8), 0)
            tab.requestLayout()
        }

        // Tracks the selected index by title, the same way as the normal tabs.
        binding.tlTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val name = tabNames.filter { it == tab?.text?.toString() }.firstOrNull()
                currentTabIndex = tabNames.indexOf(name)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
        // Reselects the saved index after a refresh, the same way as the normal tabs.
        if (shouldRestoreTab) {
            binding.tlTabs.selectTab(binding.tlTabs.getTabAt(currentTabIndex))
        }
    }

    /**
     * The offset is 0 when the bar is fully expanded and becomes negative as it collapses. Refresh
     * is allowed only at 0. A falling offset, such as 0 then -20, collapses the player if it is
     * expanded, and a rising one, such as -20 then -5, expands it if it is collapsed.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        lifecycleScope.launch(Dispatchers.Main) {
            binding.srRefresh.isEnabled = (verticalOffset == 0)
            if ((verticalOffset < lastScrollOffset) && !PlayerBarStatus.isCollapsed)
                (requireActivity() as MainActivity).collapsePlayer()
            else if ((verticalOffset > lastScrollOffset) && PlayerBarStatus.isCollapsed)
                (requireActivity() as MainActivity).expandPlayer()
            // Saved after the comparison, so the next callback compares against this offset.
            lastScrollOffset = verticalOffset
        }
    }

    private fun changeFollowButton(isFollowing: Boolean) {
        binding.apply {
            // The follow icon shows only while not following, and the label switches between
            // "follow" and "following".
            ivFollowStatus.visibility = if (!isFollowing) View.VISIBLE else View.GONE
            tvFollowStatus.text = getString(
                if (isFollowing) R.string.following else R.string.follow
            )
        }
    }

    private fun changeNotifyButton(isEnabled: Boolean) {
        // Exactly one of the two notification views is visible at any time.
        binding.enabledNotifications.visibility = if (isEnabled) View.VISIBLE else View.GONE
        binding.disabledNotifications.visibility = if (isEnabled) View.GONE else View.VISIBLE
    }

    /**
     * Does nothing without a user id. Otherwise it uses the token cached by setEvents.
     */
    private fun changeNotification() {
        userId?.let {
            viewModel.enableNotification(
                token,
                EnableNotificationFromExternalUserRequest(it)
            )
        }
    }

    companion object {
        private const val USER_ID = "user_id"
        private const val ID_STATION = "id_station"

        /**
         * Stores both ids under the keys that onCreate reads back.
         */
        @JvmStatic
        fun newInstance(userId: Int, stationId: Int) =
            ExternalProfileFragment().apply {
                arguments = Bundle().apply {
                    putInt(USER_ID, userId)
                    putInt(ID_STATION, stationId)
                }
            }
    }
}
