/*
 * Shows favourites in four swipeable tabs, with FavouritesContentAdapter supplying the pages and
 * TabLayoutMediator supplying the titles. The station id is written to the arguments by
 * newInstance, then read in setEvents before setupTabs passes it to the adapter. If no network is
 * reported at creation, an overlay covers the screen until a tap finds the device online, which
 * posts true to refresh. While resumed, app bar offsets collapse or expand the player bar.
 */
package com.melrenia.digital.ui.favourites

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.adapter.favourites.FavouritesContentAdapter
import com.melrenia.digital.databinding.FragmentMsgFavouritesBinding
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.utils.general.DimensUtils
import com.melrenia.digital.utils.network.NetworkUtils
import com.melrenia.digital.utils.persistence.getUserToken
import com.melrenia.digital.utils.player.PlayerBarStatus
import com.melrenia.digital.utils.view_extensions.hide
import com.melrenia.digital.utils.view_extensions.show
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic

/**
 * Bundle key shared by newInstance and setEvents, so the station id written by one is the one read
 * by the other.
 */
private const val ID_STATION = "user_id"

/**
 * A simple [Fragment] subclass.
 * Use the [FavouritesMsgFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class FavouritesMsgFragment : Fragment(),
    AppBarLayout.OnOffsetChangedListener {
    /**
     * Set in onCreateView; the binding getter throws if it is read before then.
     */
    private var _binding: FragmentMsgFavouritesBinding? = null
    private val binding get() = _binding!!
    private var lastScrollOffset = 0
    private var token: String = ""
    var stationId: Int = -1
    /**
     * Starts false and is only set to true by the no-connection overlay once the device is back
     * online.
     */
    val refresh: MutableLiveData<Boolean> = MutableLiveData(false)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMsgFavouritesBinding.inflate(inflater, container, false)
        if (!MVSApp.isNetworkAvailable) {
            setNotConnection()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setEvents()
    }

    /**
     * Also hides the player bar while the overlay is shown.
     */
    private fun setNotConnection() {
        binding.slNoConnectionFull.root.show()
        (requireActivity() as MainActivity).hidePlayerBar()
        binding.slNoConnectionFull.root.setOnClickListener {
            // A tap while still offline does nothing and leaves the overlay in place.
            if (NetworkUtils.isOnline(requireContext())) {
                binding.slNoConnectionFull.root.hide()
                refresh.postValue(true)
            }
        }
    }

    private fun setEvents() {
        token = requireContext().getSharedPreferences(
            requireContext().packageName,
            Context.MODE_PRIVATE
        ).getUserToken()
        // Throws if the fragment has no arguments, so it must be built through newInstance; a
        // bundle without the key yields -1.
        stationId = arguments?.getInt(ID_STATION, -1)!!

        binding.slNoConnectionFull.btnDrawer.setOnClickListener {
            (requireActivity() as MainActivity).onBackPressed()
        }
        binding.btnBack.setOnClickListener {
            requireActivity().onBackPressed()
        }
        setupTabs()
    }

    private fun setupTabs() {
        val tabs: MutableList<ContentTabs> = mutableListOf()
        val tabsTitle = resources.getStringArray(R.array.favourites_tab_items)
        tabs.add(ContentTabs.STICKERS)
        tabs.add(ContentTabs.IMAGES)
        tabs.add(ContentTabs.VOICE_NOTES)
        tabs.add(ContentTabs.MESSAGES)
        binding.vpTabsContent.adapter =
            FavouritesContentAdapter(stationId, childFragmentManager, lifecycle, 4)
        TabLayoutMediator(binding.tlTabs, binding.vpTabsContent) { tab, position ->
            tab.text = tabsTitle[position]
        }.attach()
        // Runs after attach, because the mediator creates the tabs that tabCount counts; child 0
        // is the strip holding the tab views, and each gets 8dp side margins.
        binding.tlTabs.apply {
            for (i in 0 until tabCount) {
                val tab = (getChildAt(0) as ViewGroup).getChildAt(i)
                val layoutParams = tab.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(DimensUtils.dpToPx(8), 0, DimensUtils.dpToPx(8), 0)
                tab.requestLayout()
            }
        }
    }

    /**
     * AppBarLayout reports 0 when fully expanded and negative values as it collapses: going from 0
     * to -40 collapses the player, and a later -20 expands it again.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        lifecycleScope.launch(Dispatchers.Main) {
            verticalOffset.let { offset ->
                if (offset < lastScrollOffset && !PlayerBarStatus.isCollapsed()) {
                    (requireActivity() as MainActivity).collapsePlayer()
                } else if (offset > lastScrollOffset && PlayerBarStatus.isCollapsed()) {
                    (requireActivity() as MainActivity).expandPlayer()
                }
                lastScrollOffset = offset
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with the removal in onPause, so offsets only arrive while the fragment is
        // resumed.
        binding.abCollapsingBar.addOnOffsetChangedListener(this)
    }

    override fun onPause() {
        super.onPause()
        binding.abCollapsingBar.removeOnOffsetChangedListener(this)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         * @param stationId ID passed to the fragment arguments
         * @return A new instance of fragment FavouritesMsgFragment.
         */
        @JvmStatic
        fun newInstance(stationId: Int) =
            FavouritesMsgFragment().apply {
                arguments = Bundle().also {
                    it.putInt(ID_STATION, stationId)
                }
            }
    }

    enum class ContentTabs {
        STICKERS,
        IMAGES,
        VOICE_NOTES,
        MESSAGES
    }
}
