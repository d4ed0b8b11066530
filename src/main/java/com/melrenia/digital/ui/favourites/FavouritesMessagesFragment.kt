/*
 * Shows the favourite text messages for one station id, passed in the fragment arguments, in a
 * RecyclerView fed by ChatRoomViewModel. onViewCreated reads the user token from shared
 * preferences, builds the adapter and list, registers observers in setupObservers, and then issues
 * the first favourites request. The observers either hide the loader and submit the list, show the
 * empty layout, or open a dialog for re-login or retry. A refresh LiveData on the fragment tagged
 * "FAVS" triggers reloads, so that fragment must already be in the activity's fragment manager
 * when setupObservers runs.
 */
package com.melrenia.digital.ui.favourites

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.R
import com.melrenia.digital.adapter.chatroom.FavouritesAdapter
import com.melrenia.digital.databinding.FragmentFavouritesMessagesBinding
import com.melrenia.digital.model.apientities.chatroom.GetAllFavouritesRequest
import com.melrenia.digital.model.apientities.chatroom.SetFavouriteMessageRequest
import com.melrenia.digital.model.repository.ChatRoomRepository
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.persistence.getUserToken
import com.melrenia.digital.viewmodel.chatroom.ChatRoomViewModel
import com.melrenia.digital.viewmodel.chatroom.ChatRoomViewModelFactory

/**
 * Bundle key under which newInstance stores the station id and onViewCreated reads it back.
 */
private const val ID_STATION = "user_id"

class FavouritesMessagesFragment : Fragment() {

    /**
     * Assigned in onCreateView; the binding getter throws if it is read while this is still null.
     */
    private var _binding: FragmentFavouritesMessagesBinding? = null
    private val binding get() = _binding!!
    lateinit var chatAdapter: FavouritesAdapter

    /**
     * Holds the last list delivered by the favourites observer, the same list handed to the
     * adapter.
     */
    var allMsgFavourites: List<SetFavouriteMessageRequest>? = null
    private lateinit var listAdapterObserver: RecyclerView.AdapterDataObserver
    /**
     * Read from preferences in onViewCreated and reused for every favourites request, including
     * refresh and retry.
     */
    private var token = ""
    /**
     * Overwritten in onViewCreated; getInt falls back to -1 when the key is absent from the
     * arguments.
     */
    var stationId: Int? = -1

    /**
     * Created lazily on first access, with a repository wrapping the API service and the shared
     * preferences named after the package.
     */
    private val viewModel: ChatRoomViewModel by viewModels {
        val preferences = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
        ChatRoomViewModelFactory(ChatRoomRepository(APIModule.getAPIService(), preferences))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFavouritesMessagesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val preferences = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
        token = preferences.getUserToken()
        trackScreen("FavoriteChatroom - Mensajes", binding.rvMsgFavourites)

        // The !! yields a non-null Int, so the apply block below always runs, and inside it this
        // is the station id.
        stationId = arguments?.getInt(ID_STATION, -1)!!
        stationId?.apply {
            // The loader stays up until the success or error observer hides it.
            LoadingView.showDialog(requireContext(), false, "")
            // The adapter must exist before setupObservers runs, because the success observer
            // calls submitList on this lateinit field.
            chatAdapter = FavouritesAdapter({ idMessage, position ->
                onButtonPlayClicked(idMessage.toString(), position)
            })
            val mLayoutManager = LinearLayoutManager(requireContext())
            binding.rvMsgFavourites.layoutManager = mLayoutManager
            binding.rvMsgFavourites.setHasFixedSize(true)
            binding.rvMsgFavourites.adapter = chatAdapter
            (binding.rvMsgFavourites.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                false
            // Scrolls to the first inserted row on each insertion; for example, a first load
            // inserting 5 items at position 0 scrolls to 0.
            listAdapterObserver = object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    binding.rvMsgFavourites.scrollToPosition(positionStart)
                }
            }
            chatAdapter.registerAdapterDataObserver(listAdapterObserver)
            // Observers are attached before the request below, so its result or error is handled
            // by them.
            setupObservers()
            // The same request arguments are rebuilt for refresh and retry, so all three loads
            // fetch the same list.
            val request = GetAllFavouritesRequest(this, "text", 1000, 0)
            viewModel.getAllFavourites(token, request)
        }
    }

    private fun setupObservers() {
        val refreshFav =
            (requireActivity().supportFragmentManager.findFragmentByTag("FAVS") as FavouritesMsgFragment).refresh
        // On true, shows the loader, reloads, and posts false back so the same flag does not
        // trigger another reload; postValue applies the reset asynchronously.
        refreshFav.observe(viewLifecycleOwner) { refresh ->
            if (refresh) {
                LoadingView.showDialog(requireContext(), false, "")
                stationId?.apply {
                    val request = GetAllFavouritesRequest(this, "text", 1000, 0)
                    viewModel.getAllFavourites(token, request)
                }
                (requireActivity().supportFragmentManager.findFragmentByTag("FAVS") as FavouritesMsgFragment).refresh.postValue(
                    false
                )
            }
        }

        // On success, the empty layout is hidden again in case an earlier EMPTY error had shown
        // it.
        viewModel.getAllMessagesFavourites.observe(viewLifecycleOwner) {
            LoadingView.hideDialog()
            binding.noContent.noContendLy.visibility = View.GONE
            allMsgFavourites = it.data
            chatAdapter.submitList(it.data)
        }

        // UNAUTHORIZED opens a re-login dialog, EMPTY shows the empty layout, and any other code
        // opens a retry dialog.
        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            LoadingView.hideDialog()
            if (it == NetworkCodes.UNAUTHORIZED) {
                val dialog = BasicDialog().apply {
                    title = this@FavouritesMessagesFragment.getString(R.string.reauth_title)
                    message = this@FavouritesMessagesFragment.getString(R.string.reauth_message)
                    positive = this@FavouritesMessagesFragment.getString(R.string.reauth_agree)
                    clickListener = object : BasicDialog.DialogClickListener {
                        override fun onPositiveClick() {
                            // Signs out, dismisses the dialog, and goes back before opening the
                            // login activity.
                            Firebase.auth.signOut()
                            dismiss()
                            requireActivity().onBackPressed()
                            startActivity(
                                Intent(
                                    requireActivity(), LoginSocialActivity::class.java
                                )
                            )
                        }

                        override fun onNegativeClick() {
                            // Not implemented
                        }

                    }
                }
                // Uses childFragmentManager, so the dialog is tied to this fragment.
                dialog.show(childFragmentManager, null)
            } else if (it == NetworkCodes.EMPTY) {
                binding.noContent.noContendLy.visibility = View.VISIBLE
            } else {
                val dialog = BasicDialog().apply {
                    title = this@FavouritesMessagesFragment.getString(R.string.attention)
                    message = this@FavouritesMessagesFragment.getString(R.string.ne_try_later)
                    positive = this@FavouritesMessagesFragment.getString(R.string.retry)
                    negative = this@FavouritesMessagesFragment.getString(R.string.cancel)
                    clickListener = object : BasicDialog.DialogClickListener {
                        override fun onPositiveClick() {
                            dismiss()
                            LoadingView.showDialog(this@FavouritesMessagesFragment.requireContext(), false, "")
                            // Retry shows the loader again and reissues the same request; the
                            // observers above handle the new result.
                            stationId?.let { viewModel.getAllFavourites(token, GetAllFavouritesRequest(it, "text", 1000, 0)) }
                        }

                        override fun onNegativeClick() {
                            dismiss()
                        }

                    }
                }
                dialog.show(childFragmentManager, null)
            }
        }
    }

    companion object {

        /**
         * Use this factory method to create a new instance of this fragment using the provided parameters.
         *
         * @return A new instance of fragment FavouritesMessagesFragment.
         */
        @JvmStatic
        fun newInstance(stationId: Int) = FavouritesMessagesFragment().apply {
            // The station id goes into the arguments Bundle, which the fragment keeps when it is
            // recreated, so onViewCreated can read it with ID_STATION.
            arguments = Bundle().apply {
                putInt(ID_STATION, stationId)
            }
        }
    }

    private fun onButtonPlayClicked(url: String, position: Int) {
    }
}
