/*
 * Runs one round trip through the downloads DAO on the app's shared database instance: insert an
 * episode, find it by its content URL, delete it, then check both the lookup and the row count.
 * runBlocking gives the DAO calls a coroutine to run in, one after another, inside a plain JUnit
 * test.
 */
package com.melrenia.digital.room

import com.melrenia.digital.MVSApp
import com.melrenia.digital.room.entities.DownloadedEpisode
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// A downloaded episode is stored, found again by its URL for offline play, and deleted.
@RunWith(RobolectricTestRunner::class)
class DownloadsDatabaseTest {

    @Test
    fun aDownloadIsStoredFoundByUrlAndDeleted() = runBlocking {
        val dao = DownloadsDatabase.getInstance(MVSApp.instance).downloadsDao
        val url = "http://127.0.0.1:18080/static/audio/episodio-1.wav"
        dao.insertDownloads(
            DownloadedEpisode(
                guid = "ep-1", contentUrl = url, stationName = "Onda Azul", idPodcast = 3,
                podcastName = "Mañanas", episodeName = "Episodio 1", mediaPlayer = "mp-1",
                pubDate = "Mon, 02 Jan 2023 10:00:00 GMT", summary = "", duration = 60, imageUrl = ""
            )
        )

        val stored = dao.getDownloadByUrl(url)!!
        // id is not passed to the constructor, so a positive id shows that the database assigned
        // one on insert.
        assertTrue(stored.id > 0)
        assertEquals("Episodio 1", stored.episodeName)

        // Deletes using the stored row, whose id identifies it.
        dao.deleteDownloads(stored)
        assertNull(dao.getDownloadByUrl(url))
        // A count of zero also shows that the test left no other rows behind.
        assertEquals(0, dao.getDownloadsCount())
    }
}
