/*
 * Shows a program's interviews as an endlessly scrolling list with ads, fetching pages through a
 * view model shared with the host activity. Loading starts once the view model has a program
 * profile, and again when the list settles at its bottom or the no-connection layout is tapped.
 * Every request goes through loadMoreInterviews, which uses page, shouldLoadMoreItems and
 * isLoadingPage to allow only one request at a time. Results arrive through the programInterviews
 * observer, which fills the adapter, advances the page, and ends paging with an ad when a page is
 * empty. A reload signal resets paging, and an unauthorized error offers sign-out and the social
 * login screen.
 */
package com.melrenia.digital.ui.programprofile.interview

import android.content.Context
import android.content.Intent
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
import com.melrenia.digital.databinding.FragmentInterviewsOfProgramBinding
import com.melrenia.digital.model.apientities.interviews.UserInterviewRequest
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

class ProgramProfileInterview : Fragment() {
    companion object {
        @JvmStatic
        fun newInstance() = ProgramProfileInterview()
    }

    private lateinit var interviewsAdapter: InterviewsAdapter

    /**
     * The factory runs only when the activity has no instance yet; otherwise the existing shared
     * view model, with its cached LiveData values, is reused.
     */
    private val viewModel: ProgramsViewModel by activityViewModels {
        ProgramsViewModelFactory(
            ProgramsRepository(
                APIModule.rssApiService,
                requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
            )
        )
    }

    /**
     * The next page number to request; it starts at 1 and is increased only after a successful
     * page that still allows more items.
     */
    private var page = 1
    /**
     * Cleared when a page reports no more items or when showAdInList ends paging; set again on
     * reload or when a new view is created.
     */
    private var shouldLoadMoreItems = true
    /**
     * True from the start of a request until a non-loading result arrives, so a second scroll
     * event cannot send an overlapping request.
     */
    private var isLoadingPage = false
    /**
     * Zero means not yet looked up; the first press-and-hold reads it from the view model and
     * keeps it.
     */
    private var idPlaza = 0
    private var slugLive = ""

    private var _binding: FragmentInterviewsOfProgramBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; checkNotNull throws IllegalStateException
     * if it is read outside that window.
     */
    private val binding get() = checkNotNull(_binding)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentInterviewsOfProgramBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val name = viewModel.programProfile?.name ?: "Unknown"
        trackScreen("ProgramProfile - $name - Entrevistas", binding.rvInterviews)
        interviewsAdapter = InterviewsAdapter()
        interviewsAdapter.setAdList(AdData.instance.adBannersData?.programProfile ?: ArrayList())
        binding.rvInterviews.adapter = interviewsAdapter
        binding.rvInterviews.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // canScrollVertically(1) is false when no further downward scroll is possible, and
                // the idle check loads only once the scroll has settled there.
                if (!recyclerView.canScrollVertically(1)) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        loadMoreInterviews()
                    }
                }
            }

        })
        interviewsAdapter.onItemClick = { interview ->
            interview?.let {
                it.url?.let { videoUrl->
                    (activity as MainActivity).goToPlayYoutubeVideo(videoUrl)
                }
            }

        }
        interviewsAdapter.onPressAndHold = { interview ->
            interview?.let {
                interview.url?.let { url->
                    if (idPlaza == 0) {
                        idPlaza = viewModel.getIdPlazaByFrequency()
                    }
                    // The long-pressed interview's id and link, the plaza id and the video url are
                    // handed to the activity as interview content.
                    val interviewRequest =
                        UserInterviewRequest(interview.id, idPlaza, interview.link, url)
                    (activity as MainActivity).manageContent(ContentResource.InterviewContent(interviewRequest))
                }
            }

        }
        binding.noConnectionLy.layoutNoConnectionSimple.setOnClickListener {
            loadMoreInterviews()
        }

        // On reload the list is emptied and paging restarts at page 1; isLoadingPage is left
        // unchanged.
        viewModel.reloadingList.observe(viewLifecycleOwner) {
            if(it == true){
                page = 1
                shouldLoadMoreItems = true
                interviewsAdapter.clearList()
            }
        }

        viewModel.slugLiveData.observe(viewLifecycleOwner) {
            // Null values are ignored, so the last non-null slug is used for the next request.
            slugLive = it ?: return@observe
        }

        // A new view starts with an empty adapter, so paging restarts and the result cached
        // from the previous view is not replayed.
        page = 1
        shouldLoadMoreItems = true
        isLoadingPage = false
        // LiveData hands its current value to a new observer at once. That first delivery is
        // dropped only if it is the same object captured here, and staleState is then cleared so
        // later deliveries always pass.
        var staleState = viewModel.programInterviews.value
        viewModel.programInterviews.observe(viewLifecycleOwner) { resourceState ->
            val skip = staleState != null && resourceState === staleState
            staleState = null
            if (skip) return@observe
            if (resourceState !is ResourceState.Loading) isLoadingPage = false
            // A failure with a network code hides the list and shows the no-connection layout only
            // for NO_CONNECTION; a failure without a code ends paging with an ad.
            if (resourceState is ResourceState.Loading) {
                setVisibility(loading = true)
            } else if (resourceState is ResourceState.Success) {
                val listInterviews = resourceState.data
                if (listInterviews != null && listInterviews.content.isNotEmpty()) {
                    // Decided by the adapter from the current page and this result; its negation
                    // is passed to updateList.
                    shouldLoadMoreItems = InterviewsAdapter.shouldLoadMoreItems(page, listInterviews)
                    interviewsAdapter.updateList(listInterviews.content.map {
                        Interviews(
                            it.id_noticia,
                            YouTubeUtils.getMQImageFromVideo(it.videoUrl),
                            it.videoUrl,
                            date = it.fecha,
                            url = it.videoUrl
                        )
                    }, !shouldLoadMoreItems)
                    setVisibility(success = true)
                } else {
                    //for endless scroll to stop
                    showAdInList()
                }
                // Example: page 1 returns items and more are allowed, so the next request asks for
                // page 2. An empty page leaves page unchanged, because showAdInList has already
                // cleared the flag.
                if (shouldLoadMoreItems) page++
            } else {
                //for endless scroll to stop
                if(resourceState.netWorkCode != null) setVisibility(error = resourceState.netWorkCode == NetworkCodes.NO_CONNECTION) else showAdInList()
            }
        }

        // Only UNAUTHORIZED is handled; other codes are ignored here.
        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            if (it == NetworkCodes.UNAUTHORIZED) {
                val dialog = BasicDialog().apply {
                    title = getString(R.string.reauth_title)
                    message = getString(R.string.reauth_message)
                    positive = getString(R.string.reauth_agree)
                    clickListener = object : BasicDialog.DialogClickListener {
                        override fun onPositiveClick() {
                            // Signs out, closes the dialog, leaves this screen and then opens the
                            // social login activity.
                            Firebase.auth.signOut()
                            dismiss()

                            requireActivity().onBackPressed()
                            val intent = Intent(requireActivity(), LoginSocialActivity::class.java)
                            startActivity(intent)
                        }

                        override fun onNegativeClick() {}
                    }
                }
                dialog.show(childFragmentManager, null)
            }
        }


        // Polls once a second until the shared view model has a program profile, because
        // loadMoreInterviews does nothing without one. The coroutine follows the fragment's
        // lifecycle, not the view's.
        lifecycleScope.launch {
            while (viewModel.programProfile == null) {
                delay(1000)
            }
            loadMoreInterviews()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed view hierarchy is not held while the fragment
        // lives on.
        _binding = null
    }

    private fun loadMoreInterviews() {
        // Both guards must pass; a null program profile makes the call do nothing, without setting
        // isLoadingPage.
        if (shouldLoadMoreItems && !isLoadingPage) {
            viewModel.programProfile?.run {
                isLoadingPage = true
                // Requests the current page for the profile's idProgramMVS using the latest slug
                // seen.
                viewModel.getInterviewsData(slugLive, idProgramMVS, page, 66)
            }
        }
    }

    /**
     * For making endless scroll stop
     */
    private fun showAdInList() {
        // With paging off, later scroll-to-bottom events send no requests until a reload turns it
        // back on.
        shouldLoadMoreItems = false
        // An empty list gets a single ad; otherwise an ad is appended after the existing items.
        if (interviewsAdapter.itemCount == 0) {
            interviewsAdapter.showOneAd()
        } else {
            interviewsAdapter.addAdToEnd()
        }
        setVisibility(success = true)
    }

    private fun setVisibility(
        loading: Boolean = false, success: Boolean = false, error: Boolean = false
    ) {
        binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        // The list stays visible while loading so current items remain on screen; INVISIBLE on
        // error keeps its layout space.
        binding.rvInterviews.visibility = if (success || loading) View.VISIBLE else View.INVISIBLE
        binding.noConnectionLy.layoutNoConnectionSimple.visibility =
            if (error) View.VISIBLE else View.GONE
    }
}
