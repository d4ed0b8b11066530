/*
 * Shows a promotion web page whose URL arrives as an intent extra, with a no-connection overlay
 * and pull-to-refresh on top of the WebView. onCreate reads the URL, configures and loads the
 * WebView, then attaches the WebViewClient that ends the refresh spinner. The overlay's visibility
 * is re-checked against connectivity on every resume, refresh and overlay tap.
 */
package com.melrenia.digital.ui.promociones

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.melrenia.digital.databinding.ActivityWebViewPromosBinding
import com.melrenia.digital.utils.analytics.screenEvent
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.network.NetworkUtils
import com.melrenia.digital.utils.view_extensions.hide
import com.melrenia.digital.utils.view_extensions.show

class WebViewPromosActivity : AppCompatActivity() {

    companion object {
        /**
         * Extra key under which callers pass the page URL.
         */
        val KEY_URL_PROMO = "url_promo"
    }

    lateinit var binding: ActivityWebViewPromosBinding
    val KEY_URL_PROMO = "url_promo"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebViewPromosBinding.inflate(layoutInflater)

        setContentView(binding.root)

        screenEvent("detalle_promocion", "Detalle Promoción")

        binding.btnBack.setOnClickListener { onBackPressed() }

        // getStringExtra yields null when the caller put no URL under this key.
        val urlPromo = intent.getStringExtra(KEY_URL_PROMO)

        // With no URL the tracked name becomes "Promotion - null", since the string template
        // prints null.
        trackScreen("Promotion - $urlPromo")

        // Without a URL nothing is loaded, so the overlay is shown instead of an empty page.
        if (urlPromo == null) { binding.lyNoConnection.content.show() }
        else { setUrlToLoad(urlPromo) }

        // Attached in both branches, so a later reload still reaches onPageFinished and stops the
        // spinner.
        setLoadListeners()

        // Pull-to-refresh reloads the page and re-syncs the overlay; the spinner is stopped in
        // onPageFinished, or at once when no page was ever loaded.
        binding.srRefresh.setOnRefreshListener {
            binding.webViewPromos.reload()
            if (binding.webViewPromos.url == null) binding.srRefresh.isRefreshing = false

            checkInternet()
        }

        binding.lyNoConnection.content.setOnClickListener {
            // Tapping the overlay retries the load and hides the overlay only if the device is
            // online again.
            binding.webViewPromos.reload()

            checkInternet()
        }
    }
    override fun onResume() {
        super.onResume()
        // Runs after onCreate and on every return to the screen, so the overlay follows
        // connectivity at that moment.
        checkInternet()
    }

    private fun checkInternet(){
        if (NetworkUtils.isOnline(this)){
            binding.lyNoConnection.content.hide()
        } else {
            binding.lyNoConnection.content.show()
        }
    }
    private fun setLoadListeners() {
        binding.webViewPromos.webViewClient = object : WebViewClient(){

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Ends the pull-to-refresh spinner once any page load completes.
                binding.srRefresh.isRefreshing = false
            }
            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)

            }
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)

            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setUrlToLoad(urlPromo: String){
        // The false argument clears only the in-memory cache and keeps disk files.
        binding.webViewPromos.clearCache(false)
        binding.webViewPromos.settings.javaScriptCanOpenWindowsAutomatically = true
        binding.webViewPromos.settings.setSupportMultipleWindows(true)
        // The SuppressLint annotation above silences the lint warning this line triggers.
        binding.webViewPromos.settings.javaScriptEnabled = true
        binding.webViewPromos.loadUrl(urlPromo)
    }

}
