/*
 * Shows one prize, rebuilt from its fragment arguments, and drives its redemption through
 * PrizesViewModel. A coroutine tied to the view checks prize availability every ten seconds while
 * keepCheckingAvailability is true. The availability observer turns that flag off once this prize
 * is won, another prize was won or none remain, and the error observer turns it off on any
 * emission. Tapping generate or refresh requests the prize, and the redeem observer shows the
 * returned QR image and code under a five-minute chronometer. Connection errors show an overlay
 * whose tap checks availability again, and an unauthorized error offers sign-out and the social
 * login screen.
 */
package com.melrenia.digital.ui.prizes

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.SystemClock
import android.text.Html
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.databinding.FragmentPrizeDetailBinding
import com.melrenia.digital.model.entities.prizes.Prize
import com.melrenia.digital.model.repository.PrizesRepository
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
import com.melrenia.digital.utils.persistence.getUserToken
import com.melrenia.digital.viewmodel.prizes.PrizesViewModel
import com.melrenia.digital.viewmodel.prizes.PrizesViewModelFactory
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Expects arguments built by newInstance; without them prize stays null and every prize!! in the
 * listeners and the polling loop throws.
 */
class PrizeDetailFragment : Fragment() {
    private var _binding: FragmentPrizeDetailBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it once _binding is cleared
     * throws NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * The factory builds the repository from the API service and the package-named private
     * preferences file, the same file prefs reads the user token from. It runs on first access,
     * which needs an attached context.
     */
    private val viewModel: PrizesViewModel by viewModels {
        PrizesViewModelFactory(
            PrizesRepository(
                APIModule.getAPIService(),
                requireContext().getSharedPreferences(
                    requireContext().packageName,
                    Context.MODE_PRIVATE
                )
            )
        )
    }
    private val prefs: SharedPreferences by lazy {
        requireContext().getSharedPreferences(
            requireContext().packageName,
            Context.MODE_PRIVATE
        )
    }
    private var prize: Prize? = null
    lateinit var auth: FirebaseAuth
    /**
     * Gates the polling loop: every availability answer sets it true, while the won, other-won and
     * none-left branches and every error set it false.
     */
    private var keepCheckingAvailability = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing keys fall back to -1 for the id and empty strings for the text fields; the keys
        // must match the ones newInstance writes.
        arguments?.let {
            prize = Prize(
                it.getInt(ID, -1),
                it.getString(TITLE, ""),
                it.getString(IMAGE, ""),
                it.getString(EXPIRATION, ""),
                it.getString(DESCRIPTION, ""),
                it.getString(PRIZE, ""),
                it.getString(MECHANICS, ""),
                it.getString(TERMS, "")
            )
        }

        screenEvent("detalle_premio", "Detalle Premio")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPrizeDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null or empty title reports the screen as Unknown.
        trackScreen(
            "PrizeDetail - ${if (prize?.title.isNullOrEmpty()) "Unknown" else prize!!.title}",
            binding.svContent
        )

        auth = Firebase.auth

        binding.btnBack.setOnClickListener {
            requireActivity().onBackPressed()
        }

        binding.slNoConnection.btnDrawer.setOnClickListener {
            requireActivity().onBackPressed()
        }

        // Opens the legal screen only when the network is up; otherwise it shows the no-connection
        // overlay instead.
        binding.termsApplicable.setOnClickListener {
            if (MVSApp.isNetworkAvailable()) {
                (requireActivity() as MainActivity).updateCurrentFragment(
                    PrizeLegalFragment.newInstance(
                        prize!!
                    )
                )
                binding.slNoConnection.content.visibility = View.GONE
            } else {
                binding.slNoConnection.content.visibility = View.VISIBLE
            }
        }

        // The generate button and the refresh link send the same request; the redeem observer
        // handles the answer and hides the loading dialog.
        binding.btnGenerateQr.setOnClickListener {
            LoadingView.showDialog(requireContext(), false, "")
            viewModel.requestPrize(prize!!.idPrize, prefs.getUserToken())
        }

        binding.llRefreshCode.setOnClickListener {
            LoadingView.showDialog(requireContext(), false, "")
            viewModel.requestPrize(prize!!.idPrize, prefs.getUserToken())
        }

        Glide.with(requireContext()).load(prize?.image)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .placeholder(R.drawable.player_img_radio_holder)
            .error(R.drawable.player_img_radio_holder)
            .into(binding.ivContentImage)

        loadAdBanner()

        binding.tvTitle.text = prize?.title

        try {
            // Takes the text before the first space and splits it on dashes, so a value shaped
            // yyyy-MM-dd hh:mm:ss with month 03 picks index 2 of the months array and prints day
            // DE MONTH year. Any failure, such as a non-numeric or out-of-range month, a missing
            // part or a null prize, falls to the catch, which prints the raw string.
            with(prize!!.expirationDate.split(" ")[0].split("-")) {
                val year = this[0]
                val month =
                    resources.getStringArray(R.array.months)[this[1].toInt() - 1].uppercase(
                        Locale.ROOT
                    )
                val day = this[2]
                binding.tvDate.text = getString(R.string.redeem_before, "$day DE $month $year")
            }
        } catch (e: Exception) {
            binding.tvDate.text = getString(R.string.redeem_before, prize?.expirationDate)
        }

        binding.tvDescription.text = Html.fromHtml(prize?.description, Html.FROM_HTML_MODE_LEGACY)
        binding.tvMechanics.text = Html.fromHtml(prize?.mechanics, Html.FROM_HTML_MODE_LEGACY)
        binding.tvPrize.text = prize?.prize

        viewModel.prizeAvailabilityLiveData.observe(viewLifecycleOwner) {
            LoadingView.hideDialog()
            // Every answer first re-arms polling, even one that ends in a stopping branch; each
            // branch below then decides whether it stays on.
            keepCheckingAvailability = true

            binding.slNoConnection.content.visibility = View.GONE

            // Branches are checked in order, so rewardWon takes precedence over anotherRewardWon
            // and available when several are true.
            when {
                // Ya reclamó el premio
                it.data.rewardWon -> {
                    binding.btnGenerateQr.visibility = View.GONE
                    binding.qrCard.visibility = View.GONE
                    binding.tvExpired.visibility = View.GONE
                    binding.tvCode.visibility = View.GONE
                    binding.llRefreshCode.visibility = View.GONE

                    val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                    // deliveryDate must match yyyy-MM-dd HH:mm:ss exactly; no catch surrounds this
                    // parse, so any other shape throws DateTimeParseException.
                    val deliveryDate = LocalDateTime.parse(it.data.deliveryDate,formatter)

                    // Convertir a zona horaria local del usuario
                    val userDateTime = deliveryDate
                        .atZone(ZoneId.of("UTC"))
                        .withZoneSameInstant(ZoneId.systemDefault())

                    val timeFormatter = DateTimeFormatter.ofPattern("HH:mm")
                    // Month names come out in Spanish from the es-MX locale, whatever the device
                    // language.
                    val dateFormatter = DateTimeFormatter.ofPattern("dd/MMM/yyyy", Locale("es", "MX"))

                    binding.tvAlreadyRedeemed.text = getString(
                        R.string.redeemed_at,
                        userDateTime.format(dateFormatter),
                        userDateTime.format(timeFormatter),
                    )
                    binding.tvAlreadyRedeemed.visibility = View.VISIBLE

                    keepCheckingAvailability = false
                }

                // Ya reclamó otro premio diferente a este
                it.data.anotherRewardWon -> {
                    binding.btnGenerateQr.visibility = View.GONE
                    binding.qrCard.visibility = View.GONE
                    binding.tvExpired.visibility = View.GONE
                    binding.tvCode.visibility = View.GONE
                    binding.llRefreshCode.visibility = View.GONE

                    binding.tvAlreadyRedeemed.text = getString(R.string.prize_redeemed_recently)
                    binding.tvAlreadyRedeemed.visibility = View.VISIBLE

                    keepCheckingAvailability = false
                }

                // Está disponible para reclamar
                it.data.available -> {
                    // Leaves the views as they are, so the user can still generate a code.
                    keepCheckingAvailability = true
                }

                // No hay premios disponibles para reclamar
                else -> {
                    binding.btnGenerateQr.visibility = View.GONE
                    binding.qrCard.visibility = View.GONE
                    binding.tvExpired.visibility = View.GONE
                    binding.tvCode.visibility = View.GONE
                    binding.llRefreshCode.visibility = View.GONE
                    binding.tvAlreadyRedeemed.text = getString(R.string.no_prizes_available)
                    binding.tvAlreadyRedeemed.visibility = View.VISIBLE

                    keepCheckingAvailability = false
                }
            }
        }

        viewModel.prizeRedeemLiveData.observe(viewLifecycleOwner) {
            LoadingView.hideDialog()
            with(binding) {
                // Cleared first because setting base dispatches a tick, which would otherwise run
                // the previous code's expiry listener against the new text.
                timer.onChronometerTickListener = null
                btnGenerateQr.visibility = View.GONE
                qrCard.visibility = View.VISIBLE
                ivQr.setImageBitmap(
                    base64ToBitmap(
                        it.data?.qrImage?.replace("data:image/png;base64,", "") ?: ""
                    )
                )
                tvCode.visibility = View.VISIBLE
                tvCode.text = it.data?.code
                llTimer.visibility = View.VISIBLE
                tvExpired.visibility = View.GONE
                llRefreshCode.visibility = View.GONE

                // Places the base five minutes, 300000 ms, ahead of now, so the chronometer starts
                // five minutes away from zero.
                timer.base = SystemClock.elapsedRealtime() + (5 * 60 * 1000)

                timer.setOnChronometerTickListener {
                    // Expires the code when the text reads 00:00 or holds the U+2212 minus sign
                    // that Chronometer uses for negative times, so a tick that jumps past 00:00
                    // still expires it.
                    if (timer.text.toString() == "00:00"
                        ||
                        timer.text.toString().contains("\u2212")
                    ) {
                        timer.stop()
                        tvCode.visibility = View.GONE
                        llTimer.visibility = View.GONE
                        tvExpired.visibility = View.VISIBLE
                        llRefreshCode.visibility = View.VISIBLE
                    }
                }

                timer.start()
            }
        }

        viewModel.errorLiveData.observe(viewLifecycleOwner) { error ->
            LoadingView.hideDialog()
            // Stops polling on every emission, including a null one, which returns right after.
            keepCheckingAvailability = false
            when {
                error == null -> return@observe
                error == NetworkCodes.NO_CONNECTION -> {
                    binding.slNoConnection.content.visibility = View.VISIBLE
                }

                error == NetworkCodes.UNAUTHORIZED -> {
                    val dialog = BasicDialog().apply {
                        title = this@PrizeDetailFragment.getString(R.string.reauth_title)
                        message = this@PrizeDetailFragment.getString(R.string.reauth_message)
                        positive = this@PrizeDetailFragment.getString(R.string.reauth_agree)
                        clickListener = object : BasicDialog.DialogClickListener {
                            override fun onPositiveClick() {
                                // Signs out of Firebase, leaves this screen and then opens the
                                // social login activity.
                                auth.signOut()

                                dismiss()
                                requireActivity().onBackPressed()

                                val intent =
                                    Intent(requireActivity(), LoginSocialActivity::class.java)
                                startActivity(intent)
                            }

                            override fun onNegativeClick() {
                                // Do Nothing
                            }
                        }
                    }
                    dialog.show(childFragmentManager, null)
                }

                else -> {
                    val dialog = BasicDialog().apply {
                        title = this@PrizeDetailFragment.getString(R.string.attention)
                        // Any other code shows its own message resource through messageId.
                        message = this@PrizeDetailFragment.getString(error.messageId)
                        positive = this@PrizeDetailFragment.getString(R.string.retry)
                        negative = this@PrizeDetailFragment.getString(R.string.cancel)
                        clickListener = object : BasicDialog.DialogClickListener {
                            override fun onPositiveClick() {
                                // Retry checks availability once; the polling loop stays idle
                                // until a successful answer sets the flag back to true.
                                viewModel.checkPrizeAvailability(
                                    prize!!.idPrize, prefs.getUserToken()
                                )
                                LoadingView.showDialog(requireContext(), false, "")
                                dismiss()
                            }

                            override fun onNegativeClick() {
                                dismiss()
                                requireActivity().onBackPressed()
                            }
                        }
                    }
                    dialog.show(childFragmentManager, null)
                }
            }
        }

        // Tapping the overlay checks again only when the network is back; otherwise the tap does
        // nothing.
        binding.slNoConnection.content.setOnClickListener {
            if (MVSApp.isNetworkAvailable()) {
                LoadingView.showDialog(requireContext(), false, "")
                viewModel.checkPrizeAvailability(prize!!.idPrize, prefs.getUserToken())
            }
        }

        // Covers the first availability check; the availability or error observer hides it.
        LoadingView.showDialog(requireContext(), false, "")

        // Checks availability every 10 seconds while the flag allows, the first check running at
        // once; the loop ends when the view's lifecycleScope is cancelled.
        viewLifecycleOwner.lifecycleScope.launch {
            // The loop is cancelled with the view lifecycle, so no check runs after onDestroyView.
            while (isActive) {
                if (keepCheckingAvailability) {
                    viewModel.checkPrizeAvailability(
                        prize!!.idPrize, prefs.getUserToken()
                    )
                }
                delay(10000L)
            }
        }
    }

    private fun loadAdBanner() {
        // Adds a banner only when ad data has loaded and the network is up; otherwise the banner
        // container stays empty.
        if (AdData.instance.isDataReady.value == true && MVSApp.isNetworkAvailable()) {
            // Prefers the first news-detail banner and falls back to the first home banner; with
            // neither, the ad unit id is empty.
            val banner = AdData.instance.adBannersData?.newsDetail?.firstOrNull()
                ?: AdData.instance.adBannersData?.home?.firstOrNull()

            val mAdView = AdView(requireContext())
            mAdView.adUnitId = banner?.adUnitID ?: ""
            mAdView.adSize = AdSize.BANNER
            mAdView.addDataCloudClickListener()

            binding.llAdBanner.addView(mAdView)
            val adRequest = AdRequest.Builder().build()
            mAdView.loadAd(adRequest) // Start loading the ad in the background.
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding together with the view, so the fragment holds no views after they are
        // destroyed.
        _binding = null
    }

    /**
     * Returns null when the string is not valid Base64, because decode throws and the catch logs
     * it, and also when the bytes are not a decodable image, because BitmapFactory returns null.
     */
    fun base64ToBitmap(base64String: String): Bitmap? {
        return try {
            // Decodificar el string Base64 a bytes
            val decodedBytes = Base64.decode(base64String, Base64.DEFAULT)

            // Convertir los bytes a un Bitmap
            BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
        } catch (
            e: Exception
        ) {
            e.printStackTrace()
            null
        }
    }

    companion object {
        const val ID = "ID"
        const val TITLE = "TITLE"
        const val IMAGE = "IMAGE"
        const val EXPIRATION = "EXPIRATION"
        const val DESCRIPTION = "DESCRIPTION"
        const val PRIZE = "PRIZE"
        const val MECHANICS = "MECHANICS"
        const val TERMS = "TERMS"

        @JvmStatic
        fun newInstance(prize: Prize) = PrizeDetailFragment().apply {
            arguments = bundleOf(
                ID to prize.idPrize,
                TITLE to prize.title,
                IMAGE to prize.image,
                EXPIRATION to prize.expirationDate,
                DESCRIPTION to prize.description,
                PRIZE to prize.prize,
                MECHANICS to prize.mechanics,
                TERMS to prize.terms
            )
        }
    }
}
