/*
 * Shows the list of chat stations. On view creation it shows a loading dialog and asks the view
 * model for stations. The observer then drops stations that do not fit the player's current radio
 * location, sorts the rest by name with a Spanish (Mexico) collator and hands them to the adapter.
 * Tapping a row opens a chat fragment for that station through MainActivity. The binding exists
 * only between onCreateView and onDestroyView, so the observer uses viewLifecycleOwner and never
 * outlives the view.
 */
package com.melrenia.digital.ui.chatroom

import android.content.Context
import android.icu.text.Collator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.melrenia.digital.adapter.chatroom.ChatroomListAdapter
import com.melrenia.digital.databinding.FragmentChatroomListBinding
import com.melrenia.digital.model.repository.ChatRoomRepository
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.player.RadioPlayerManager
import com.melrenia.digital.viewmodel.chatroom.ChatRoomViewModel
import com.melrenia.digital.viewmodel.chatroom.ChatRoomViewModelFactory
import java.util.Locale

class ChatroomListFragment : Fragment() {

    private var _binding: FragmentChatroomListBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, while _binding is null.
     */
    private val binding get() = _binding!!

    private lateinit var adapter: ChatroomListAdapter

    /**
     * The factory lambda runs lazily on first access in onViewCreated, so requireContext is safe
     * there; the repository reads the app-private shared preferences named after the package.
     */
    private val viewModel: ChatRoomViewModel by viewModels {
        val apiService = APIModule.getAPIService()
        val sharedPreferences = requireContext().getSharedPreferences(
            requireContext().packageName,
            Context.MODE_PRIVATE
        )
        val repository = ChatRoomRepository(apiService, sharedPreferences)
        ChatRoomViewModelFactory(repository)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentChatroomListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackScreen("ChatroomList", binding.rvChatrooms)
        // The dialog is hidden only inside the observer, so it stays up until stationsLiveData
        // emits.
        LoadingView.showDialog(requireContext(), false, "");
        viewModel.getStations()


        // The adapter must exist before setupObservers, because the observer writes to it; a null
        // messageId opens the room without a target message.
        adapter = ChatroomListAdapter { station ->
            val fragment = ChatRoomFragment.newInstance(
                stationId = station.idPlaza,
                stationPhone = station.phone,
                messageId = null,
                chatActivo = station.chatActivo
            )

            (requireActivity() as MainActivity).updateCurrentFragment(
                fragment,
                tag = "CHAT",
            )
        }

        binding.rvChatrooms.addItemDecoration(
            MaterialDividerItemDecoration(
                requireContext(),
                MaterialDividerItemDecoration.VERTICAL
            )
        )

        binding.btnBack.setOnClickListener {
            requireActivity().onBackPressed()
        }

        setupObservers()
    }

    private fun setupObservers() {
        viewModel.stationsLiveData.observe(viewLifecycleOwner) { response ->
            LoadingView.hideDialog();
            val list = response.data.plazasList
            val locationList: MutableList<com.melrenia.digital.model.entities.home.Station> =
                mutableListOf()
            list.forEach { station ->

                when (RadioPlayerManager.radioLocation) {
                    // In the USA only stations with a US radio id are listed
                    RadioPlayerManager.RadioLocations.USA -> {
                        // return@forEach skips just this station, like continue, so US listeners
                        // never see stations lacking a US radio id.
                        if (station.radioIdUSA.isNullOrEmpty()) return@forEach
                    }

                    RadioPlayerManager.RadioLocations.MEX -> {

                    }

                    RadioPlayerManager.RadioLocations.NONE -> {

                    }
                }

                locationList.add(station)
            }

            // Accented names sort by Spanish rules, so "Ángel" sorts next to "Angel" rather than
            // after "Z".
            val collator = Collator.getInstance(Locale("es", "MX"))

            val sortedStations = locationList
                .sortedWith(compareBy(collator) { it.name })

            // Each emission replaces the whole list with a fresh copy and reattaches the adapter.
            adapter.chatrooms = ArrayList(sortedStations)
            binding.rvChatrooms.adapter = adapter


        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the destroyed view can be collected while the fragment lives
        // on.
        _binding = null
    }
}
