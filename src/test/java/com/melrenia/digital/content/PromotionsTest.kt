/*
 * Opens the promotions list from the drawer, taps its first row, and checks that
 * WebViewPromosActivity loads a promotion page from the local server. The loaded address is read
 * through Robolectric's WebView shadow, which records the last URL passed to the WebView. The
 * regex accepts any port and any numeric page name under /static/promo/.
 */
package com.melrenia.digital.content

import android.webkit.WebView
import com.melrenia.digital.AppHarness.shownOrNull
import androidx.recyclerview.widget.RecyclerView
import com.melrenia.digital.AppHarness
import com.melrenia.digital.R
import com.melrenia.digital.ui.promociones.PromotionsFragment
import com.melrenia.digital.ui.promociones.WebViewPromosActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Promotions: the drawer's "Promociones" lists the stand-in's promotions of the default
 * (priority-1) station; tapping one opens its page from the stand-in's /static/promo/.
 */
@RunWith(RobolectricTestRunner::class)
class PromotionsTest {

    @Test
    fun promotionsListOpensAPromotionsPage() {
        ContentNav.startAtHome()
        AppHarness.drawerRow(R.string.promos)

        AppHarness.waitUntil("the promotions are listed") {
            AppHarness.fragment<PromotionsFragment>() != null &&
                ((shownOrNull(R.id.rvPromotions) as RecyclerView?)?.childCount ?: 0) > 0
        }
        val list = AppHarness.find(R.id.rvPromotions) as RecyclerView
        AppHarness.click(list.getChildAt(0))
        AppHarness.waitUntil("the promotion's page opens") { AppHarness.current() is WebViewPromosActivity }
        // lastLoadedUrl stays null until the WebView is asked to load something, so this waits for
        // that load call.
        AppHarness.waitUntil("the page is loaded") { shadowOf(AppHarness.find(R.id.web_view_promos) as WebView).lastLoadedUrl != null }
        val url = shadowOf(AppHarness.find(R.id.web_view_promos) as WebView).lastLoadedUrl
        // The URL is also the assertion message, so a mismatch shows the address that was loaded.
        assertTrue(url, Regex("http://127\\.0\\.0\\.1:\\d+/static/promo/\\d+\\.html").matches(url))
    }
}
