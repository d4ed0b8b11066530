/*
 * Shows a list of favourite image messages for a station and handles failures when loading them.
 * newInstance stores the station id in the arguments, and onViewCreated reads it back along with
 * the user token. onViewCreated then builds the adapter and RecyclerView and registers the
 * observers before asking the view model for favourites of type "image". Replies go to the
 * adapter, and error codes lead to a re-login dialog, an empty-state layout or a retry dialog. A
 * fragment tagged "FAVS" in the activity can ask for a reload through its refresh LiveData, and
 * this fragment resets that flag to false after reloading.
 */
package com.melrenia.digital.ui.favourites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.R
import com.melrenia.digital.adapter.chatroom.FavouritesAdapter
import com.melrenia.digital.databinding.FragmentFavouritesImagesBinding
import com.melrenia.digital.model.apientities.chatroom.GetAllFavouritesRequest
import com.melrenia.digital.model.apientities.chatroom.SetFavouriteMessageRequest
import com.melrenia.digital.model.repository.ChatRoomRepository
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.dialog.BasicDialog.DialogClickListener
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.persistence.getUserToken
import com.melrenia.digital.viewmodel.chatroom.ChatRoomViewModel
import com.melrenia.digital.viewmodel.chatroom.ChatRoomViewModelFactory

/**
 * Both newInstance and onViewCreated use this key, so they must keep agreeing on it whatever its
 * text is.
 */
private const val ID_STATION = "user_id"

class FavouritesImagesFragment : Fragment() {
    private var _binding: FragmentFavouritesImagesBinding? = null
    /**
     * Non-null view only between onCreateView and the end of the view's life. Reading it outside
     * that span throws.
     */
    private val binding get() = _binding!!

    /**
     * Keeps the last list delivered by getAllMessagesFavourites.
     */
    var allMsgFavourites: List<SetFavouriteMessageRequest>? = null

    lateinit var chatAdapter: FavouritesAdapter

    private lateinit var listAdapterObserver: RecyclerView.AdapterDataObserver

    /**
     * The factory runs lazily on first access, which happens in onViewCreated, so requireContext
     * is valid there. The repository reads the app-private preferences named after the package.
     */
    private val viewModel: ChatRoomViewModel by viewModels {
        val apiService = APIModule.getAPIService()
        val prefs = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)

        val repository = ChatRoomRepository(apiService, prefs)

        ChatRoomViewModelFactory(repository)
    }

    /**
     * Replaced in onViewCreated. If the argument is missing, getInt returns -1 and that value is
     * used as is.
     */
    var stationId: Int? = -1

    /**
     * Filled from preferences in onViewCreated before any request sends it.
     */
    private var token = ""
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFavouritesImagesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sp = requireContext().getSharedPreferences(
            requireContext().packageName,
            Context.MODE_PRIVATE
        )
        token = sp.getUserToken()

        trackScreen("FavoriteChatroom - Imágenes", binding.rvMsgFavourites)
        // The !! throws when the fragment was created without arguments. After this line stationId
        // is never null, so the let below always runs.
        stationId = arguments?.getInt(ID_STATION, -1)!!
        stationId?.let {
            LoadingView.showDialog(requireContext(), false, "")
            // The adapter must be assigned before setupObservers, because the response observer
            // calls chatAdapter.submitList. Otherwise a lateinit access error would be thrown.
            chatAdapter = FavouritesAdapter(
                { idMessage, position ->
                    onButtonPlayClicked(idMessage.toString(), position)
                })

            val mLayoutManager: LinearLayoutManager = LinearLayoutManager(requireContext())
            binding.rvMsgFavourites.layoutManager = mLayoutManager
            binding.rvMsgFavourites.setHasFixedSize(true)
            binding.rvMsgFavourites.adapter = chatAdapter
            (binding.rvMsgFavourites.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            // When submitList inserts rows, the list scrolls to the first new one. For example, 3
            // rows added at position 0 scroll to the top.
            listAdapterObserver = object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    binding.rvMsgFavourites.scrollToPosition(positionStart)
                }
            }

            chatAdapter.registerAdapterDataObserver(listAdapterObserver)

            // Observers are registered before the first request so its reply and any error are
            // handled.
            setupObservers()
            val request = GetAllFavouritesRequest(it, "image", 1000, 0)

            viewModel.getAllFavourites(token, request)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(stationId: Int) =
            FavouritesImagesFragment().apply {
                arguments = Bundle().apply {
                    putInt(ID_STATION, stationId)
                }
            }
    }

    private fun setupObservers() {
        // The parent favourites fragment signals through "refresh" when the list has to be reloaded
        val fragment = requireActivity().supportFragmentManager.findFragmentByTag("FAVS") as FavouritesMsgFragment
        fragment.refresh.observe(viewLifecycleOwner, Observer { refresh ->
            if (refresh) {
                LoadingView.showDialog(requireContext(), false, "")
                stationId?.let {
                    val request = GetAllFavouritesRequest(it, "image", 1000, 0)

                    viewModel.getAllFavourites(token, request)
                }
                val favouritesFragment =
                    requireActivity().supportFragmentManager.findFragmentByTag("FAVS") as FavouritesMsgFragment
                // Posting false keeps the value from starting another reload when the flag is
                // observed again, for example after the view is recreated.
                favouritesFragment.refresh.postValue(false)
            }
        })

        // A successful reply hides the loader and any empty-state layout left by an earlier EMPTY
        // error.
        viewModel.getAllMessagesFavourites.observe(viewLifecycleOwner, { response ->
            LoadingView.hideDialog()
            binding.noContent.noContendLy.visibility = View.GONE
            allMsgFavourites = response.data
            chatAdapter.submitList(response.data)
        })

        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer {
            LoadingView.hideDialog()
            // UNAUTHORIZED signs the user out of Firebase and leaves this screen with a back
            // press. It then opens LoginSocialActivity from the dialog's activity.
            if (it == NetworkCodes.UNAUTHORIZED) {
                val basicDialog = BasicDialog()
                basicDialog.title = getString(R.string.reauth_title)
                basicDialog.message = getString(R.string.reauth_message)
                basicDialog.positive = getString(R.string.reauth_agree)
                // The negative handler does nothing, and no negative label is set for this dialog.
                basicDialog.clickListener = object : DialogClickListener {
                    override fun onPositiveClick() {
                        Firebase.auth.signOut()

                        basicDialog.dismiss()

                        basicDialog.requireActivity().onBackPressed()

                        val intent = Intent(
                            basicDialog.requireActivity(),
                            LoginSocialActivity::class.java
                        )
                        basicDialog.startActivity(intent)
                    }

                    override fun onNegativeClick() {
                    }
                }
                basicDialog.show(childFragmentManager, null)
            } else if (it == NetworkCodes.EMPTY) {
                binding.noContent.noContendLy.visibility = View.VISIBLE
            } else {
                val basicDialog = BasicDialog()
                basicDialog.title = getString(R.string.attention)
                basicDialog.message = getString(R.string.ne_try_later)
                basicDialog.positive = getString(R.string.retry)
                basicDialog.negative = getString(R.string.cancel)
                // Retry dismisses the dialog and sends the request again; cancel only dismisses.
                basicDialog.clickListener = object : DialogClickListener {
                    override fun onPositiveClick() {
                        basicDialog.dismiss()
                        LoadingView.showDialog(requireContext(), false, "")
                        // Uses the same request as the first load, and shows the loader again
                        // before sending it.
                        stationId?.let { viewModel.getAllFavourites(token, GetAllFavouritesRequest(it, "image", 1000, 0)) }
                    }

                    override fun onNegativeClick() {
                        basicDialog.dismiss()
                    }
                }
                basicDialog.show(childFragmentManager, null)
            }
        })
    }

    private fun onButtonPlayClicked(message: String, position: Int) {

    }
}
