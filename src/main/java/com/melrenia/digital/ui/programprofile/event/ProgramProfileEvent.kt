/*
 * Shows a program's events as a paged list of video cards, one page at a time, and reloads when
 * the list reaches its bottom. It uses a ProgramsViewModel shared with the hosting activity. The
 * fragment asks for a page through loadMoreEvents and reads the result from the programEvents
 * LiveData, where each page is turned into Interviews items and added to the adapter. Three fields
 * control paging: page, shouldLoadMoreItems and isLoadingPage. They allow only one request at a
 * time, and they stop requests after the last page, an empty page or an error without a network
 * code. An unauthorized error opens a dialog that signs the user out and sends them to login.
 */
package com.melrenia.digital.ui.programprofile.event

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.R
import com.melrenia.digital.adapter.interviews.InterviewsAdapter
import com.melrenia.digital.databinding.FragmentEventsOfProgramBinding
import com.melrenia.digital.model.apientities.events.UserEventRequest
import com.melrenia.digital.model.entities.interviews.Interviews
import com.melrenia.digital.model.repository.ProgramsRepository
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.utils.ads.AdData
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.html.YouTubeUtils
import com.melrenia.digital.utils.link.ContentResource
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.resource_state.ResourceState
import com.melrenia.digital.viewmodel.programs.ProgramsViewModel
import com.melrenia.digital.viewmodel.programs.ProgramsViewModelFactory

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ProgramProfileEvent : Fragment() {
    private var _binding: FragmentEventsOfProgramBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the activity, so the other profile tabs share it. The factory lambda runs only if
     * the activity has no instance yet.
     */
    private val viewModel: ProgramsViewModel by activityViewModels {
        val apiService = APIModule.getAPIService()
        val sharedPreferences: SharedPreferences =
            requireContext().getSharedPreferences(
                requireContext().packageName,
                Context.MODE_PRIVATE
            )
        val repository = ProgramsRepository(apiService, sharedPreferences)
        ProgramsViewModelFactory(repository)
    }

    /**
     * Zero means not yet resolved. It is fetched on the first long press that has a URL, then
     * reused.
     */
    private var idPlaza = 0
    /**
     * The next page to request. It goes up only after a successful page when more items are
     * expected.
     */
    private var page = 1
    private lateinit var eventsAdapter: InterviewsAdapter
    private var shouldLoadMoreItems = true
    private var isLoadingPage = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEventsOfProgramBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val programName: String = viewModel.programProfile?.name ?: "Unknown"
        val screenName = "ProgramProfile - $programName - Eventos"
        trackScreen(screenName, binding.rvInterviews)

        eventsAdapter = InterviewsAdapter()
        eventsAdapter.setAdList(AdData.instance.adBannersData?.programProfile ?: arrayListOf())
        binding.rvInterviews.adapter = eventsAdapter

        binding.rvInterviews.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Fires once the list is idle at its bottom edge. Repeat triggers are ignored
                // through shouldLoadMoreItems and while a request is still loading.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadMoreEvents()
                }
            }
        })

        eventsAdapter.onItemClick = { event ->
            // Verificar que videoURl no sea nulo antes de navegar al reproductor
            event.url?.let {
                (activity as MainActivity).goToPlayYoutubeVideo(it)
            }
        }

        eventsAdapter.onPressAndHold = { event ->
            // Verificar que videoURl no sea nulo
            event.url?.let {
                // If the lookup also returns 0, it is called again on the next long press.
                if (idPlaza == 0) idPlaza = viewModel.getIdPlazaByFrequency()
                val request =
                    UserEventRequest(event.id, idPlaza, event.link, it)
                (activity as MainActivity).manageContent(ContentResource.EventContent(request))
            }
        }

        binding.noConnectionLy.layoutNoConnectionSimple.setOnClickListener {
            loadMoreEvents()
        }


        // A reload clears the list and reopens paging from page 1, but it requests nothing by
        // itself. The next load comes from the scroll listener, the retry view or the startup
        // coroutine.
        viewModel.reloadingList.observe(viewLifecycleOwner) { reload ->
            if (reload == true) {
                page = 1
                shouldLoadMoreItems = true
                eventsAdapter.clearList()
            }
        }
        // A new view starts with an empty adapter, so paging restarts and the result cached
        // from the previous view is not replayed.
        page = 1
        shouldLoadMoreItems = true
        isLoadingPage = false
        // LiveData sends its current value as soon as the observer is added. For example, if the
        // last view left a Success here, that same object arrives first and is skipped because it
        // matches by identity. staleState is then cleared, so every later delivery, even an
        // identical one, is handled.
        var staleState = viewModel.programEvents.value
        viewModel.programEvents.observe(viewLifecycleOwner) { state ->
            val skip = staleState != null && state === staleState
            staleState = null
            if (skip) return@observe
            // Any final state allows the next request, including errors, so the retry click can
            // work again.
            if (state !is ResourceState.Loading) isLoadingPage = false
            when (state) {
                is ResourceState.Loading -> setVisibility(loading = true)

                is ResourceState.Success -> {
                    val eventsResponse = state.data
                    if (eventsResponse != null) {
                        if (eventsResponse.content.isNotEmpty()) {
                            // The adapter's helper decides from the page number and the response
                            // whether more pages remain. Its result is also passed to updateList
                            // to mark the last page.
                            shouldLoadMoreItems = InterviewsAdapter.shouldLoadMoreItems(
                                page,
                                eventsResponse
                            )
                            // The video URL fills image, link and url, and the thumbnail is
                            // derived from it.
                            val list = eventsResponse.content.map { eventContent ->
                                Interviews(
                                    id = eventContent.id_noticia,
                                    image = YouTubeUtils.getMQImageFromVideo(eventContent.videoUrl),
                                    link = eventContent.videoUrl,
                                    date = eventContent.fecha,
                                    url = eventContent.videoUrl
                                )
                            }
                            eventsAdapter.updateList(list, !shouldLoadMoreItems)
                            setVisibility(success = true)
                        } else {
                            showAdInList()
                        }
                    } else {
                        showAdInList()
                    }
                    // If the content was empty or null, showAdInList has already set
                    // shouldLoadMoreItems to false, so page stays the same.
                    if (shouldLoadMoreItems) page++
                }

                else -> {
                    // With a network code, the error view shows only for NO_CONNECTION. Other
                    // codes hide the progress bar, the list and the error view. Without a code, an
                    // ad is shown instead and paging stops.
                    if (state.netWorkCode != null)
                        setVisibility(error = state.netWorkCode == NetworkCodes.NO_CONNECTION)
                    else showAdInList()
                }
            }
        }

        viewModel.errorLiveData.observe(viewLifecycleOwner) { error ->
            if (error == NetworkCodes.UNAUTHORIZED) {
                val dialog = BasicDialog()
                dialog.title = getString(R.string.reauth_title)
                dialog.message = getString(R.string.reauth_message)
                dialog.positive = getString(R.string.reauth_agree)
                dialog.clickListener = object : BasicDialog.DialogClickListener {
                    // Signs out, closes the dialog, goes back from the current screen, then starts
                    // the login activity from the dialog's activity.
                    override fun onPositiveClick() {
                        Firebase.auth.signOut()
                        dialog.dismiss()
                        dialog.requireActivity().onBackPressed()
                        val intent = Intent(dialog.requireActivity(), LoginSocialActivity::class.java)
                        dialog.startActivity(intent)
                    }

                    override fun onNegativeClick() {}
                }
                // The dialog is attached to this fragment's child manager, so it goes with this
                // fragment.
                dialog.show(childFragmentManager, null)
            }
        }

        lifecycleScope.launch {
            // Checks once a second until the shared view model has a program profile, then
            // requests the first page.
            while (viewModel.programProfile == null) {
                delay(1000)
            }
            loadMoreEvents()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun loadMoreEvents() {
        // Sends nothing after the last page or while a request is in flight. isLoadingPage is set
        // here and cleared when the observer gets a non-Loading state.
        if (shouldLoadMoreItems && !isLoadingPage) {
            viewModel.programProfile?.let {
                isLoadingPage = true
                viewModel.getEventsData(viewModel.slugLiveData.value ?: "", it.idProgramMVS, page, 63)
            }
        }
    }

    private fun showAdInList() {
        // Stops paging, then shows a single ad in an empty list or adds an ad after the loaded
        // items.
        shouldLoadMoreItems = false
        if (eventsAdapter.itemCount == 0)
            eventsAdapter.showOneAd()
        else
            eventsAdapter.addAdToEnd()
        setVisibility(success = true)
    }

    /**
     * With no flags set, the progress bar and error view are gone and the list is invisible but
     * keeps its space. While loading, the list stays visible, so the items already loaded remain
     * on screen.
     */
    private fun setVisibility(loading: Boolean = false, success: Boolean = false, error: Boolean = false) {
        binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        binding.rvInterviews.visibility =
            if (success || loading) View.VISIBLE else View.INVISIBLE
        binding.noConnectionLy.layoutNoConnectionSimple.visibility =
            if (error) View.VISIBLE else View.GONE
    }

    companion object {
        @JvmStatic
        fun newInstance() = ProgramProfileEvent()
    }
}
