/*
 * Shows one news article and lets the user share it or mark it as a favorite. Article fields come
 * in through the arguments; the normal path then requests stylesheet data, wraps the article HTML
 * with that stylesheet, and loads it into a WebView under a blocking loader. In parallel, a
 * signed-in user's favorites list sets the favorite checkbox. Two readiness flags let either
 * observer close the loader once both loads are done. When the content is one of two sentinel
 * strings, no load happens: a dialog explains the content is unavailable and leads back.
 */
package com.melrenia.digital.ui.news

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Html
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.CompoundButton
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.databinding.FragmentNewsDetailBinding
import com.melrenia.digital.model.apientities.profile.UserFavRequest
import com.melrenia.digital.model.entities.news.NewsItemBasic
import com.melrenia.digital.model.repository.FilteredNewsRepository
import com.melrenia.digital.model.repository.NewsRepository
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.utils.ads.AdData
import com.melrenia.digital.utils.ads.addDataCloudClickListener
import com.melrenia.digital.utils.analytics.screenEvent
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.persistence.getUserData
import com.melrenia.digital.utils.persistence.getUserToken
import com.melrenia.digital.utils.persistence.readNewsCssData
import com.melrenia.digital.utils.persistence.saveNewsCssData
import com.melrenia.digital.utils.player.PlayerBarStatus
import com.melrenia.digital.utils.view_extensions.hide
import com.melrenia.digital.viewmodel.news.FilteredNewsViewModel
import com.melrenia.digital.viewmodel.news.FilteredNewsViewModelFactory
import com.melrenia.digital.viewmodel.news.NewsViewModel
import com.melrenia.digital.viewmodel.news.NewsViewModelFactory
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.jvm.JvmStatic

class NewsDetailFragment : Fragment() {

    companion object {
        /**
         * Stores each value under a key that onCreate reads back, so the key strings in both
         * places must stay identical.
         */
        @JvmStatic
        fun newInstance(
            id: Int,
            imageUrl: String,
            date: String,
            title: String,
            newsUrl: String,
            content: String
        ) = NewsDetailFragment().apply {
            arguments = Bundle().apply {
                putInt("ID", id)
                putString("IMAGE", imageUrl)
                putString("DATE", date)
                putString("TITLE", title)
                putString("URL", newsUrl)
                putString("CONTENT", content)
            }
        }
    }

    private var _binding: FragmentNewsDetailBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because the backing field is null.
     */
    internal val binding get() = _binding!!

    /**
     * Assigned in onViewCreated before setupObservers, because the observers and toggleFavorite
     * read the saved CSS, user data and token from it.
     */
    internal lateinit var prefs: SharedPreferences

    /**
     * Built lazily on first access and scoped to this fragment, so a refresh reuses the same view
     * model and its LiveData.
     */
    internal val newsViewModel: NewsViewModel by viewModels {
        NewsViewModelFactory(repository = NewsRepository(apiService = APIModule.getAPIService()))
    }
    /**
     * The factory calls requireContext, so first access must happen while the fragment is
     * attached.
     */
    internal val userNewsViewModel: FilteredNewsViewModel by viewModels {
        FilteredNewsViewModelFactory(
            filteredNewsRepository = FilteredNewsRepository(
                apiService = APIModule.getAPIService(),
                prefs = requireContext().getSharedPreferences(
                    requireContext().packageName, Context.MODE_PRIVATE
                )
            )
        )
    }

    private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>
    /**
     * The article stylesheet and the favorites list load independently. Each observer sets its own
     * flag and closes the loader only when both are true; a signed-out user has the favorites flag
     * set at once, since that request is never made.
     */
    private var isNewsDataReady = false
    private var isFavoritesDataReady = false

    /**
     * Blocks a second chooser while one is open; set false when the chooser launches and back to
     * true in the launcher callback.
     */
    private var canShare = true

    /**
     * Holds the favorite state the user last asked for. It flips before every toggle request and
     * flips back on a login redirect or when the user cancels a failed request, so the checkbox
     * can be restored.
     */
    internal var lastFavoriteStatus = false

    internal var id: Int? = null
    internal var imageUrl: String? = null
    internal var date: String? = null
    internal var title: String? = null
    internal var newsUrl: String? = null
    private var content: String? = null
    private var cssUrl: String? = null

    /**
     * Every checked change, including one made in code, would send a toggle request, so code that
     * sets isChecked detaches this listener first and reattaches it afterwards.
     */
    internal val checkboxChangeListener =
        CompoundButton.OnCheckedChangeListener { _, _ -> toggleFavorite() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing id becomes -1 and missing strings become "". With no arguments bundle at
            // all, every field stays null.
            id = it.getInt("ID", -1)
            imageUrl = it.getString("IMAGE", "")
            date = it.getString("DATE", "")
            title = it.getString("TITLE", "")
            newsUrl = it.getString("URL", "")
            content = it.getString("CONTENT", "")
        }

        // Registered in onCreate because the result API needs registration before the fragment is
        // started. The callback only re-enables sharing; the chooser result itself is ignored.
        activityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                canShare = true
            }

        screenEvent("detalle_noticia", "Detalle Noticia")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNewsDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Uses the raw title, before "&amp;" is decoded further down. For example, an empty title
        // gives "NewsDetail - Unknown".
        val screenName = "NewsDetail" + " - " + (if (title.isNullOrEmpty()) "Unknown" else title)
        trackScreen(screenName, binding.svContent)

        loadAdBanner()

        // Must run before setupObservers and the favorites request below, which read from this
        // preferences file.
        prefs = requireActivity().getSharedPreferences(
            requireActivity().packageName,
            Context.MODE_PRIVATE
        )

        setupObservers()

        // The image is loaded right away and again each time the stylesheet arrives, so a refresh
        // also reloads it.
        Glide.with(requireContext())
            .load(imageUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .placeholder(R.drawable.player_img_radio_holder)
            .error(R.drawable.player_img_radio_holder)
            .into(binding.ivContentImage)

        binding.srRefresh.setProgressViewOffset(
            false,
            0,
            resources.getDimensionPixelOffset(R.dimen.refresh_indicator_margin)
        )

        // Signed-out users skip the favorites request; the checkbox stays unchecked and tapping it
        // leads to login.
        if (Firebase.auth.currentUser == null) {
            isFavoritesDataReady = true
        } else {
            userNewsViewModel.getUserFavorites(
                sessionToken = requireContext().let {
                    it.getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
                        .getUserToken()
                },
                request = UserFavRequest(idUser = prefs.getUserData()?.idUser)
            )
        }

        // Sentinel content means there is no article body. Neither the stylesheet nor the loader
        // is started, so the WebView stays empty behind the dialog.
        if (content == "CONTENT_EMPTY_FAVS") {
            val dialog = BasicDialog()
            dialog.title = getString(R.string.content_not_available)
            dialog.message = getString(R.string.delete_from_favorites_confirm)
            dialog.positive = getString(R.string.option_yes)
            dialog.negative = getString(R.string.option_no)
            dialog.clickListener = object : BasicDialog.DialogClickListener {
                override fun onPositiveClick() {
                    // No loader is shown because the screen is closed right after; toggleFavorite
                    // still sends the request.
                    toggleFavorite(shouldShowLoader = false)
                    dialog.requireActivity().onBackPressed()
                }

                override fun onNegativeClick() {
                    dialog.requireActivity().onBackPressed()
                }
            }

            dialog.show(childFragmentManager, null)
        } else if (content == "CONTENT_EMPTY") {
            val dialog = BasicDialog()
            dialog.title = getString(R.string.content_not_available)
            dialog.positive = getString(R.string.accept)
            dialog.negative = null
            dialog.clickListener = object : BasicDialog.DialogClickListener {
                override fun onPositiveClick() {
                    dialog.requireActivity().onBackPressed()
                }

                override fun onNegativeClick() {}
            }

            dialog.show(childFragmentManager, null)
        } else {
            // Normal path. The loader shown next is closed by the stylesheet or favorites observer
            // once both are ready, by the page finishing, or by an error.
            newsViewModel.getNewsCss()

            LoadingView.showDialog(requireContext(), false, "")
        }

        var formattedDate = ""

        // The date arrives in UTC without an offset; it is shown in local time as "DD MMM YY"
        if (!date.isNullOrEmpty()) {
            // The date must be a local ISO date-time with no offset; "+00:00" is appended so it
            // parses as UTC, then it is moved to the device zone. Any other format throws here.
            val time = OffsetDateTime.parse(date + "+00:00")
                .atZoneSameInstant(ZoneId.systemDefault())
                .toLocalDateTime().toString()
            // The pattern yields day, full month name and four-digit year, uppercased, with the
            // month name in the default locale.
            val newsDate =
                LocalDateTime.parse(time, DateTimeFormatter.ISO_DATE_TIME)
                    .format(DateTimeFormatter.ofPattern("dd MMMM yyyy"))
                    .uppercase()

            // The split assumes exactly three space-separated parts. The month is cut to its first
            // three letters and the year to its last two digits. A month name shorter than three
            // characters would throw.
            val fullDate = newsDate.split(" ")
            val day = fullDate[0]
            val month = fullDate[1].substring(0..2)
            val year = fullDate[2].substring(2..3)

            formattedDate = "$day $month $year"
        }

        // The decoded title is stored back, so the share and favorite requests also send it with
        // "&" instead of "&amp;".
        title = title?.replace("&amp;", "&")

        // Mode 0 decodes any remaining entities and tags for display only; the title field sent
        // with requests keeps them.
        binding.tvTitle.text = Html.fromHtml(title, 0)
        binding.tvDate.text = formattedDate

        // Scale 1 combined with a wide viewport and overview mode zooms the page out to fit its
        // width. JavaScript is needed for the embed scripts that getHtmlContent adds.
        binding.wvContent.setInitialScale(1)
        binding.wvContent.settings.javaScriptEnabled = true
        binding.wvContent.settings.useWideViewPort = true
        binding.wvContent.settings.loadWithOverviewMode = true

        binding.cbFavorite.setOnCheckedChangeListener(checkboxChangeListener)

        // A signed-in user's share is also reported to the server. The chooser opens whether or
        // not that report is sent.
        binding.btnShare.setOnClickListener {
            if (!canShare) return@setOnClickListener

            // Removes backslashes, so an escaped "\/" becomes "/"; a null URL shares an empty
            // string.
            val shareUrl = newsUrl?.replace("\\", "") ?: ""

            if (Firebase.auth.currentUser != null) {
                val token =
                    requireContext().let {
                        it.getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
                            .getUserToken()
                    }

                userNewsViewModel.shareNews(
                    newsItem = NewsItemBasic(id ?: -1, title ?: "", shareUrl, imageUrl ?: "", date ?: ""),
                    sessionToken = token
                )
            }

            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, shareUrl)
                type = "text/plain"
            }

            canShare = false

            activityResultLauncher.launch(Intent.createChooser(shareIntent, null))
        }

        binding.btnBack.setOnClickListener { requireActivity().onBackPressed() }

        binding.slNoConnection.btnDrawer.setOnClickListener {
            requireActivity().onBackPressed()
        }

        // Only the stylesheet is requested again; the favorites state is kept. The pull indicator
        // is cleared at once and the blocking loader takes its place.
        binding.srRefresh.setOnRefreshListener {
            isNewsDataReady = false
            newsViewModel.getNewsCss()
            binding.srRefresh.isRefreshing = false
            LoadingView.showDialog(requireContext(), false, "")
        }

        // The stylesheet is requested even without a network. The resulting NO_CONNECTION error
        // shows the offline layout again, while the refresh layout and loader appear only when a
        // network exists.
        binding.slNoConnection.content.setOnClickListener {
            if (MVSApp.isNetworkAvailable()) {
                binding.srRefresh.visibility = View.VISIBLE
                LoadingView.showDialog(requireContext(), false, "")
            }

            isNewsDataReady = false
            newsViewModel.getNewsCss()
        }

        // Scrolling down collapses the player bar and scrolling up expands it. The cast requires
        // MainActivity as host.
        binding.svContent.setOnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            if (scrollY > oldScrollY && !PlayerBarStatus.isCollapsed()) {
                (requireActivity() as MainActivity).collapsePlayer()
            } else if (scrollY < oldScrollY && PlayerBarStatus.isCollapsed()) {
                (requireActivity() as MainActivity).expandPlayer()
            }
        }

        // onReceivedError can also fire for failing subresources, so the loader may close before
        // the page finishes.
        binding.wvContent.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                LoadingView.hideDialog()
            }

            override fun onReceivedError(
                view: WebView?, request: WebResourceRequest?, error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)

                LoadingView.hideDialog()
            }

            // No link ever navigates inside the WebView, so the article stays loaded. Strings
            // matching WEB_URL open externally; anything else, and any exception such as a missing
            // handler, is silently dropped.
            override fun shouldOverrideUrlLoading(
                view: WebView?, request: WebResourceRequest?
            ): Boolean {
                try {
                    if (!Patterns.WEB_URL.matcher(request?.url.toString()).matches()) return true

                    request?.url?.let {
                        startActivity(Intent(Intent.ACTION_VIEW, it))
                    }
                } catch (_: Exception) {
                }

                return true
            }
        }
    }

    private fun setupObservers() {
        // A null value is ignored. A non-null stylesheet marks the article as ready and hides the
        // offline layout.
        newsViewModel.cssLiveData.observe(viewLifecycleOwner) { newsCss ->
            newsCss ?: return@observe
            isNewsDataReady = true
            binding.slNoConnection.content.visibility = View.GONE

            (requireActivity() as MainActivity).showPlayerBar()

            Glide.with(requireContext())
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.player_img_radio_holder)
                .error(R.drawable.player_img_radio_holder)
                .into(binding.ivContentImage)

            val cacheCssData = prefs.readNewsCssData()

            // The saved stylesheet is kept unless none is saved or the server version is higher.
            // For example, saved version 3 and server version 4 saves and uses the new URL, while
            // server version 3 keeps the saved URL.
            cssUrl = if (cacheCssData == null || newsCss.cssLastVersion > cacheCssData.cssLastVersion) {
                prefs.saveNewsCssData(newsCss)
                newsCss.urlCss.replace("\\", "")
            } else {
                cacheCssData.urlCss.replace("\\", "")
            }

            // The article URL is the base, so relative links and resources in the body resolve
            // against it.
            binding.wvContent.loadDataWithBaseURL(
                newsUrl, getHtmlContent(cssUrl, content), "text/html", "utf-8", null
            )

            if (isNewsDataReady && isFavoritesDataReady) LoadingView.hideDialog()
        }

        // Reflects the server's answer to a toggle. The listener is detached so setting the box
        // does not send another toggle.
        userNewsViewModel.favoriteLiveData.observe(viewLifecycleOwner) { responseFav ->
            binding.cbFavorite.setOnCheckedChangeListener(null)
            binding.cbFavorite.isChecked = responseFav.data.news.isFavorite
            binding.cbFavorite.setOnCheckedChangeListener(checkboxChangeListener)

            LoadingView.hideDialog()
        }

        // An entry counts only if both the id and its backslash-free link match this article; a
        // null list leaves the box unchecked. lastFavoriteStatus is synced so a later cancel
        // restores this state.
        userNewsViewModel.userFavoritesLiveData.observe(viewLifecycleOwner) { favData ->
            isFavoritesDataReady = true

            binding.cbFavorite.setOnCheckedChangeListener(null)

            binding.cbFavorite.isChecked = favData.dataFavorites.news?.any {
                it.id == id && it.link.replace("\\", "") == newsUrl
            } == true

            lastFavoriteStatus = binding.cbFavorite.isChecked

            if (isNewsDataReady && isFavoritesDataReady) LoadingView.hideDialog()

            binding.cbFavorite.setOnCheckedChangeListener(checkboxChangeListener)
        }

        // NO_CONNECTION swaps in the inline offline layout without its drawer button. Other codes
        // open a dialog whose accept button repeats the stylesheet request under the loader.
        newsViewModel.errorLiveData.observe(viewLifecycleOwner) { errorCode ->
            if (errorCode != null) {
                LoadingView.hideDialog()

                if (errorCode == NetworkCodes.NO_CONNECTION) {
                    binding.srRefresh.visibility = View.GONE
                    binding.slNoConnection.content.visibility = View.VISIBLE
                    binding.slNoConnection.btnDrawer.hide()
                } else {
                    val dialog = BasicDialog()
                    dialog.title = getString(R.string.attention)
                    dialog.message = getString(errorCode.messageId)
                    dialog.positive = getString(R.string.accept)
                    dialog.clickListener = object : BasicDialog.DialogClickListener {
                        override fun onPositiveClick() {
                            newsViewModel.getNewsCss()
                            dialog.dismiss()
                            LoadingView.showDialog(dialog.requireContext(), false, "")
                        }

                        override fun onNegativeClick() {}
                    }

                    dialog.show(childFragmentManager, null)
                }
            }
        }

        // UNAUTHORIZED signs the user out, closes this screen and opens login. Other codes let the
        // user retry the same toggle request or cancel it.
        userNewsViewModel.errorLiveData.observe(viewLifecycleOwner) { errorCode ->
            if (errorCode == NetworkCodes.UNAUTHORIZED) {
                val dialog = BasicDialog()
                dialog.title = getString(R.string.reauth_title)
                dialog.message = getString(R.string.reauth_message)
                dialog.positive = getString(R.string.reauth_agree)
                dialog.clickListener =
                    object : BasicDialog.DialogClickListener {
                        override fun onPositiveClick() {
                            Firebase.auth.signOut()
                            dialog.dismiss()
                            dialog.requireActivity().onBackPressed()

                            dialog.startActivity(
                                Intent(
                                    dialog.requireActivity(), LoginSocialActivity::class.java
                                )
                            )
                        }

                        override fun onNegativeClick() {}
                    }
                dialog.show(childFragmentManager, null)
            } else if (errorCode != null) {
                LoadingView.hideDialog()

                val dialog = BasicDialog()
                dialog.title = getString(R.string.attention)
                dialog.message = getString(errorCode.messageId)
                dialog.positive = getString(R.string.retry)
                dialog.negative = getString(R.string.cancel)
                dialog.clickListener =
                    object : BasicDialog.DialogClickListener {
                        override fun onPositiveClick() {
                            LoadingView.showDialog(dialog.requireContext(), false, "")
                            userNewsViewModel.toggleNewsFavorite(
                                newsItem = NewsItemBasic(
                                    id = id ?: -1, titleRendered = title ?: "", link = newsUrl ?: "",
                                    image = imageUrl ?: "", date_gmt = date ?: ""
                                ), sessionToken = prefs.getUserToken()
                            )
                            dialog.dismiss()
                        }

                        override fun onNegativeClick() {
                            // The tap flipped lastFavoriteStatus to the requested state, so
                            // flipping it back restores the earlier one. For example: unchecked,
                            // tap sets true, request fails, cancel sets false and unchecks the
                            // box.
                            lastFavoriteStatus = !lastFavoriteStatus
                            binding.cbFavorite.setOnCheckedChangeListener(null)
                            binding.cbFavorite.isChecked = lastFavoriteStatus
                            binding.cbFavorite.setOnCheckedChangeListener(checkboxChangeListener)
                            dialog.dismiss()
                        }
                    }
                dialog.show(childFragmentManager, null)
            }
        }
    }

    /**
     * Shared by the checkbox listener and the remove-from-favorites dialog. The request carries
     * the same fallbacks as onCreate: -1 for id and "" for missing strings.
     */
    private fun toggleFavorite(shouldShowLoader: Boolean = true) {
        lastFavoriteStatus = !lastFavoriteStatus

        if (Firebase.auth.currentUser == null) {
            // Signed-out users are sent to login, the flip is undone and the box is forced
            // unchecked with the listener detached, so no request is sent.
            startActivity(Intent(requireActivity(), LoginSocialActivity::class.java))
            lastFavoriteStatus = !lastFavoriteStatus
            binding.cbFavorite.setOnCheckedChangeListener(null)
            binding.cbFavorite.isChecked = false
            binding.cbFavorite.setOnCheckedChangeListener(checkboxChangeListener)
            return
        }

        if (shouldShowLoader) LoadingView.showDialog(requireActivity(), false, "")

        userNewsViewModel.toggleNewsFavorite(
            newsItem = NewsItemBasic(
                id = id ?: -1, titleRendered = title ?: "", link = newsUrl ?: "",
                image = imageUrl ?: "", date_gmt = date ?: ""
            ), sessionToken = prefs.getUserToken()
        )
    }

    /**
     * Builds the full page. The viewport fixes the scale at 1. The Instagram and Twitter scripts
     * render embedded posts, and the string resource is inserted raw into the head. A null cssUrl
     * becomes the text "null" in the href, and the body is inserted unescaped.
     */
    private fun getHtmlContent(cssUrl: String?, bodyContent: String?) =
        "<html><head>" +
                "<meta name='viewport' content='width=device-width, initial-scale=1, minimum-scale=1.0, user-scalable=no," +
                "maximum-scale=1.0,shrink-to-fit=no'>" +
                "<script async src='https://www.instagram.com/embed.js'></script>" +
                "<script async src='https://platform.twitter.com/widgets.js' charset=\"utf-8\"></script>" +
                "<link href='$cssUrl' type=\"text/css\" rel=\"stylesheet\"/>" +
                getString(R.string.news_additional_style_url) +
                "</head>" +
                "<body>$bodyContent</body></html>"

    /**
     * Runs only when the ad data is ready and a network exists. It takes the first news-detail
     * banner, falls back to the first home banner, and uses an empty unit ID if neither exists.
     */
    private fun loadAdBanner() {
        if (AdData.instance.isDataReady.value == true && MVSApp.isNetworkAvailable()) {
            val bannerData =
                AdData.instance.adBannersData?.newsDetail?.firstOrNull()
                    ?: AdData.instance.adBannersData?.home?.firstOrNull()

            val adView = AdView(requireContext())
            adView.adUnitId = bannerData?.adUnitID ?: ""
            adView.setAdSize(AdSize.BANNER)
            adView.addDataCloudClickListener()
            binding.llAdBanner.addView(adView)
            adView.loadAd(AdRequest.Builder().build())
        }
    }

    /**
     * Shows the player bar on every resume, including a return from the share chooser or from
     * login.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity() as MainActivity).showPlayerBar()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive while the fragment
        // lives on.
        _binding = null
    }
}
