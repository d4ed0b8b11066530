/*
 * Shows a station's promotions as a list inside a parent StationsFragment. Each id the parent
 * emits on idPlazaObservable triggers a request through PromotionsViewModel. The resulting
 * promotionsList state is drawn as the list, a loading dialog, the parent's no-connection screen
 * or a retry dialog. Tapping a promo opens WebViewPromosActivity with its url, and scrolling the
 * list collapses or expands the host MainActivity's player bar.
 */
package com.melrenia.digital.ui.stations

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.adapter.promotions.PromotionsAdapter
import com.melrenia.digital.databinding.FragmentStationContentPromosBinding
import com.melrenia.digital.model.entities.home.Promo
import com.melrenia.digital.model.repository.PromotionsRepository
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.promociones.WebViewPromosActivity
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.player.PlayerBarStatus
import com.melrenia.digital.utils.resource_state.ResourceState
import com.melrenia.digital.utils.view_extensions.hide
import com.melrenia.digital.utils.view_extensions.show
import com.melrenia.digital.viewmodel.promotions.PromotionsViewModel
import com.melrenia.digital.viewmodel.promotions.PromotionsViewModelFactory

class StationContentPromosFragment : Fragment() {

    private var _binding: FragmentStationContentPromosBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because the backing field is null.
     */
    private val binding get() = _binding!!

    /**
     * Set true on a Loading state while the fragment is visible, and cleared on Success or Error.
     */
    private var hasActiveLoader: Boolean = false

    var idPlaza: Int? = null

    private lateinit var promoAdapter: PromotionsAdapter

    /**
     * Scoped to this fragment, so the factory builds the repository once per fragment instance.
     */
    internal val promosViewModel: PromotionsViewModel by viewModels {
        PromotionsViewModelFactory(
            PromotionsRepository(APIModule.getAPIService())
        )
    }

    /**
     * Limits the loading dialog to the first Loading state after each plaza id. A retry from the
     * error dialog finds it already false, so no loader appears for the retry.
     */
    private var isFirstTime = true

    companion object {
        @JvmStatic
        fun newInstance() = StationContentPromosFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentStationContentPromosBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val name = (parentFragment as? StationsFragment)?.stationProfileData?.profileData?.name ?: "Unknown"
        val screenName = "StationProfile - $name - Todo"
        trackScreen(screenName, binding.rvPromotions)

        initAdapter()
        setupObservers()
        // Collapse the player bar while scrolling down, expand it while scrolling up
        binding.rvPromotions.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // A positive dy means the list is scrolling down. Checking PlayerBarStatus first
                // avoids calling collapse or expand again on every scroll frame once the bar is
                // already in that state.
                if (dy > 0 && !PlayerBarStatus.isCollapsed()) {
                    (requireActivity() as MainActivity).collapsePlayer()
                } else if (dy < 0 && PlayerBarStatus.isCollapsed()) {
                    (requireActivity() as MainActivity).expandPlayer()
                }
            }
        })
    }

    private fun setupObservers() {
        (parentFragment as StationsFragment).idPlazaObservable.observe(viewLifecycleOwner) { idPlaza ->
            isFirstTime = true
            // Kept in a field so the retry button can reissue the request for the same plaza.
            this.idPlaza = idPlaza
            promosViewModel.getPromotionListByStation(this.idPlaza)
        }

        promosViewModel.promotionsList.observe(viewLifecycleOwner) { promoResource ->
            when (promoResource) {
                is ResourceState.Success -> {
                    hasActiveLoader = false
                    LoadingView.hideDialog()
                    // The !! requires Success to carry data. An empty list only hides the
                    // RecyclerView; the adapter keeps whatever it last showed.
                    if (promoResource.data!!.isNotEmpty()) {
                        binding.rvPromotions.show()
                        promoAdapter.submitList(promoResource.data)
                    } else {
                        binding.rvPromotions.hide()
                    }
                }
                is ResourceState.Error -> {
                    hasActiveLoader = false
                    LoadingView.hideDialog()
                    // A missing network takes precedence over the server message. The dialog
                    // appears only while this fragment is visible, so a hidden tab raises none.
                    if (!MVSApp.isNetworkAvailable()) {
                        (parentFragment as StationsFragment).showNoConnection()
                    } else if (this.isVisible) {
                        val basicDialog = BasicDialog()
                        basicDialog.title = getString(R.string.attention)
                        basicDialog.message = promoResource.message
                                ?: getString(R.string.ne_server_error)
                        basicDialog.positive = getString(R.string.retry)
                        basicDialog.negative = getString(R.string.cancel)
                        basicDialog.clickListener = object : BasicDialog.DialogClickListener {
                            override fun onPositiveClick() {
                                // Reads idPlaza when the button is clicked, so it uses the latest
                                // plaza id even if the id changed after the dialog opened.
                                promosViewModel.getPromotionListByStation(idPlaza)
                                basicDialog.dismiss()
                            }

                            override fun onNegativeClick() {
                                basicDialog.dismiss()
                            }
                        }
                        // Using childFragmentManager attaches the dialog to this fragment rather
                        // than to the activity.
                        basicDialog.show(childFragmentManager, null)
                    }
                }
                is ResourceState.Loading -> {
                    if (this.isVisible) hasActiveLoader = true

                    if (isFirstTime) {
                        LoadingView.showDialog(requireContext(), false, "")
                        isFirstTime = false
                    }
                }
            }
        }
    }

    private fun initAdapter() {
        binding.rvPromotions.layoutManager = LinearLayoutManager(requireContext())
        // Each item click hands its Promo to startWebView.
        promoAdapter = PromotionsAdapter { promo -> startWebView(promo) }
        binding.rvPromotions.adapter = promoAdapter
    }

    private fun startWebView(promo: Promo) {
        val promotionIntent = Intent(requireContext(), WebViewPromosActivity::class.java)
        // The activity receives only the promo's url under KEY_URL_PROMO.
        promotionIntent.putExtra(WebViewPromosActivity.KEY_URL_PROMO, promo.url)
        startActivity(promotionIntent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to stop it holding the
        // destroyed view hierarchy.
        _binding = null
    }
}
