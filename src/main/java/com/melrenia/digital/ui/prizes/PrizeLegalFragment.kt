/*
 * Shows a prize's terms and conditions. newInstance packs the prize's title, image URL and terms
 * into the arguments bundle. onCreate reads them back and logs a screen event. onViewCreated
 * tracks the screen, loads the image with Glide and renders the terms as HTML.
 */
package com.melrenia.digital.ui.prizes

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melrenia.digital.R
import com.melrenia.digital.databinding.FragmentPrizeLegalBinding
import com.melrenia.digital.model.entities.prizes.Prize
import com.melrenia.digital.utils.analytics.screenEvent
import com.melrenia.digital.utils.analytics.trackScreen

class PrizeLegalFragment : Fragment() {

    private var image: String? = null
    private var title: String? = null
    private var terms: String? = null

    private var _binding: FragmentPrizeLegalBinding? = null
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments all three fields stay null. A missing key or a null value in the
        // bundle yields an empty string instead.
        arguments?.let {
            image = it.getString("IMAGE", "")
            title = it.getString("TITLE", "")
            terms = it.getString("TERMS", "")
        }

        screenEvent( "tyc_premio", "Términos y condiciones Premio")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPrizeLegalBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // For example, a null or empty title gives the screen name "PriceTermsAndConditions -
        // Unknown".
        val name = if (!title.isNullOrEmpty()) title else "Unknown"
        val screenName = "PriceTermsAndConditions - $name"
        trackScreen(screenName, binding.svContent)
        // Back is routed through the activity's own back handling.
        binding.btnBack.setOnClickListener { requireActivity().onBackPressed() }
        // The same drawable is shown while loading and on failure. DiskCacheStrategy.ALL caches
        // both the source image and the cropped result.
        Glide.with(requireContext())
            .load(image)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .placeholder(R.drawable.player_img_radio_holder)
            .error(R.drawable.player_img_radio_holder)
            .into(binding.ivContentImage)
        // Legacy mode separates block-level HTML elements with blank lines.
        binding.tvTerms.text = Html.fromHtml(terms, Html.FROM_HTML_MODE_LEGACY)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view can be recreated, for example from the back stack, while the fragment and its
        // fields survive.
        _binding = null
    }

    companion object {

        /**
         * The keys must match the ones onCreate reads.
         */
        @JvmStatic
        fun newInstance(prize: Prize) =
            PrizeLegalFragment().apply {
                arguments = Bundle().apply {
                    putString("TITLE", prize.title)
                    putString("IMAGE", prize.image)
                    putString("TERMS", prize.terms)
                }
            }
    }
}
