/*
 * Shows the privacy notice or the terms of service in a WebView, with two toggle buttons to switch
 * between them. onCreate picks the starting tab from an optional intent extra, sets up insets and
 * the WebView, asks the view model for the data and then observes legalStatus. On success it
 * stores LegalData and renders it, on error it shows either an offline panel or a toast, and any
 * other state shows a loading dialog. setLegalInfo needs legalData and selectedItem. It converts
 * each text to linked HTML once, caches the result, wraps it with getHtmlContent and loads it.
 * Link taps inside the WebView are handed to an external viewer.
 */
package com.melrenia.digital.ui.legal

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Patterns
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.melrenia.digital.R
import com.melrenia.digital.databinding.ActivityLegalBinding
import com.melrenia.digital.model.entities.legal.LegalData
import com.melrenia.digital.model.repository.LegalRepository
import com.melrenia.digital.utils.analytics.screenEvent
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.html.HtmlUtils
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.resource_state.ResourceState
import com.melrenia.digital.utils.view_extensions.hide
import com.melrenia.digital.utils.view_extensions.show
import com.melrenia.digital.viewmodel.legal.LegalViewModel
import com.melrenia.digital.viewmodel.legal.LegalViewModelFactory

class LegalActivity : AppCompatActivity() {

    /**
     * ACTION_TYPE is the intent extra key. Its value is only compared with TYPE_AVISO, so any
     * other string, not just TYPE_TERM, selects the terms tab.
     */
    companion object {
        const val ACTION_TYPE = "action_legal_type"
        const val TYPE_TERM = "terms"
        const val TYPE_AVISO = "aviso"
    }

    private lateinit var binding: ActivityLegalBinding
    /**
     * These hold the cached output of HtmlUtils.getURLMatchedAsLinkHtml for each text. Each stays
     * null until its tab is first shown after data arrives, and switching back to that tab reuses
     * the converted string.
     */
    private var htmlPrivacyPolicy: String? = null
    private var htmlTermsConditions: String? = null

    /**
     * This is null until the first Success. While it is null setLegalInfo does nothing, so tapping
     * a tab before loading only changes selectedItem and the button styles.
     */
    private var legalData: LegalData? = null
    /**
     * The default TYPE_AVISO means a missing extra shows the privacy text.
     */
    private var selectedItem = TYPE_AVISO
    private val viewModel: LegalViewModel by viewModels {
        LegalViewModelFactory(LegalRepository(APIModule.getAPIService()))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLegalBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A null extra counts as aviso, which matches selectedItem's default. For example, extra
        // "terms" is tracked as "Legal - Condiciones de servicio", and so is any other non-null
        // value except "aviso".
        trackScreen(if (intent.getStringExtra(ACTION_TYPE).let { it == null || it == TYPE_AVISO }) "Legal - Aviso de privacidad" else "Legal - Condiciones de servicio")
        screenEvent("legal")

        // The bottom system-bar inset becomes the WebView's bottom margin, so the content ends
        // above the navigation bar. Returning CONSUMED stops the inset from being passed further
        // down.
        ViewCompat.setOnApplyWindowInsetsListener(binding.contentLegal) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            val params = v.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = systemBars.bottom
            v.layoutParams = params
            WindowInsetsCompat.CONSUMED
        }

        // Selection and button styling change here only when the extra is present. Without it, the
        // buttons keep the styling set in the layout.
        intent.getStringExtra(ACTION_TYPE)?.let {
            selectedItem = it
            if (selectedItem == TYPE_AVISO) {
                binding.btnAviso.setBackgroundResource(R.drawable.bg_legal_selected_btn)
                binding.btnAviso.setTextColor(getColor(R.color.white))
                binding.btnTerms.setBackgroundResource(R.drawable.bg_legal_unselected_btn)
                binding.btnTerms.setTextColor(getColor(R.color.primary))
            } else {
                binding.btnTerms.setBackgroundResource(R.drawable.bg_legal_selected_btn)
                binding.btnTerms.setTextColor(getColor(R.color.white))
                binding.btnAviso.setBackgroundResource(R.drawable.bg_legal_unselected_btn)
                binding.btnAviso.setTextColor(getColor(R.color.primary))
            }
        }

        binding.btnBack.setOnClickListener { onBackPressed() }

        initWebView()

        viewModel.getLegal()

        viewModel.legalStatus.observe(this) { state ->
            when (state) {
                is ResourceState.Success -> {
                    binding.noConection.root.hide()
                    // This assumes a Success state always carries non-null data. setLegalInfo then
                    // renders whichever tab is currently selected.
                    legalData = state.data!!.data
                    setLegalInfo()
                    LoadingView.hideDialog()
                }

                is ResourceState.Error -> {
                    LoadingView.hideDialog()
                    // Only NO_CONNECTION shows the retry panel, with its title and a close icon.
                    // Other errors show just a toast and leave any content already loaded.
                    if (state.netWorkCode == NetworkCodes.NO_CONNECTION) {
                        binding.noConection.tvTitleSection.text = getString(R.string.legal)
                        binding.noConection.btnDrawer.setImageResource(R.drawable.filter_ic_close)
                        binding.noConection.root.show()
                    } else {
                        Toast.makeText(this, "Error: ${state.message}", Toast.LENGTH_SHORT).show()
                    }
                }

                else -> {
                    // Every other state, such as loading, hides the offline panel and shows the
                    // loading dialog. The hideDialog calls in the other branches close that
                    // dialog.
                    binding.noConection.root.hide()
                    LoadingView.showDialog(this, false, "")
                }
            }
        }


        // Both tab handlers repeat the styling from the intent branch. setLegalInfo draws content
        // only once data has loaded.
        binding.btnAviso.setOnClickListener {
            selectedItem = TYPE_AVISO
            binding.btnAviso.setBackgroundResource(R.drawable.bg_legal_selected_btn)
            binding.btnAviso.setTextColor(getColor(R.color.white))
            binding.btnTerms.setBackgroundResource(R.drawable.bg_legal_unselected_btn)
            binding.btnTerms.setTextColor(getColor(R.color.primary))
            trackScreen("Legal - Aviso de privacidad")
            setLegalInfo()
        }

        binding.btnTerms.setOnClickListener {
            selectedItem = TYPE_TERM
            binding.btnTerms.setBackgroundResource(R.drawable.bg_legal_selected_btn)
            binding.btnTerms.setTextColor(getColor(R.color.white))
            binding.btnAviso.setBackgroundResource(R.drawable.bg_legal_unselected_btn)
            binding.btnAviso.setTextColor(getColor(R.color.primary))
            trackScreen("Legal - Condiciones de servicio")
            setLegalInfo()
        }

        // Tapping anywhere on the offline panel requests the data again, and the observer above
        // handles the result.
        binding.noConection.root.setOnClickListener {
            viewModel.getLegal()
        }
        binding.noConection.btnDrawer.setOnClickListener {
            onBackPressed()
        }

    }

    /**
     * The result depends on two pieces of state, legalData and selectedItem. The conversion runs
     * at most once per text, because the cached HTML field is filled on first use.
     */
    private fun setLegalInfo() {
        if (legalData != null) {
            if (selectedItem == TYPE_AVISO) {
                if (htmlPrivacyPolicy == null) {
                    htmlPrivacyPolicy = HtmlUtils.getURLMatchedAsLinkHtml(legalData!!.privacy)
                }
                val html: String = getHtmlContent(htmlPrivacyPolicy!!)
                // The page is loaded from a string with a null base URL, in UTF-8, using the
                // wrapper from getHtmlContent.
                binding.contentLegal.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
            } else {

                if (htmlTermsConditions == null) {
                    htmlTermsConditions = HtmlUtils.getURLMatchedAsLinkHtml(legalData!!.terms)
                }
                val html: String = getHtmlContent(htmlTermsConditions!!)
                binding.contentLegal.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)


            }
        }
    }

    private fun initWebView() {
        binding.contentLegal.settings.javaScriptEnabled = true
        binding.contentLegal.setBackgroundColor(Color.TRANSPARENT)
        binding.contentLegal.webViewClient = object : WebViewClient() {
            // Every path returns true, so the WebView itself never navigates away from the legal
            // text. Only URLs matching Patterns.WEB_URL are opened, through an ACTION_VIEW intent,
            // and other links are ignored.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                return try {
                    val intent: Intent
                    if (Patterns.WEB_URL.matcher(request?.url.toString()).matches()) {
                        if (request != null && request.url != null) {
                            intent = Intent(Intent.ACTION_VIEW, request.url)
                            startActivity(intent)
                        }
                        true
                    } else {
                        true
                    }
                } catch (e: Exception) {
                    true
                }
            }
        }
    }

    /**
     * The body is wrapped in a full HTML document that sets white body text and underlined links.
     * The link colour is "#" followed by the color_number string resource. The viewport is fixed
     * to device width with zoom turned off. The transparent WebView background set in initWebView
     * lets the activity background show behind the text.
     */
    private fun getHtmlContent(bodyContent: String): String {
        return "<html><head><style>" +
                "@font-face {" +
                "font-family: 'Gotham';" +
                "font-style: normal;" +
                "font-weight: 400;" +
                "font-display: auto;" +
                "src: url('http://fonts.cdnfonts.com/css/gotham');" +
                "unicode-range: U+000-5FF;" +
                "}" +
                "body{" +
                "font-family: 'Gotham', sans-serif;" +
                "background-color: none !important;" +
                "color: white !important;" +

                "}" +
                "a{" +
                "color: #${getString(R.string.color_number)} !important;" +
                "text-decoration: underline !important;" +
                "}" +
                "</style>" +
                "<meta name='viewport' " +
                "content='width=device-width, " +
                "initial-scale=1, " +
                "minimum-scale=1.0, " +
                "user-scalable=no," +
                "maximum-scale=1.0," +
                "shrink-to-fit=no'>" +

                "</head>" +
                "<body>" +
                bodyContent +
                "</body>" +
                "</html>"
    }

}
