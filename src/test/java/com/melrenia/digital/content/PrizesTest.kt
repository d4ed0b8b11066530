package com.melrenia.digital.content

import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melrenia.digital.AppHarness
import com.melrenia.digital.AppHarness.shownOrNull
import com.melrenia.digital.R
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.home.HomeFragment
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.ui.prizes.PrizeDetailFragment
import com.melrenia.digital.ui.prizes.PrizeLegalFragment
import com.melrenia.digital.ui.prizes.PrizesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Prizes: signed in, the drawer's "Gana con nosotros" lists the default station's prizes;
 * a prize opens its detail, which asks the server for a QR code that runs out after five minutes
 * and can be asked for again; the terms open from the detail. The detail tells a user who claimed
 * this prize, or another one, that it cannot be claimed; signed out, a prize asks to sign in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PrizesTest {

    /** The view [id] of the detail or terms screen in front (home under it holds views of the same ids). */
    private fun shown(id: Int) = (AppHarness.fragment<PrizeLegalFragment>() ?: AppHarness.fragment<PrizeDetailFragment>())
        ?.view?.findViewById<android.view.View>(id)?.takeIf { it.isShown }
    private fun text(id: Int) = (shown(id) as TextView?)?.text?.toString()

    @Test
    fun aPrizesQrCodeIsGivenAndRunsOut() {
        ContentNav.startAtHome()
        AppHarness.signIn("ana@example.com")
        AppHarness.drawerRow(R.string.win_with)

        AppHarness.waitUntil("the prizes are listed") {
            AppHarness.fragment<PrizesFragment>() != null &&
                ((shownOrNull(R.id.rvItemList) as RecyclerView?)?.childCount ?: 0) > 0
        }
        AppHarness.screenshot("prizes")
        val list = AppHarness.find(R.id.rvItemList) as RecyclerView
        AppHarness.click(list.getChildAt(0))
        AppHarness.waitUntil("the prize's detail") { AppHarness.fragment<PrizeDetailFragment>() != null && text(R.id.tvTitle) == "Boletos para concierto" }
        AppHarness.screenshot("prize-detail")

        AppHarness.click(shown(R.id.btnGenerateQr)!!)
        AppHarness.waitUntil("the QR code is shown") { shown(R.id.qrCard) != null && !text(R.id.tvCode).isNullOrEmpty() }
        AppHarness.screenshot("prize-qr")
        assertNotNull((shown(R.id.ivQr)!! as ImageView).drawable)
        val first = text(R.id.tvCode)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5).plusSeconds(2))
        AppHarness.waitUntil("the code has run out") { shown(R.id.tvExpired) != null && shown(R.id.llRefreshCode) != null }
        AppHarness.screenshot("prize-expired")
        AppHarness.click(shown(R.id.llRefreshCode)!!)
        AppHarness.waitUntil("a new code is shown") { shown(R.id.tvExpired) == null && !text(R.id.tvCode).isNullOrEmpty() && text(R.id.tvCode) != first }

        AppHarness.click(shown(R.id.termsApplicable)!!)
        AppHarness.waitUntil("the terms") { AppHarness.fragment<PrizeLegalFragment>() != null && shown(R.id.tvTerms) != null }
        assertEquals("Un premio por persona. Sujeto a disponibilidad.", text(R.id.tvTerms)!!.trim())
        AppHarness.screenshot("prize-terms")
    }

    @Test
    fun theDetailTellsWhenThePrizeCannotBeClaimed() {
        ContentNav.startAtHome()
        // Signed out, a prize leads to the sign-in options.
        AppHarness.drawerRow(R.string.win_with)
        AppHarness.waitUntil("the prizes are listed") { ((shownOrNull(R.id.rvItemList) as RecyclerView?)?.childCount ?: 0) == 2 }
        AppHarness.click((AppHarness.find(R.id.rvItemList) as RecyclerView).getChildAt(0))
        AppHarness.waitUntil("the sign-in options") { AppHarness.current() is LoginSocialActivity }

        // Beto signs in there. He claimed the shirt (prize 2) on 2024-03-10 17:30 UTC: its detail
        // says when, in local time; the tickets (prize 1) can no longer be his.
        AppHarness.emailLogin("beto@example.com")
        AppHarness.waitUntil("home, signed in") { AppHarness.current() is MainActivity && AppHarness.fragment<HomeFragment>() != null }
        AppHarness.drawerRow(R.string.win_with)
        AppHarness.waitUntil("the prizes are listed") { ((shownOrNull(R.id.rvItemList) as RecyclerView?)?.childCount ?: 0) == 2 }
        AppHarness.click((AppHarness.find(R.id.rvItemList) as RecyclerView).getChildAt(1))
        val claimed = LocalDateTime.of(2024, 3, 10, 17, 30).atZone(ZoneOffset.UTC).withZoneSameInstant(ZoneId.systemDefault())
        val redeemed = AppHarness.app.getString(R.string.redeemed_at,
            claimed.format(DateTimeFormatter.ofPattern("dd/MMM/yyyy", Locale("es", "MX"))), claimed.format(DateTimeFormatter.ofPattern("HH:mm")))
        AppHarness.waitUntil("the shirt is claimed") { text(R.id.tvTitle) == "Playera oficial" && text(R.id.tvAlreadyRedeemed) == redeemed }
        assertNull(shown(R.id.btnGenerateQr))
        AppHarness.back()
        AppHarness.waitUntil("the prizes again") { AppHarness.fragment<PrizeDetailFragment>() == null && shownOrNull(R.id.rvItemList) != null }
        AppHarness.click((AppHarness.find(R.id.rvItemList) as RecyclerView).getChildAt(0))
        AppHarness.waitUntil("another prize was claimed") {
            text(R.id.tvTitle) == "Boletos para concierto" && text(R.id.tvAlreadyRedeemed) == AppHarness.app.getString(R.string.prize_redeemed_recently)
        }
        assertNull(shown(R.id.btnGenerateQr))
    }
}
