/*
 * Builds the promotions view model on the app's API service, asks for station 99, and pumps the
 * main looper until the state is Success or Error or ten seconds pass. It then expects Success
 * with no items. The local server is started once for the class before any test runs.
 */
package com.melrenia.digital.viewmodel.promotions

import android.os.Looper
import com.melrenia.digital.AppHarness
import com.melrenia.digital.model.repository.PromotionsRepository
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.resource_state.ResourceState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// A station without promotions gets 204 from the API, which the app shows as an empty list.
@RunWith(RobolectricTestRunner::class)
class PromotionsEmptyListTest {

    @Test
    fun noContentIsAnEmptyListNotAnError() {
        val viewModel = PromotionsViewModel(PromotionsRepository(APIModule.getAPIService()))

        viewModel.getPromotionListByStation(99)
        // Ten-second limit. idle() runs work posted to the main thread, such as LiveData updates,
        // and the 20 ms sleep gives the network call time between pumps.
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.promotionsList.value !is ResourceState.Success &&
            viewModel.promotionsList.value !is ResourceState.Error && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val state = viewModel.promotionsList.value
        assertTrue("$state", state is ResourceState.Success)
        // The size of zero is the check: a 204 answer must arrive as an empty list.
        assertEquals(0, state!!.data!!.size)
    }

    companion object {
        // One stand-in for the JVM, shared with the other tests (see AppHarness).
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Called from @BeforeClass so the server is up before the view model makes its first
            // request.
            AppHarness.startServer()
        }
    }
}
