/*
 * Shows the signed-in user's notifications in a list. The list is fetched through a
 * SessionViewModel built from the API service and the app's private SharedPreferences.
 * onViewCreated sets up the adapter, observers and offline check, then sends the first request.
 * Observed states fill or hide the list. An UNAUTHORIZED error code opens a dialog that signs out
 * of Firebase and opens the social login screen. Scrolling the content or moving the app bar
 * collapses or expands MainActivity's player bar.
 */
package com.melrenia.digital.ui.profile.notifications

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.adapter.profile.AdapterNotificationsProfile
import com.melrenia.digital.databinding.FragmentNotificationsBinding
import com.melrenia.digital.model.apientities.profile.NotificationRequest
import com.melrenia.digital.model.repository.SessionRepository
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.utils.analytics.screenEvent
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.NetworkUtils
import com.melrenia.digital.utils.persistence.getUserToken
import com.melrenia.digital.utils.player.PlayerBarStatus
import com.melrenia.digital.utils.resource_state.ResourceState
import com.melrenia.digital.utils.view_extensions.hide
import com.melrenia.digital.utils.view_extensions.show
import com.melrenia.digital.viewmodel.session.SessionViewModel
import com.melrenia.digital.viewmodel.session.SessionViewModelFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.fragment.app.Fragment

class NotificationsFragment : Fragment(), AppBarLayout.OnOffsetChangedListener {
    /**
     * Created lazily on first access; the factory calls requireContext, so the first access must
     * come after the fragment is attached.
     */
    private val sessionViewModel: SessionViewModel by viewModels {
        SessionViewModelFactory(
            SessionRepository(
                APIModule.getAPIService(),
                requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
            )
        )
    }

    private var _binding: FragmentNotificationsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException because _binding is null.
     */
    private val binding get() = _binding!!

    lateinit var notificationsAdapter: AdapterNotificationsProfile
    private lateinit var prefs: SharedPreferences
    /**
     * Built once in onViewCreated and reused unchanged by the retry tap on the no-connection
     * overlay.
     */
    private lateinit var notificationRequest: NotificationRequest

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenEvent("notificaciones")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentNotificationsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackScreen("Notifications", binding.rvNotifications)
        prefs = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)

        //Handles
        binding.btnBack.setOnClickListener {
            requireActivity().onBackPressed()
        }

        //Init
        initAdapters()
        // Observers use viewLifecycleOwner, so they stop receiving states once the view is
        // destroyed and are registered again on the next onViewCreated.
        setupObservers()
        // The request below is sent even when checkOnline found no network.
        checkOnline()
        notificationRequest = NotificationRequest(200, 0)
        sessionViewModel.getNotifications(notificationRequest, prefs.getUserToken())

        // A tap retries only when MVSApp reports a network; otherwise it does nothing and the
        // overlay stays.
        binding.noConnectionLy.root.setOnClickListener {
            if (MVSApp.isNetworkAvailable()){
                checkOnline()
                sessionViewModel.getNotifications(notificationRequest, prefs.getUserToken())
            }
        }
        binding.noConnectionLy.btnDrawer.setOnClickListener {
            requireActivity().onBackPressed()
        }

        //region Manejar collapsed / expanded del player bar on scroll
        binding.svContent.setOnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            when {
                // Scrolling down collapses the bar only if it is expanded, and scrolling up
                // expands it only if it is collapsed; equal positions match neither case. For
                // example, oldScrollY 100 and scrollY 140 collapse an expanded bar.
                scrollY > oldScrollY && !PlayerBarStatus.isCollapsed() -> {
                    (requireActivity() as MainActivity).collapsePlayer()
                }
                scrollY < oldScrollY && PlayerBarStatus.isCollapsed() -> {
                    (requireActivity() as MainActivity).expandPlayer()
                }
            }
        }
    }

    private fun initAdapters() {
        notificationsAdapter = AdapterNotificationsProfile(arrayListOf())
        binding.rvNotifications.layoutManager = LinearLayoutManager(requireContext())
        binding.rvNotifications.adapter = notificationsAdapter
    }

    private fun setupObservers() {
        sessionViewModel.onUserNotificationsStatus.observe(viewLifecycleOwner) {
            when (it) {
                is ResourceState.Loading -> {
                }
                is ResourceState.Success -> {
                    // Assumes a Success state always carries non-null data.
                    val dataNotification = it.data!!.dataNotification
                    when {
                        // An empty result only hides the list and does not clear the adapter, so
                        // items from an earlier result stay in it.
                        dataNotification.isEmpty() -> {
                            binding.rvNotifications.hide()
                        }
                        else -> {
                            binding.rvNotifications.show()
                            notificationsAdapter.setNotificationList(dataNotification)
                        }
                    }
                }
                is ResourceState.Error -> {
                    // A failed request hides the list but leaves the no-connection overlay as
                    // checkOnline set it.
                    binding.rvNotifications.hide()
                }
            }
        }

        sessionViewModel.errorLiveData.observe(viewLifecycleOwner) {
            when (it) {
                // Every other error code is ignored here.
                NetworkCodes.UNAUTHORIZED -> {
                    val dialog = BasicDialog().apply {
                        title = this@NotificationsFragment.getString(R.string.reauth_title)
                        message = this@NotificationsFragment.getString(R.string.reauth_message)
                        positive = this@NotificationsFragment.getString(R.string.reauth_agree)
                        clickListener = object : BasicDialog.DialogClickListener {
                            override fun onPositiveClick() {
                                // Signs out and pops this screen before starting
                                // LoginSocialActivity, so going back from login does not return to
                                // the notifications list.
                                Firebase.auth.signOut()
                                dismiss()
                                requireActivity().onBackPressed()
                                val intent = Intent(requireActivity(), LoginSocialActivity::class.java)
                                startActivity(intent)
                            }

                            override fun onNegativeClick() {
                                return
                            }
                        }
                    }
                    dialog.show(childFragmentManager, null)
                }
                else -> {
                }
            }
        }
    }

    //region Manejar el expanded / collapsed on scroll
    var lastScrollOffset = 0
    /**
     * The comparison works on the app bar's vertical offset, which goes negative as the bar
     * scrolls away. For example, a last offset of 0 and a new offset of -30 collapse an expanded
     * player bar, and -10 after -30 expands a collapsed one.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        lifecycleScope.launch(Dispatchers.Main) {
            when {
                verticalOffset < lastScrollOffset && !PlayerBarStatus.isCollapsed() -> {
                    (requireActivity() as MainActivity).collapsePlayer()
                }
                verticalOffset > lastScrollOffset && PlayerBarStatus.isCollapsed() -> {
                    (requireActivity() as MainActivity).expandPlayer()
                }
            }
            // Saved after every comparison, including ones that changed nothing, so the next call
            // compares against the latest offset.
            lastScrollOffset = verticalOffset
        }
    }

    /**
     * Shows either the list or the no-connection overlay, never both, and sets the overlay's
     * section title when offline.
     */
    private fun checkOnline() {
        if (NetworkUtils.isOnline(requireContext())) {
            binding.noConnectionLy.root.hide()
            binding.rvNotifications.show()
        } else {
            binding.rvNotifications.hide()
            binding.noConnectionLy.root.show()
            binding.noConnectionLy.tvTitleSection.text = getString(R.string.notifications_title)
        }
    }

    /**
     * Runs each time the screen becomes visible again, so the player bar reappears when returning
     * from another screen.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity() as MainActivity).showPlayerBar()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the destroyed view hierarchy is not held while the fragment
        // instance lives on.
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    companion object {
        /**
         * Takes no arguments, so the fragment needs no Bundle to start.
         */
        @JvmStatic
        fun newInstance() = NotificationsFragment()
    }
}
