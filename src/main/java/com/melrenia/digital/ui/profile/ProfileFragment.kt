/*
 * Shows the signed-in user's profile screen. It requests the profile from the session view model
 * with the stored token, renders the name, description, photo, role badge and social buttons, and
 * writes the result back to shared preferences. The tab pager is built from the profile already
 * saved in preferences, and users with role "talent" or role id 2 get extra tabs. Observers on the
 * view model handle session outcomes: an "invalid_token" error wipes credentials and restarts
 * MainActivity, a disabled account shows a blocking overlay, and a successful logout signs out and
 * deletes downloads. Many calls cast the host activity to MainActivity, so the fragment must be
 * hosted there.
 */
package com.melrenia.digital.ui.profile

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.auth.FirebaseAuth
import com.melrenia.digital.R
import com.melrenia.digital.adapter.profile.ProfileContentAPageAdapter
import com.melrenia.digital.databinding.FragmentProfileBinding
import com.melrenia.digital.model.entities.player.PlayerTypes
import com.melrenia.digital.model.entities.session.User
import com.melrenia.digital.model.repository.SessionRepository
import com.melrenia.digital.room.DownloadsDatabase
import com.melrenia.digital.room.dao.DownloadsDao
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.ui.profile.blocked.BlockedUsersActivity
import com.melrenia.digital.ui.profile.helper.RefreshViewModel
import com.melrenia.digital.ui.profile.notifications.NotificationsFragment
import com.melrenia.digital.ui.profile.options.ProfileOptionsListener
import com.melrenia.digital.ui.profile.options.ProfileOptionsSheet
import com.melrenia.digital.ui.profile.preferences.PreferencesActivity
import com.melrenia.digital.utils.analytics.screenEvent
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.general.DimensUtils
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.NetworkUtils
import com.melrenia.digital.utils.persistence.OngoingDownloads
import com.melrenia.digital.utils.persistence.deleteTokenData
import com.melrenia.digital.utils.persistence.deleteUserData
import com.melrenia.digital.utils.persistence.getLastSessionToken
import com.melrenia.digital.utils.persistence.getUserData
import com.melrenia.digital.utils.persistence.getUserToken
import com.melrenia.digital.utils.persistence.saveFirebaseLoginToken
import com.melrenia.digital.utils.persistence.saveUserData
import com.melrenia.digital.utils.player.AudioPlayer
import com.melrenia.digital.utils.player.PlayerBarStatus
import com.melrenia.digital.utils.resource_state.ResourceState
import com.melrenia.digital.utils.stations.StationsData
import com.melrenia.digital.utils.view_extensions.hide
import com.melrenia.digital.utils.view_extensions.setEnableSocialNetwork
import com.melrenia.digital.utils.view_extensions.show
import com.melrenia.digital.viewmodel.session.SessionViewModel
import com.melrenia.digital.viewmodel.session.SessionViewModelFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProfileFragment : Fragment(), AppBarLayout.OnOffsetChangedListener {

    /**
     * Assigned in onViewCreated, so deleteAllDownloads can only run after the view has been
     * created.
     */
    private lateinit var dao: DownloadsDao

    /**
     * Set in onCreateView; the binding getter below throws a NullPointerException if it is read
     * before then.
     */
    private var _binding: FragmentProfileBinding? = null
    private val binding get() = _binding!!

    val auth = FirebaseAuth.getInstance()

    /**
     * Last profile delivered by setUserInfo. It stays null until the first successful load, so
     * until then goToPrefs and every social button do nothing.
     */
    private var user: User? = null

    /**
     * Previous vertical offset of the app bar. onOffsetChanged compares the new offset against it
     * to tell which way the user is scrolling.
     */
    private var lastScrollOffset: Int = 0

    var idPlaza: Int = -1

    private var shouldReloadAd = false

    /**
     * Set when PreferencesActivity is opened so that the next onResume reloads the profile and
     * signals a refresh once, then clears the flag.
     */
    private var wentToPrefs = false

    /**
     * App-private preferences file named after the package, assigned in onViewCreated. onResume
     * and the click handlers read it, and they only run after that point.
     */
    private lateinit var prefs: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e("ENTRA", "Profile XXXX: $idPlaza")
        // Station id resolution: the argument when arguments exist, otherwise the priority-1
        // station. If that lookup throws, the station list is scanned for priority 1 instead, and
        // -1 is used when nothing is found. Example: newInstance(5) gives 5. With no arguments and
        // no priority-1 station, the result is -1.
        idPlaza = try {
            arguments?.getInt(STATION_ID) ?: StationsData.getStationByPriority(1)?.idPlaza
        } catch (e: Exception) {
            StationsData.stationsList?.firstOrNull { it.priority == 1 }?.idPlaza
        } ?: -1
        screenEvent("perfil")
    }

    /**
     * Created lazily on first access, so it needs an attached context. It is scoped to this
     * fragment and uses the same preferences file as prefs.
     */
    private val sessionViewModel: SessionViewModel by viewModels {
        SessionViewModelFactory(
            SessionRepository(
                APIModule.APIService,
                requireContext().getSharedPreferences(requireContext().packageName, 0)
            )
        )
    }

    /**
     * Shared at activity scope; makeRefresh is called each time the user forces a reload, so other
     * holders of the same view model can react.
     */
    private val refreshViewModel: RefreshViewModel by activityViewModels()


    companion object {
        private const val STATION_ID = "STATION_ID"

        @JvmStatic
        fun newInstance(idPlaza: Int): Fragment =
            ProfileFragment().apply {
                arguments = Bundle().apply {
                    putInt(STATION_ID, idPlaza)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prefs = requireContext().getSharedPreferences(requireContext().packageName, 0)

        binding.btnBack.setOnClickListener {
            requireActivity().onBackPressed()
        }

        // Moves the refresh spinner's end position down by the refresh_indicator_margin dimension
        // so it appears below the header.
        binding.srRefresh.setProgressViewOffset(
            false,
            0,
            resources.getDimensionPixelOffset(R.dimen.refresh_indicator_margin)
        )

        dao = DownloadsDatabase.getInstance(requireContext()).downloadsDao

        // The disabled-account overlay starts hidden; only showDisableUserView makes it visible.
        binding.disabledUser.disabledContainer.visibility = View.GONE

        // An empty listener makes the overlay consume taps, so views underneath cannot be used
        // while it is shown.
        binding.disabledUser.disabledContainer.setOnClickListener { }

        binding.disabledUser.btnAceptar.setOnClickListener {
            reloadApp()
        }

        // First profile request. The observers registered next receive its Loading, Success or
        // Error states.
        sessionViewModel.getUserProfile(prefs.getUserToken())
        setupObservers()

        binding.btnPrefs.setOnClickListener {
            goToPrefs()
        }

        // Options sheet with share and blocked-users actions; the report callback has an empty
        // body.
        binding.btnOptions.setOnClickListener {
            ProfileOptionsSheet(0, object : ProfileOptionsListener {
                override fun onShareClickListener() {
                    shareAccount()
                }

                override fun onBlockClickListener() {
                    val intent = Intent(requireActivity(), BlockedUsersActivity::class.java)
                    startActivity(intent)
                }

                override fun onReportClickListener() {

                }

            }).show(childFragmentManager, null)
        }

        // Pull-to-refresh reloads the profile and signals the shared refresh. The spinner is
        // stopped by the profile observer on Success or on an ordinary error.
        binding.srRefresh.setOnRefreshListener {
            sessionViewModel.getUserProfile(prefs.getUserToken())
            refreshViewModel.makeRefresh()

        }

        // Tapping the no-connection overlay retries the same loads as pull-to-refresh.
        binding.slNoConnectionFull.content.setOnClickListener {
            sessionViewModel.getUserProfile(prefs.getUserToken())
            refreshViewModel.makeRefresh()

        }

        binding.slNoConnectionFull.btnDrawer.setOnClickListener {
            binding.slNoConnectionFull.root.hide()
            (requireActivity() as MainActivity).onBackPressed()
        }

        binding.btnNotifications.setOnClickListener {
            goToNotifications()
        }

        // Tabs are built from the profile saved in preferences, not from the network response, so
        // they follow the role that was stored at the time the view was created.
        setupTabs()

        setSocialNetworkClickListeners()
    }

    /**
     * Swaps in the notifications fragment through MainActivity, then asks for a session refresh.
     * The refreshed token is saved by the onRefreshStatus observer.
     */
    private fun goToNotifications() {
        val fragment = NotificationsFragment.newInstance()
        (requireActivity() as MainActivity).updateCurrentFragment(fragment)
        setSocialNetworkClickListeners()
        refreshSession()
    }

    /**
     * Does nothing when the fragment is detached or no last session token is stored.
     */
    private fun refreshSession() {
        activity?.let { activity ->
            val sharedPreferences = activity.getSharedPreferences(context?.packageName, Context.MODE_PRIVATE)
            sharedPreferences?.getLastSessionToken()?.let { sessionToken ->
                sessionViewModel.refreshSession(sessionToken)
            }
        }
    }

    /**
     * Builds the profile share link from the host string plus the cached user id and name.
     * Example: id 7 and name ana give the path /user/7/ana on that host. When offline, it shows
     * the no-connection overlay instead.
     */
    fun shareAccount() {
        if (NetworkUtils.isOnline(requireContext())) {
            val sharedPreferences = activity?.getSharedPreferences(context?.packageName, 0)
            val host = getString(R.string.host_name_app)
            val userId = sharedPreferences?.getUserData()?.idUser
            val userName = sharedPreferences?.getUserData()?.userName
            val url = "https://${host}/user/${userId}/${userName}"
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_TEXT, url)

            startActivity(Intent.createChooser(shareIntent, "Compartir Perfil de Usuario"))
        } else {
            setNotConnection()
        }
    }

    /**
     * Shows the full-screen offline overlay and collapses the player. A tap on the overlay hides
     * it and reloads the profile, but only once the device is back online.
     */
    private fun setNotConnection() {
        binding.slNoConnectionFull.root.show()
        (requireActivity() as MainActivity).collapsePlayer()

        binding.slNoConnectionFull.root.setOnClickListener {
            if (NetworkUtils.isOnline(requireContext())) {
                binding.slNoConnectionFull.root.hide()
                sessionViewModel.getUserProfile(prefs.getUserToken())
            }
        }
    }

    /**
     * Registers as the app bar offset listener here and unregisters in onPause, so callbacks
     * arrive only while the fragment is resumed.
     */
    override fun onResume() {
        super.onResume()
        binding.abCollapsingBar.addOnOffsetChangedListener(this)
        (requireActivity() as MainActivity).showPlayerBar()
        sessionViewModel.getUserProfile(prefs.getUserToken())

        // Fills the header from the profile cached in preferences, so it shows right away while
        // the network request started above is still running.
        val sharedPreferences = requireActivity().getSharedPreferences(requireActivity().packageName, 0)
        val descripcion = sharedPreferences.getUserData()?.description
        val realName = sharedPreferences.getUserData()?.fullName
        val userName = sharedPreferences.getUserData()?.userName
        val role = sharedPreferences.getUserData()?.userRole
        // This path only hides the description; setUserInfo shows it again when a later response
        // has one.
        if (descripcion != null) {
            binding.tvDescriptionProfile.text = descripcion
        } else {
            binding.tvDescriptionProfile.hide()
        }
        binding.tvuserFullname.text = realName
        binding.tvUserName.text = "@$userName"
        if (role == "talent") {
            binding.verifyIcon.visibility = View.VISIBLE
        } else {
            binding.verifyIcon.visibility = View.GONE
        }
        // Returning from PreferencesActivity forces a second reload and a shared refresh so edited
        // data shows up.
        if(wentToPrefs) {
            sessionViewModel.getUserProfile(prefs.getUserToken())
            refreshViewModel.makeRefresh()
            wentToPrefs = false
        }


    }


    override fun onPause() {
        super.onPause()
        binding.abCollapsingBar.removeOnOffsetChangedListener(this)
    }

    /**
     * Only starts PreferencesActivity after a profile has loaded, and passes that User as an
     * extra.
     */
    private fun goToPrefs() {
        user?.let {
            wentToPrefs = true
            val intent = Intent(requireContext(), PreferencesActivity::class.java)
            intent.putExtra(PreferencesActivity.KEY_USER_DATA, user)
            startActivity(intent)
        }
    }

    /**
     * All observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
     * are registered again with the next view.
     */
    private fun setupObservers() {
        sessionViewModel.onUserProfileStatus.observe(viewLifecycleOwner) {
            when (it) {
                is ResourceState.Loading -> {
                    LoadingView.showDialog(requireContext(), false, "")
                }

                is ResourceState.Success -> {
                    LoadingView.hideDialog()
                    binding.srRefresh.isRefreshing = false
                    setUserInfo(it.data)
                    (requireActivity() as MainActivity).showPlayerBar()
                }

                is ResourceState.Error -> {

                    // An "invalid_token" error wipes credentials and restarts MainActivity. A
                    // "_disabled_user_" error wipes them and shows the blocking overlay. The else,
                    // having no braces, covers only the spinner reset, so the spinner keeps
                    // spinning in the two special cases. The loading dialog is hidden in every
                    // error case.
                    if (it.message == "invalid_token") {
                        deleteData()
                        reloadApp()
                    } else if (it.message == "_disabled_user_") {
                        deleteData()
                        showDisableUserView()
                    } else
                        binding.srRefresh.isRefreshing = false
                    LoadingView.hideDialog()
                }
            }
        }
        // Reacts to a logout result. Either way, Firebase is signed out and the screen goes back;
        // only a successful result also clears local data and downloads.
        sessionViewModel.logoutLiveData.observe(viewLifecycleOwner) {
            LoadingView.hideDialog()
            if (it.data.success) {
                try {
                    auth.signOut()
                    val sharedPreferences = requireActivity().getSharedPreferences(requireActivity().packageName, 0)

                    // Downloaded files are about to be deleted, so an offline podcast is switched
                    // to online playback of the same episode's content URL and resumes at the same
                    // point. Example: at position 90000 it restarts online and seeks to 90000.
                    if (AudioPlayer.playerType == PlayerTypes.PODCAST_OFFLINE) {
                        val audioUri = OngoingDownloads.currentEpisode?.contentUrl ?: ""
                        val position = (AudioPlayer.currentPosition.value ?: 0).toInt()

                        AudioPlayer.playerType = PlayerTypes.PODCAST_ONLINE
                        AudioPlayer.audioURI = audioUri
                        OngoingDownloads.currentEpisode?.audioUri = audioUri

                        AudioPlayer.playPodcast(false)
                        AudioPlayer.seekWhenReady(position)
                    }

                    sharedPreferences.deleteUserData()

                    // The application context is taken before launching, because the deletion runs
                    // on the activity's scope on an IO thread and may outlive this fragment.
                    val appContext = requireContext().applicationContext
                    requireActivity().lifecycleScope.launch(Dispatchers.IO) {
                        deleteAllDownloads(appContext)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Sign-out and back navigation run even when the cleanup above throws.
                    auth.signOut()
                    requireActivity().onBackPressed()
                }
            } else {
                auth.signOut()
                requireActivity().onBackPressed()
            }
        }

        // An UNAUTHORIZED code asks the user to sign in again. Agreeing signs out, closes the
        // dialog, leaves the screen and opens LoginSocialActivity through the dialog's activity.
        // Any other code signs out and goes back without asking.
        sessionViewModel.errorLiveData.observe(viewLifecycleOwner) {
            if (it == NetworkCodes.UNAUTHORIZED) {
                val dialog = BasicDialog()
                dialog.title = getString(R.string.reauth_title)
                dialog.message = getString(R.string.reauth_message)
                dialog.positive = getString(R.string.reauth_agree)
                dialog.clickListener = object : BasicDialog.DialogClickListener {
                    override fun onPositiveClick() {
                        auth.signOut()
                        dialog.dismiss()
                        dialog.requireActivity().onBackPressed()
                        dialog.startActivity(
                            Intent(
                                dialog.requireActivity(),
                                LoginSocialActivity::class.java
                            )
                        )
                    }

                    override fun onNegativeClick() {

                    }
                }
                dialog.show(childFragmentManager, null)
            } else {
                auth.signOut()
                requireActivity().onBackPressed()
            }
        }

        // A successful session refresh stores the returned token as the Firebase login token. The
        // data is asserted non-null, and the other states are ignored.
        sessionViewModel.onRefreshStatus.observe(viewLifecycleOwner) {
            when (it) {
                is ResourceState.Success -> {
                    activity?.let { activity ->
                        val sharedPreferences = activity.getSharedPreferences(context?.packageName, Context.MODE_PRIVATE)
                        sharedPreferences?.saveFirebaseLoginToken(it.data!!)
                    }
                }

                is ResourceState.Error -> {

                }

                is ResourceState.Loading -> {

                }
            }
        }
    }

    /**
     * Signs out of Firebase and removes both the stored user data and the token data from the
     * package preferences file.
     */
    private fun deleteData() {
        auth.signOut()
        activity?.getSharedPreferences(context?.packageName, 0)
            ?.deleteUserData()
        activity?.getSharedPreferences(context?.packageName, 0)
            ?.deleteTokenData()
    }

    /**
     * Starts MainActivity with the clear-top and clear-task flags. It is used after credentials
     * are wiped and from the disabled-account button.
     */
    private fun reloadApp() {
        val context = requireContext()
        val intent = Intent(context, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    /**
     * A null profile is ignored. Otherwise it becomes the current user, fills the header, and is
     * saved to preferences so that later onResume and setupTabs calls see it.
     */
    private fun setUserInfo(userInfo: User?) {
        userInfo?.let {
            user = it
            if (it.userRole == "talent") {
                binding.verifyIcon.visibility = View.VISIBLE
            }
            binding.tvuserFullname.text = it.fullName
            binding.tvUserName.text = "@${it.userName}"
            if (it.userRole == "talent") {
                binding.verifyIcon.visibility = View.VISIBLE
            } else {
                binding.verifyIcon.visibility = View.GONE
            }
            if (it.description != null) {
                binding.tvDescriptionProfile.text = userInfo.description
                binding.tvDescriptionProfile.show()
            } else {
                binding.tvDescriptionProfile.hide()
            }

            // The photo falls back to the social image, then to an empty string. A failed load
            // shows the placeholder. Disk and memory caching are off, so a changed photo at the
            // same URL is fetched again.
            val userPhoto = it.userPhoto ?: it.socialImage ?: ""
            Glide
                .with(requireContext())
                .load(userPhoto)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .error(R.drawable.perfil_img_placeholder)
                .into(binding.ivProfile)

            // Each button's state comes from the matching handle. The click handlers set in
            // setSocialNetworkClickListeners read the same fields from user.
            binding.btnInsta.setEnableSocialNetwork(it.instagram)
            binding.btnFace.setEnableSocialNetwork(it.facebook)
            binding.btnTwitter.setEnableSocialNetwork(it.twitter)
            binding.btnTiktok.setEnableSocialNetwork(it.tiktok)
            binding.btnYoutube.setEnableSocialNetwork(it.youtube)

            val sharedPreferences = activity?.getSharedPreferences(context?.packageName, 0)
            sharedPreferences?.saveUserData(userInfo)
        }
    }

    /**
     * Tab order is follow, favorites, then interviews and episodes for talent users, then
     * downloads, giving 3 or 5 tabs. Labels are looked up by position in the chosen string array,
     * so its length must match the tab count.
     */
    private fun setupTabs() {
        val sharedPreferences = activity?.getSharedPreferences(context?.packageName, 0)
        val userInfo: User? = sharedPreferences?.getUserData()
        var tabs = ArrayList<ContentTabs>()
        tabs.add(ContentTabs.FOLLOW)
        tabs.add(ContentTabs.FAVORITES)
        var tabsElements: Array<String>
        if (userInfo?.userRole == "talent" || userInfo?.idUserRole == 2) {
            tabsElements = resources.getStringArray(R.array.profile_tab_items_talent)
            tabs.add(ContentTabs.INTERVIEWS)
            tabs.add(ContentTabs.EPISODES)

            // The larger talent tab set scrolls and starts at the left edge instead of using the
            // default fixed layout.
            binding.tlTabs.tabGravity = TabLayout.GRAVITY_START
            binding.tlTabs.tabMode = TabLayout.MODE_SCROLLABLE
        } else {
            tabsElements = resources.getStringArray(R.array.profile_tab_items)

        }
        tabs.add(ContentTabs.DOWNLOADS)
        val pageAdapter = ProfileContentAPageAdapter(
            tabs,
            childFragmentManager,
            lifecycle,
            userInfo

        )
        binding.vpTabsContent.adapter = pageAdapter

        TabLayoutMediator(binding.tlTabs, binding.vpTabsContent) { tab, position ->
            tab.text = tabsElements[position]
        }.attach()

        // The TabLayout's first child holds the tab views. Each one gets 4dp side margins and is
        // laid out again.
        for (i in 0 until binding.tlTabs.tabCount) {
            val tab = (binding.tlTabs.getChildAt(0) as ViewGroup).getChildAt(i)
            val layoutParams = tab.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.setMargins(
                DimensUtils.dpToPx(4),
                0,
                DimensUtils.dpToPx(4),
                0
            )
            tab.requestLayout()
        }
    }

    /**
     * Each button opens the network's base address plus the stored handle, and only when the
     * handle is non-empty. The tiktok link puts an @ before the handle. Because the handlers read
     * user at click time, setting them again is harmless.
     */
    private fun setSocialNetworkClickListeners() {
        binding.btnInsta.setOnClickListener {
            user?.let {
                if (it.instagram?.isNotEmpty() == true) {
                    val link = "https://instagram.com/" + it.instagram
                    openSocialNetwork(link)
                }
            }
        }

        binding.btnFace.setOnClickListener {
            user?.let {
                if (it.facebook?.isNotEmpty() == true) {
                    val link = "https://facebook.com/" + it.facebook
                    openSocialNetwork(link)
                }
            }
        }

        binding.btnTwitter.setOnClickListener {
            user?.let {
                if (it.twitter?.isNotEmpty() == true) {
                    val link = "https://twitter.com/" + it.twitter
                    openSocialNetwork(link)
                }
            }
        }

        binding.btnTiktok.setOnClickListener {
            user?.let {
                if (it.tiktok?.isNotEmpty() == true) {
                    val link = "https://tiktok.com/@" + it.tiktok
                    openSocialNetwork(link)
                }
            }
        }

        binding.btnYoutube.setOnClickListener {
            user?.let {
                if (it.youtube?.isNotEmpty() == true) {
                    val link = "https://youtube.com/" + it.youtube
                    openSocialNetwork(link)
                }
            }
        }
    }

    /**
     * Asks the system to open the link with any app that handles ACTION_VIEW for it.
     */
    private fun openSocialNetwork(url: String) {
        Intent(Intent.ACTION_VIEW, Uri.parse(url)).also {
            startActivity(it)
        }
    }

    /**
     * Deletes every download row, then the podcasts folder in the app's external files directory.
     * When that directory is unavailable, the call returns null and only the rows are deleted.
     */
    suspend fun deleteAllDownloads(context: Context) {
        dao.deleteAllDownloads()
        context.getExternalFilesDir(Environment.DIRECTORY_PODCASTS)?.deleteRecursively()

    }

    /**
     * Fills the contact text with the broadcaster name, hides the player bar and shows the
     * overlay. Its button restarts the app through reloadApp.
     */
    private fun showDisableUserView() {
        binding.disabledUser.textContacto.text = String.format(getString(R.string.comunicate_mensaje), getString(R.string.broadcaster))
        (activity as MainActivity).hidePlayerBar()
        binding.disabledUser.disabledContainer.visibility = View.VISIBLE
    }

    /**
     * AppBarLayout offsets are 0 when fully expanded and become more negative as it collapses.
     * Pull-to-refresh is enabled only at 0. Going from -10 to -30 collapses an expanded player,
     * and going from -30 to -10 expands a collapsed one. Each offset is then stored for the next
     * comparison.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        lifecycleScope.launch(Dispatchers.Main) {
            binding.srRefresh.isEnabled = verticalOffset == 0
            if (verticalOffset < lastScrollOffset && !PlayerBarStatus.isCollapsed) {
                (requireActivity() as MainActivity).collapsePlayer()
            } else {
                if (verticalOffset > lastScrollOffset && PlayerBarStatus.isCollapsed) {
                    (requireActivity() as MainActivity).expandPlayer()
                }
            }

            lastScrollOffset = verticalOffset
        }
    }
}
