/*
 * Drives a station's programs and a program's profile through AppHarness and ContentNav.
 * openStationsPrograms goes from live radio into a station and through its "All" tab to
 * ProgramsFragment. openFirstProgram opens the first row and waits until the profile has its
 * schedule. openFirstRecommendedProgram adds the recommended filter before doing so. The tests
 * then check follow and share through the server's programs/getPrograms answers (via
 * ChatSteps.post), the events and interviews tabs, the tabs of a second program opened after the
 * first, and a profile left for the full player while its tab lookups are still pending. Most
 * waits also require the loading dialog to be gone, so that the screens are read only after their
 * data has loaded.
 */
package com.melrenia.digital.content

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.ViewModelProvider
import com.melrenia.digital.ui.player.PlayerFragment
import com.melrenia.digital.utils.player.PlayerBarFragment
import com.melrenia.digital.viewmodel.programs.ProgramsViewModel
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melrenia.digital.AppHarness
import com.melrenia.digital.R
import com.melrenia.digital.chat.ChatSteps
import com.google.android.material.tabs.TabLayout
import com.melrenia.digital.adapter.interviews.InterviewsAdapter
import com.melrenia.digital.adapter.programs.ProgramsAdapter
import com.melrenia.digital.model.entities.programs.Program
import com.melrenia.digital.ui.programprofile.ProgramProfileFragment
import com.melrenia.digital.ui.programprofile.event.ProgramProfileEvent
import com.melrenia.digital.ui.programprofile.interview.ProgramProfileInterview
import com.melrenia.digital.ui.programs.ProgramsFragment
import com.melrenia.digital.ui.stations.StationContentAllFragment
import com.melrenia.digital.ui.stations.StationsFragment
import com.melrenia.digital.utils.loader.LoadingView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A station's "All" tab leads to its programs; a program opens its profile, which the
 * signed-in user follows and shares, and whose events tab lists the program's own events.
 */
@RunWith(RobolectricTestRunner::class)
class ProgramsTest {

    /**
     * Throws through !! if no profile is present or the id is missing, so it is called only once
     * the profile is known to be shown.
     */
    private fun profile(id: Int): View = AppHarness.fragment<ProgramProfileFragment>()!!.requireView().findViewById(id)!!

    /**
     * A lambda that looks the list up on every call, because ProgramsFragment and its view can be
     * recreated; it gives null while that fragment is absent.
     */
    private val list = { AppHarness.fragment<ProgramsFragment>()?.view?.findViewById<RecyclerView>(R.id.rvItemList) }

    /**
     * From the start to the programs of the station [name], through its "All" tab; with [again], its
     * profile is left and opened a second time first.
     */
    private fun openStationsPrograms(name: String = "Onda Azul Ciudad de México", again: Boolean = false) {
        ContentNav.openLiveRadio()
        ContentNav.openStation(name)
        if (again) {
            AppHarness.back()
            // The grid is back once StationsFragment is gone and the station names are listed
            // again.
            AppHarness.waitUntil("the live radio grid again") { AppHarness.fragment<StationsFragment>() == null && ContentNav.listedStations().isNotEmpty() }
            ContentNav.openStation(name)
        }
        AppHarness.waitUntil("the All tab shows the programs") {
            AppHarness.fragment<StationContentAllFragment>()?.view?.findViewById<View>(R.id.llPrograms)?.isShown == true
        }
        // The llPrograms entry of the "All" tab leads to ProgramsFragment.
        AppHarness.click(AppHarness.fragment<StationContentAllFragment>()!!.requireView().findViewById(R.id.llPrograms)!!)
        AppHarness.waitUntil("the station's programs are listed") { (list()?.childCount ?: 0) > 0 && !LoadingView.isShowingDialog() }
    }

    private fun openFirstProgram() {
        // Child 0 is the first row on screen, not necessarily adapter position 0.
        AppHarness.click(list()!!.getChildAt(0))
        AppHarness.waitUntil("the program's profile") {
            // A non-empty schedule is taken as the sign that the profile's data has arrived.
            AppHarness.fragment<ProgramProfileFragment>() != null && (profile(R.id.tvSchedule) as TextView).text.isNotEmpty() &&
                !LoadingView.isShowingDialog()
        }
    }

    @Test
    fun aStationsProgramOpensItsProfileToFollowAndShare() {
        ContentNav.startAtHome()
        AppHarness.signIn("carla@example.com") // follows no program
        // Opened again, the station's profile is the one kept from the first visit.
        openStationsPrograms("Onda Azul Monterrey", again = true)
        openFirstProgram()
        val name = (profile(R.id.tvStationName) as TextView).text.toString()
        // The station name text is passed as the assertion message, so a failure shows what was
        // read.
        assertTrue(name, name.endsWith(" MTY"))
        assertEquals("Monterrey 90.5 FM", (profile(R.id.tvStationPlace) as TextView).text.toString())
        assertEquals(AppHarness.app.getString(R.string.follow), (profile(R.id.tvFollowStatus) as TextView).text.toString())
        AppHarness.click(profile(R.id.btnFollow))
        AppHarness.waitUntil("the program is followed") { (profile(R.id.tvFollowStatus) as TextView).text == AppHarness.app.getString(R.string.following) }
        // Asks the server directly for this account's followed programs. This is a plain substring
        // check on the response text.
        assertTrue(ChatSteps.post("programs/getPrograms", "uid-carla", """{"offset":0,"limit":20,"idPlaza":-1,"following":true}""").contains(name))

        AppHarness.click(profile(R.id.btnShare))
        // last() picks the most recent chooser, so any earlier shares recorded in the run do not
        // matter.
        val chooser = AppHarness.outsideIntents.last { it.action == Intent.ACTION_CHOOSER }
        @Suppress("DEPRECATION")
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The port is matched by \d+ because the local server's port is not fixed; the last path
        // part is any lowercase slug with hyphens.
        assertTrue(text, Regex("http://127\\.0\\.0\\.1:\\d+/static/web/onda-azul-mty/[a-z-]+\\?shared=\\d+").matches(text))
        // Polled rather than checked once, so it passes once the server lists the share even if
        // storing it completes after the chooser opened.
        AppHarness.waitUntil("the share is stored") {
            ChatSteps.post("programs/getPrograms", "uid-carla", """{"offset":0,"limit":20,"idPlaza":-1,"shared":true}""").contains(name)
        }
    }

    /** From home, the stations' programs filtered to the recommended ones, and the first one's profile. */
    private fun openFirstRecommendedProgram() {
        ContentNav.startAtHome()
        openStationsPrograms()
        val programs = AppHarness.fragment<ProgramsFragment>()!!.requireView()
        AppHarness.click(programs.findViewById(R.id.btnFilter)!!)
        AppHarness.click(programs.findViewById<View>(R.id.liFilters)!!.findViewById(R.id.tvRecommended)!!)
        // The tap empties the list; the station's rows it still shows are bound to no item until the recommended ones replace them.
        AppHarness.waitUntil("the recommended programs are listed") {
            // Every attached child must have an adapter position, so the later click on child 0
            // hits a recommended program and not a leftover row of the station.
            list()?.let { l -> l.childCount > 0 && (0 until l.childCount).none { l.getChildAdapterPosition(l.getChildAt(it)) == RecyclerView.NO_POSITION } } == true &&
                !LoadingView.isShowingDialog()
        }
        openFirstProgram()
    }

    @Test
    fun theRecommendedFilterLeadsToAProgramWhoseEventsTabListsItsOwnEvents() {
        openFirstRecommendedProgram()
        // The first recommended program's profile is expected to carry this station name text.
        assertEquals("Despierta Azul CDMX", (profile(R.id.tvStationName) as TextView).text.toString())

        val tabs = profile(R.id.tlTabs) as TabLayout
        // The tab is searched for by its text on each call, because the tabs appear only after the
        // profile has looked up its content.
        val events = { (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.firstOrNull { it.text == AppHarness.app.getString(R.string.Eventos) } }
        AppHarness.waitUntil("the program's tabs, events among them") { events() != null }
        // select() switches the tab directly on the TabLayout.
        events()!!.select()
        // The program's one event: the events of its own slug, not every program's.
        AppHarness.waitUntil("the events tab lists the program's event") {
            val rows = AppHarness.fragment<ProgramProfileEvent>()?.view?.findViewById<RecyclerView>(R.id.rv_interviews)
            rows != null && rows.isShown && rows.childCount > 0
        }
        val rows = AppHarness.fragment<ProgramProfileEvent>()!!.requireView().findViewById<RecyclerView>(R.id.rv_interviews)!!
        // Only rows whose view type is INTERVIEW are counted, so rows of other types in the same
        // list do not change the count of 1.
        assertEquals(1, (0 until rows.childCount).count { rows.getChildViewHolder(rows.getChildAt(it)).itemViewType == InterviewsAdapter.InterviewsViewTypes.INTERVIEW.ordinal })
    }

    @Test
    fun aProgramsInterviewsTabListsItsInterviewWhenOpened() {
        openFirstRecommendedProgram()

        val tabs = profile(R.id.tlTabs) as TabLayout
        val interviews = { (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.firstOrNull { it.text == AppHarness.app.getString(R.string.interviews) } }
        AppHarness.waitUntil("the program's tabs, interviews among them") { interviews() != null }
        interviews()!!.select()
        // The tab's empty list cannot be scrolled, so its first page must be asked for on opening.
        val rows = { AppHarness.fragment<ProgramProfileInterview>()?.view?.findViewById<RecyclerView>(R.id.rv_interviews)?.takeIf { it.isShown } }
        AppHarness.waitUntil("the interviews tab lists the program's interview") {
            rows()?.let { l -> (0 until l.childCount).any { l.getChildViewHolder(l.getChildAt(it)).itemViewType == InterviewsAdapter.InterviewsViewTypes.INTERVIEW.ordinal } } == true
        }
    }

    @Test
    fun aProgramOpenedAfterOneWithInterviewsLooksUpItsOwnTabs() {
        openFirstRecommendedProgram()
        // Gives null while no profile is present and an empty list while it has no tabs yet.
        val titles = { AppHarness.fragment<ProgramProfileFragment>()?.view?.findViewById<TabLayout>(R.id.tlTabs)?.let { t -> (0 until t.tabCount).map { t.getTabAt(it)!!.text?.toString() } } }
        // The first program's tabs must include interviews, so that the second program's missing
        // interviews tab is a real difference.
        AppHarness.waitUntil("the first program's tabs, interviews among them") { titles()?.contains(AppHarness.app.getString(R.string.interviews)) == true }
        AppHarness.back()
        // Matches the row by its bound item. getOrNull turns NO_POSITION (-1) into null, and as?
        // skips items that are not Program.
        val row = { list()?.let { l -> (0 until l.childCount).map { l.getChildAt(it) }.firstOrNull { v -> ((l.adapter as ProgramsAdapter).programList.getOrNull(l.getChildAdapterPosition(v)) as? Program)?.name == "Madrugada Azul CDMX" } } }
        AppHarness.waitUntil("the station's programs again") { AppHarness.fragment<ProgramProfileFragment>() == null && row() != null && !LoadingView.isShowingDialog() }
        AppHarness.click(row()!!)
        // idProgram == 1 ensures that the tabs read belong to the second profile and not to the
        // first one still leaving.
        AppHarness.waitUntil("the second program's tabs") { AppHarness.fragment<ProgramProfileFragment>()?.idProgram == 1 && !titles().isNullOrEmpty() && !LoadingView.isShowingDialog() }
        // Its own slug has no interviews (nor the program episodes): its events alone.
        assertEquals(listOf(AppHarness.app.getString(R.string.Eventos)), titles())
    }

    @Test
    fun aProfileLeftForThePlayerWhileItLooksUpItsTabsShowsThemWhenBack() {
        ContentNav.startAtHome()
        openStationsPrograms()
        // Uncaught exceptions on the test thread are collected instead of ending the test, so they
        // can be asserted on afterwards.
        val crashes = mutableListOf<Throwable>()
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            // From here on, the loop below decides when the main looper's posted tasks run.
            list()!!.getChildAt(0).performClick()
            // The main loop runs its due tasks one at a time until the profile's slug has come, which starts
            // the lookups of its interviews and episodes; the player bar is tapped before they return.
            val looper = shadowOf(Looper.getMainLooper())
            // The slug is read from the ProgramsViewModel scoped to the activity, which is the one
            // the profile uses.
            val slug = { AppHarness.fragment<ProgramProfileFragment>()?.let { ViewModelProvider(it.requireActivity())[ProgramsViewModel::class.java].slugLiveData.value } }
            // A wall-clock bound of 20 seconds, so the loop cannot spin forever if the slug never
            // comes.
            val end = System.currentTimeMillis() + 20_000
            while (slug() == null && System.currentTimeMillis() < end) {
                val next = looper.nextScheduledTaskTime
                // nextScheduledTaskTime is Duration.ZERO when nothing is scheduled. A task runs
                // only once its time has come on SystemClock; otherwise the loop sleeps 5 ms so
                // other threads can post their results.
                if (next != Duration.ZERO && next.toMillis() <= SystemClock.uptimeMillis()) looper.runOneTask() else Thread.sleep(5)
            }
            // Tapping the player bar's background opens the full player while the tab lookups are
            // still pending.
            AppHarness.click(AppHarness.fragment<PlayerBarFragment>()!!.requireView().findViewById(R.id.ivBackground)!!)
            AppHarness.waitUntil("the full player") { AppHarness.fragment<PlayerFragment>() != null }
            AppHarness.back()
            // Back from the player, the profile must still build its tabs from the lookups that
            // finished while it was away.
            AppHarness.waitUntil("the profile's tabs") {
                (AppHarness.fragment<ProgramProfileFragment>()?.view?.findViewById<TabLayout>(R.id.tlTabs)?.tabCount ?: 0) > 0
            }
        } finally {
            // Reset in finally, so the handler does not outlive this test even when a wait fails.
            Thread.currentThread().uncaughtExceptionHandler = null
        }
        // Compared with an empty list, so a failure message lists the crashes that were caught.
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
