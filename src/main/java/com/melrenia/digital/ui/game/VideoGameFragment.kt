/*
 * Shows either the game or the rewards map in a WebView, choosing between them by the "tipo"
 * argument and fetching both URLs through GameViewModel. onViewCreated sets up the title, the
 * click listeners and the WebView, observes responseStatus and then calls loadGame, which shows a
 * blocking loader. Every status branch except the pending UNKNOWN_ERROR hides that loader and
 * switches between three panels: the WebView, the connection-error panel and the not-found panel.
 * An UNAUTHORIZED status opens a re-login dialog instead. The view binding exists only between
 * onCreateView and onDestroyView.
 */
package com.melrenia.digital.ui.game

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.R
import com.melrenia.digital.databinding.FragmentVideoGameBinding
import com.melrenia.digital.model.repository.GameRepository
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.persistence.getUserToken
import com.melrenia.digital.utils.view_extensions.hide
import com.melrenia.digital.utils.view_extensions.show
import com.melrenia.digital.viewmodel.game.GameViewModel
import com.melrenia.digital.viewmodel.game.GameViewModelFactory

/**
 * Argument key that newInstance writes and onCreate reads.
 */
private const val TIPO = "tipo"

/**
 * Shows in a web view the game ("JUEGO") or the rewards map ("JALO") whose URLs GameViewModel
 * loads.
 */
class VideoGameFragment : Fragment() {

    private var _binding: FragmentVideoGameBinding? = null
    /**
     * Non-null accessor that throws if it is used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Only "JALO" selects the rewards map; any other value shows the game URL and title.
     */
    private var tipo = "JUEGO"

    /**
     * Lazy, so requireContext runs only after the fragment is attached; this package-named private
     * file also supplies the stored user token.
     */
    private val prefs by lazy { requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE) }

    private val viewModel: GameViewModel by viewModels {
        GameViewModelFactory(GameRepository(APIModule.getAPIService(), prefs))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key fall back to the game.
        tipo = arguments?.getString(TIPO) ?: "JUEGO"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentVideoGameBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.videoGameTitle.text = getString(if (tipo == "JALO") R.string.map_rewards else R.string.video_game_title)
        // The error panel's header repeats the screen title.
        binding.errorContainer.tvTitleSection.text = binding.videoGameTitle.text
        binding.btnBack.setOnClickListener { requireActivity().onBackPressed() }
        binding.errorContainer.btnDrawer.setOnClickListener { requireActivity().onBackPressed() }
        // Tapping the connection-error panel retries the request.
        binding.errorContainer.content.setOnClickListener { loadGame() }
        setupWebView()

        viewModel.responseStatus.observe(viewLifecycleOwner) {
            when (it) {
                NetworkCodes.SUCCESS -> {
                    LoadingView.hideDialog()
                    // For example, tipo "JALO" reads gameJalo and any other value reads gameUrl; a
                    // null or empty URL shows the not-found panel.
                    val url = if (tipo == "JALO") viewModel.gameJalo else viewModel.gameUrl
                    if (url.isNullOrEmpty()) showNotFound()
                    else {
                        binding.errorContainer.content.hide()
                        binding.notFoundGameContent.hide()
                        binding.webGame.show()
                        binding.webGame.loadUrl(url)
                    }
                }
                // Posted as soon as the request is sent, before its answer.
                NetworkCodes.UNKNOWN_ERROR -> {}
                NetworkCodes.NO_CONNECTION -> {
                    LoadingView.hideDialog()
                    // The not-found panel is left as it is here; only the WebView and the retry
                    // panel are switched.
                    binding.webGame.hide()
                    binding.errorContainer.content.show()
                }
                NetworkCodes.UNAUTHORIZED -> {
                    LoadingView.hideDialog()
                    showReauthDialog()
                }
                else -> {
                    LoadingView.hideDialog()
                    showNotFound()
                }
            }
        }

        // First request, made once the listeners and the observer are in place.
        loadGame()
    }

    /**
     * A signed-in user's session token is refreshed first; the rewards map also opens without one.
     */
    private fun loadGame() {
        LoadingView.showDialog(requireContext(), false, "")
        // Passes the token stored in prefs.
        if (Firebase.auth.currentUser != null) viewModel.getUserGame(prefs.getUserToken())
        else viewModel.getGameInfo()
    }

    private fun showNotFound() {
        binding.webGame.hide()
        binding.errorContainer.content.hide()
        binding.notFoundGameContent.show()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        binding.webGame.webViewClient = WebViewClient()
        // JavaScript and DOM storage are enabled for the loaded page; the annotation above
        // silences lint's warning about JavaScript.
        binding.webGame.settings.javaScriptEnabled = true
        binding.webGame.settings.domStorageEnabled = true
    }

    /**
     * A rejected session signs the user out, leaves this screen and opens login.
     */
    private fun showReauthDialog() {
        val dialog = BasicDialog()
        dialog.title = getString(R.string.reauth_title)
        dialog.message = getString(R.string.reauth_message)
        dialog.positive = getString(R.string.reauth_agree)
        dialog.clickListener = object : BasicDialog.DialogClickListener {
            override fun onPositiveClick() {
                Firebase.auth.signOut()
                dialog.dismiss()
                // The back press goes through the host activity and closes this screen, then login
                // opens on top.
                dialog.requireActivity().onBackPressed()
                dialog.startActivity(Intent(dialog.requireActivity(), LoginSocialActivity::class.java))
            }

            override fun onNegativeClick() {}
        }
        // The child fragment manager ties the dialog to this fragment's lifecycle.
        dialog.show(childFragmentManager, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive while the fragment
        // lives on.
        _binding = null
    }

    companion object {

        @JvmStatic
        fun newInstance(tipo: String) =
            VideoGameFragment().apply {
                // Storing tipo in arguments lets it survive when the system recreates the
                // fragment.
                arguments = Bundle().apply {
                    putString(TIPO, tipo)
                }
            }
    }
}
