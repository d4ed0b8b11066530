/*
 * Shows a talent's interviews as a paged list with ads, using the activity-scoped view model. The
 * talent's program is resolved in stages: getProgramByTalent yields a slug, getProgramContent can
 * resolve a program id, and once a slug is known, pages of interviews are requested. Each observer
 * records its stage in slug or idProgram, and loadInterviewsInfo uses them to pick the next
 * request. shouldLoadMoreInterviews and page control paging. Both stop when a page says nothing
 * more is coming or no content exists, and both reset when reloadingList emits true.
 */
package com.melrenia.digital.ui.external_profile

import android.content.Context.MODE_PRIVATE
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.R
import com.melrenia.digital.adapter.interviews.InterviewsAdapter
import com.melrenia.digital.databinding.FragmentTalentInterviewsBinding
import com.melrenia.digital.model.apientities.interviews.UserInterviewRequest
import com.melrenia.digital.model.entities.interviews.Interviews
import com.melrenia.digital.model.repository.ExternalUserRepository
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
import com.melrenia.digital.utils.view_extensions.hide
import com.melrenia.digital.utils.view_extensions.show
import com.melrenia.digital.viewmodel.external_profile.ExternalProfileViewModel
import com.melrenia.digital.viewmodel.external_profile.ExternalProfileViewModelFactory

class TalentInterviewsFragment : Fragment() {

    private var _binding: FragmentTalentInterviewsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so the state and error LiveData are shared with every other fragment
     * that uses activityViewModels with this type.
     */
    private val viewModel: ExternalProfileViewModel by activityViewModels {
        ExternalProfileViewModelFactory(
            ExternalUserRepository(
                APIModule.getAPIService(),
                requireContext().getSharedPreferences(requireContext().packageName, MODE_PRIVATE)
            )
        )
    }

    private lateinit var interviewsAdapter: InterviewsAdapter
    /**
     * 0 means no user id was passed, and loadInterviewsInfo then does nothing.
     */
    private var userId = 0
    private var station = 0
    /**
     * The gate for every page request. showAdInList turns it off and reloadingList turns it back
     * on.
     */
    private var shouldLoadMoreInterviews = true
    /**
     * The page number sent as the offset of the next request. It starts at 1.
     */
    private var page = 1
    /**
     * null means the program is not resolved yet, or the lookup failed for lack of connection. An
     * empty value means the talent has no program.
     */
    private var slug: String? = null
    /**
     * null means not resolved, or resolution failed. 0 means no program. It is sent as 0 when
     * null.
     */
    private var idProgram: Int? = null
    private var slugLive = ""

    companion object {
        @JvmStatic
        fun newInstance(userId: Int, stationId: Int): TalentInterviewsFragment {
            val fragment = TalentInterviewsFragment()
            val bundle = Bundle()
            bundle.putInt("user_id", userId)
            bundle.putInt("station_id", stationId)

            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            userId = it.getInt("user_id", 0)
            station = it.getInt("station_id", 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTalentInterviewsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackScreen("ExternalUserProfile - Entrevistas", binding.rvInterviews)
        interviewsAdapter = InterviewsAdapter()
        // Falls back to an empty list when no interview ad banners are loaded.
        val interviewData = AdData.instance.adBannersData?.interviewProgramProfile ?: ArrayList()
        interviewsAdapter.setAdList(interviewData)
        binding.rvInterviews.adapter = interviewsAdapter

        // A tap plays the interview's video URL. Items without a URL do nothing.
        interviewsAdapter.onItemClick = { interviews ->
            interviews.url?.let { videoURL ->
                (activity as MainActivity).goToPlayYoutubeVideo(videoURL)
            }
        }

        // A long press hands the interview, with this station, to the activity's content manager.
        interviewsAdapter.onPressAndHold = { interviews ->
            interviews.url?.let { videoURL ->
                val request = UserInterviewRequest(interviews.id, station, interviews.link, videoURL)
                (activity as MainActivity).manageContent(ContentResource.InterviewContent(request))
            }
        }

        binding.rvInterviews.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Request the next page once the list has been scrolled to its end
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Runs only when scrolling has stopped at the bottom. Paging continues only if
                    // shouldLoadMoreInterviews is still true.
                    loadTalentInterviews()
                }
            }
        })

        binding.noConnectionLy.layoutNoConnectionSimple.setOnClickListener { loadInterviewsInfo() }
        setupObservers()
        // onResume also calls loadInterviewsInfo, so this call matters only when the view is
        // already visible at this point.
        if (isVisible)
            loadInterviewsInfo()
    }

    override fun onResume() {
        super.onResume()
        loadInterviewsInfo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setupObservers() {
        viewModel.reloadingList.observe(viewLifecycleOwner) { reload ->
            if (reload == true) {
                // Starts the list over from the first page and allows paging again.
                page = 1
                shouldLoadMoreInterviews = true
                interviewsAdapter.clearList()
            }
        }

        viewModel.slugProgram.observe(viewLifecycleOwner) { slugProgram ->
            when {
                // An empty slug means the talent has no program. Paging stops, and the list shows
                // the no-content message or an ad.
                slugProgram.isEmpty() -> {
                    slug = ""
                    showAdInList()
                }
                // "NO_CONNECTION" resets the slug to null, so the next loadInterviewsInfo starts
                // the program lookup again.
                slugProgram == "NO_CONNECTION" -> {
                    slug = null
                    setVisibility(error = true)
                }
                else -> {
                    // Drops the text from the last dot onward, so "abc.xyz" becomes "abc". A value
                    // with no dot is kept whole.
                    slug = slugProgram.substringBeforeLast(".")
                    loadTalentInterviews()
                }
            }
        }

        viewModel.idProgram.observe(viewLifecycleOwner) { value ->

            when (value) {
                -1 -> {
                    idProgram = null
                    setVisibility(error = true)
                }
                0 -> {
                    idProgram = 0
                    showAdInList()
                }
                else -> {
                    idProgram = value
                    // Requests only while still on the first page, so a repeated id does not
                    // trigger extra page loads.
                    if (page == 1)
                        loadTalentInterviews()
                }
            }

        }

        viewModel.programInterviews.observe(viewLifecycleOwner) { resource ->
            when (resource) {
                is ResourceState.Loading -> {
                    setVisibility(true)
                }
                is ResourceState.Success -> {
                    val interviewResponse = resource.data
                    // A null or empty page ends paging through showAdInList.
                    if (interviewResponse != null && interviewResponse.content.isNotEmpty()) {
                        binding.noContent.apply {
                            noContendLy.hide()
                            // Decides from the current page and the response whether another page
                            // may follow. The adapter is told when the list is complete.
                            shouldLoadMoreInterviews =
                                InterviewsAdapter.shouldLoadMoreItems(page, interviewResponse)
                            // Every item's video URL also serves as its link and play URL, and the
                            // medium-quality YouTube thumbnail is derived from it.
                            val interviews = interviewResponse.content.map { itemInterviews ->
                                Interviews(
                                    id = itemInterviews.id_noticia,
                                    image = YouTubeUtils.getMQImageFromVideo(itemInterviews.videoUrl),
                                    link = itemInterviews.videoUrl,
                                    date = itemInterviews.fecha,
                                    url = itemInterviews.videoUrl
                                )
                            }
                            interviewsAdapter.updateList(
                                interviews, !shouldLoadMoreInterviews
                            )
                        }
                        setVisibility(success = true)
                    } else {
                        showAdInList()
                    }
                    // page advances only while more pages are expected, so a finished list keeps
                    // its last number.
                    if (shouldLoadMoreInterviews)
                        page += 1
                }
                else -> {
                    // With a network code, only NO_CONNECTION shows the error view. Other codes
                    // hide the list, the spinner and the error view. Without a code, paging ends
                    // as if there were no content.
                    resource.netWorkCode?.let {
                        setVisibility(error = it == NetworkCodes.NO_CONNECTION)
                    } ?: showAdInList()
                }
            }

        }

        // Only UNAUTHORIZED is handled here: it signs out, leaves the screen and opens the login.
        viewModel.errorBlockUserLiveData.observe(viewLifecycleOwner) { netWorkCode ->
            if (netWorkCode == NetworkCodes.UNAUTHORIZED) {
                BasicDialog().apply {
                    title = this@TalentInterviewsFragment.getString(R.string.reauth_title)
                    message = this@TalentInterviewsFragment.getString(R.string.reauth_message)
                    positive = this@TalentInterviewsFragment.getString(R.string.reauth_agree)
                    clickListener = object : BasicDialog.DialogClickListener {
                        override fun onPositiveClick() {
                            Firebase.auth.signOut()
                            dismiss()
                            requireActivity().onBackPressed()
                            startActivity(
                                Intent(
                                    requireActivity(),
                                    LoginSocialActivity::class.java
                                )
                            )
                        }

                        override fun onNegativeClick() {}
                    }
                }.show(childFragmentManager, null)
            }
        }
    }

    /**
     * Needs slug to be set whenever paging is still allowed, because of the !! operator. A null
     * idProgram is sent as 0.
     */
    private fun loadTalentInterviews() {

        if (shouldLoadMoreInterviews) {
            viewModel.getInterviewsData(
                slug = slug!!,
                idProgram = idProgram ?: 0,
                offset = page,
                code = 66
            )
        }
    }

    /**
     * Picks the next stage. With no slug it looks up the talent's program. With a non-empty slug
     * but no id it resolves the program content. Once both are known it requests a page. An empty
     * slug with no id does nothing.
     */
    private fun loadInterviewsInfo() {
        if (shouldLoadMoreInterviews && userId != 0) {

            when {
                slug == null -> viewModel.getProgramByTalent(idTalent = userId, idPlaza = station)
                idProgram == null -> if (slug!!.isNotEmpty()) viewModel.getProgramContent(
                    slug = slug!!
                )
                else -> loadTalentInterviews()
            }
        }
    }


    /**
     * Ends paging. An empty list shows the no-content texts, and a list with items gets an ad
     * appended at its end.
     */
    private fun showAdInList() {
        shouldLoadMoreInterviews = false
        if (interviewsAdapter.itemCount == 0) {
            binding.noContent.apply {
                textView7.text = getString(R.string.title_no_content_text_external)
                tvMessageInfo.text = getString(R.string.no_content_text_external)
                noContendLy.show()
            }
        } else {
            interviewsAdapter.addAdToEnd()
        }
        setVisibility(success = true)
    }

    /**
     * Each state defaults to false. The list becomes INVISIBLE rather than GONE, so it keeps its
     * space in the layout.
     */
    private fun setVisibility(loading: Boolean = false, success: Boolean = false, error: Boolean = false) {
        binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        binding.rvInterviews.visibility = if (success) View.VISIBLE else View.INVISIBLE
        binding.noConnectionLy.layoutNoConnectionSimple.visibility = if (error) View.VISIBLE else View.GONE
    }

}
