/*
 * Checks getProgramSlug on sample URLs. The slug is the last two path segments joined by a slash.
 * It is empty when the parent segment is "programas" or "general", when the path has a single
 * segment, or when the URL is null.
 */
package com.melrenia.digital.utils.programs

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The program slug is the news CMS's "programa" filter for a program's interviews.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProgramsUtilsTest {
    @Test
    fun slugIsTheLastTwoPathSegmentsUnlessTheParentIsAListing() {
        assertEquals("show/ep", ProgramsUtils.getProgramSlug("https://host.test/radio/show/ep"))
        assertEquals("", ProgramsUtils.getProgramSlug("https://host.test/programas/ep"))
        assertEquals("", ProgramsUtils.getProgramSlug("https://host.test/general/ep"))
        assertEquals("", ProgramsUtils.getProgramSlug("https://host.test/ep"))
        assertEquals("", ProgramsUtils.getProgramSlug(null))
    }
}
