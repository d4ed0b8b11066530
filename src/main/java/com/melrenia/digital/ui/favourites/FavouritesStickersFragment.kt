/*
 * Shows the user's favourite sticker messages for one station and sends a chosen sticker back into
 * the chat. onViewCreated reads the session token, builds the adapter, calls setupObservers and
 * then requests every "sticker" favourite. The view model's LiveData feeds results into the
 * adapter, turns errors into dialogs or an empty view, and can close the screen. A refresh flag on
 * the fragment tagged "FAVS" starts a reload. Both the "FAVS" fragment and, when a sticker is
 * picked, the "CHAT" fragment must be in the activity's fragment manager, because they are cast
 * without a null check.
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
import com.melrenia.digital.databinding.FragmentFavouritesStickersBinding
import com.melrenia.digital.model.apientities.chatroom.GetAllFavouritesRequest
import com.melrenia.digital.model.apientities.chatroom.SetFavouriteMessageRequest
import com.melrenia.digital.model.repository.ChatRoomRepository
import com.melrenia.digital.ui.chatroom.ChatRoomFragment
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.persistence.getUserData
import com.melrenia.digital.utils.persistence.getUserToken
import com.melrenia.digital.viewmodel.chatroom.ChatRoomViewModel
import com.melrenia.digital.viewmodel.chatroom.ChatRoomViewModelFactory

/**
 * Argument key that newInstance writes the station id under and onViewCreated reads it back from.
 */
private const val ID_STATION = "user_id"

class FavouritesStickersFragment : Fragment() {

    /**
     * Built lazily on first access through the factory; the repository gets the API service and
     * the app's private preferences file, which is named after the package.
     */
    private val viewModel: ChatRoomViewModel by viewModels {
        val apiService = APIModule.getAPIService()
        val sharedPref = requireContext().getSharedPreferences(
            requireContext().packageName, Context.MODE_PRIVATE
        )
        ChatRoomViewModelFactory(ChatRoomRepository(apiService, sharedPref))
    }

    private var _binding: FragmentFavouritesStickersBinding? = null
    /**
     * Throws if used before onCreateView has set the backing field.
     */
    private val binding get() = _binding!!

    lateinit var chatAdapter: FavouritesAdapter
    /**
     * Last list received from the server, kept alongside the adapter's copy.
     */
    var allMsgFavourites: List<SetFavouriteMessageRequest>? = null
    private lateinit var listAdapterObserver: RecyclerView.AdapterDataObserver

    /**
     * Filled from preferences in onViewCreated before any request goes out.
     */
    private var token = ""
    /**
     * Holds -1 until onViewCreated runs; getInt also returns -1 when the argument is missing.
     */
    var stationId: Int? = -1

    companion object {
        /**
         * Puts the station id in the arguments bundle so it survives fragment recreation.
         */
        @JvmStatic
        fun newInstance(stationId: Int) =
            FavouritesStickersFragment().apply {
                arguments = Bundle().apply {
                    putInt(ID_STATION, stationId)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentFavouritesStickersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sharedPref = requireContext().getSharedPreferences(
            requireContext().packageName, Context.MODE_PRIVATE
        )
        token = sharedPref.getUserToken()

        trackScreen("FavoriteChatroom - Stickers", binding.rvMsgFavourites)
        stationId = arguments?.getInt(ID_STATION, -1)!!


        // The data, error and chatroomStatus observers hide this loader.
        LoadingView.showDialog(requireContext(),false,"")

        // A play tap goes to an empty handler. A sticker tap first pops this screen, then hands
        // the sticker to the ChatRoomFragment tagged "CHAT".
        chatAdapter = FavouritesAdapter(
            { message, position ->
                onButtonPlayClicked(message.toString(),position)
            },{ sticker ->
                requireActivity().onBackPressed()
                (requireActivity().supportFragmentManager.findFragmentByTag("CHAT") as ChatRoomFragment).run {
                    sendSticker(sticker)
                }
            }
        )

        val layoutManager = LinearLayoutManager(requireContext())

        binding.rvMsgFavourites.layoutManager = layoutManager
        // Turning off change animations lets row updates redraw in place without a cross-fade; the
        // cast assumes the default animator.
        binding.rvMsgFavourites.setHasFixedSize(true)
        binding.rvMsgFavourites.adapter = chatAdapter
        (binding.rvMsgFavourites.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // Scrolls to the first inserted row, so after the first load (inserted at 0) the top of
        // the list is shown.
        listAdapterObserver = object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                binding.rvMsgFavourites.scrollToPosition(positionStart)
            }
        }
        chatAdapter.registerAdapterDataObserver(listAdapterObserver)
        // Runs after chatAdapter is assigned, because the list observer submits into it.
        setupObservers()

        // Fetches all sticker favourites as one page: offset 0, at most 1000 items.
        val requestFavourites = GetAllFavouritesRequest(
            idPlaza = stationId!!,
            typeMessage = "sticker",
            offset = 0,
            limit = 1000
        )

        viewModel.getAllFavourites(token,requestFavourites)
    }

    /**
     * Wires the refresh flag, list results, error codes and chat room status to the UI; it needs
     * the view lifecycle owner, so it can only run from onViewCreated onward.
     */
    private fun setupObservers() {
        (requireActivity().supportFragmentManager.findFragmentByTag("FAVS") as FavouritesMsgFragment)
            .refresh.observe(viewLifecycleOwner) {
            // When the flag is true it reloads, then posts false to consume it; the resulting
            // false emission does nothing.
            if(it){
                LoadingView.showDialog(requireContext(),false,"")
                stationId?.let { id ->
                    val requestFavourites= GetAllFavouritesRequest(
                        idPlaza = id,
                        typeMessage = "sticker",
                        offset = 0,
                        limit = 1000
                    )
                    viewModel.getAllFavourites(token,requestFavourites)
                }

                (requireActivity().supportFragmentManager.findFragmentByTag("FAVS") as FavouritesMsgFragment).refresh.postValue(false)
            }
        }
        // A successful load hides the loader and the empty-state layout, then stores and shows the
        // list.
        viewModel.getAllMessagesFavourites.observe(viewLifecycleOwner) {
            LoadingView.hideDialog()
            binding.noContent.noContendLy.visibility = View.GONE

            allMsgFavourites = it.data
            chatAdapter.submitList(it.data)
        }

        // Every error hides the loader and then branches on the network code.
        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            LoadingView.hideDialog()

            // On an unauthorized session, the positive button signs out of Firebase, closes the
            // dialog, goes back, and opens the social login screen; the negative button does
            // nothing.
            if (it == NetworkCodes.UNAUTHORIZED) {
                val dialog = BasicDialog().apply {
                    title = getString(R.string.reauth_title)
                    message = getString(R.string.reauth_message)
                    positive = getString(R.string.reauth_agree)
                }
                dialog.clickListener = object : BasicDialog.DialogClickListener {
                    override fun onPositiveClick() {
                        Firebase.auth.signOut()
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
            } else if (it == NetworkCodes.EMPTY) {
                binding.noContent.noContendLy.visibility = View.VISIBLE
            } else {
                // For any other code, retry shows the loader again and sends the same sticker
                // request, and cancel only closes the dialog.
                val dialog = BasicDialog().apply {
                    title = getString(R.string.attention)
                    message = getString(R.string.ne_try_later)
                    positive = getString(R.string.retry)
                    negative = getString(R.string.cancel)
                }
                dialog.clickListener = object : BasicDialog.DialogClickListener {
                    override fun onPositiveClick() {
                        dialog.dismiss()
                        LoadingView.showDialog(requireContext(),false,"")
                        viewModel.getAllFavourites(token, GetAllFavouritesRequest(idPlaza = stationId!!, typeMessage = "sticker", offset = 0, limit = 1000))
                    }

                    override fun onNegativeClick() {
                        dialog.dismiss()
                    }
                }
                dialog.show(childFragmentManager, null)
            }
        }

        // A false chat room status closes this screen.
        viewModel.chatroomStatus.observe(viewLifecycleOwner){
            if(!it){
                LoadingView.hideDialog()
                requireActivity().onBackPressed()
            }
        }
    }

    private fun onButtonPlayClicked(message: String?, position: Int) {

    }

    /**
     * Sends only when user data is stored; the timestamp is the current epoch time in
     * milliseconds, passed as a string.
     */
    private fun sendSticker(sticker : String){
        val timestamp = System.currentTimeMillis()
        val sharedPref = requireContext().getSharedPreferences(
            requireContext().packageName, Context.MODE_PRIVATE
        )

        val user = sharedPref?.getUserData()
        user?.let {
            viewModel.sendSticker(stationId = stationId!!,urlSticker = sticker,userData = user,timestamp = timestamp.toString(),sessionToken = token)
        }
    }

}
