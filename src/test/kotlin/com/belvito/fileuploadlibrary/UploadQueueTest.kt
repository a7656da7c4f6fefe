/*
 * Tests the upload queue against an in-memory Room database, installed as UploadFileDb's instance
 * before each test and removed after it. The test queues one file through UploadFiles and expects
 * one PENDING row. It then starts UploadFileService with the same auth and URLs and waits until
 * the row is gone.
 */
package com.belvito.fileuploadlibrary

import android.content.Context
import android.content.Intent
import androidx.room.Room
import com.belvito.fileuploadlibrary.db.UploadFileDb
import com.belvito.inspection.settle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UploadQueueTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var db: UploadFileDb

    @Before
    fun setUp() {
        // allowMainThreadQueries lets the test call the DAO directly on its own thread.
        db = Room.inMemoryDatabaseBuilder(context, UploadFileDb::class.java)
            .allowMainThreadQueries().build()
        // Code that asks UploadFileDb for its instance reaches this database only after it is set
        // here.
        UploadFileDb.setInstance(db)
    }

    @After
    fun tearDown() {
        db.close()
        // Cleared so that the next test does not pick up a closed database.
        UploadFileDb.setInstance(null)
    }

    @Test
    fun queuedFileIsStoredPendingAndLeavesTheQueueOnceTheServiceHandledIt() {
        UploadFiles(
            listOf(UploadObject("/no/such/p1.jpg", "P1", "image/jpg", "C1")),
            "https://storage.example/", "https://service.example/api/v2.0/", "tok", context
        )
        val queued = db.uploadFileDao().getAllFiles()
        assertEquals(1, queued.size)
        assertEquals("PENDING", queued[0].status)
        // The key joins case id and prompt code, so case "C1" and prompt "P1" give "C1P1".
        assertEquals("C1P1", queued[0].caseIDPromptCode)

        // The file is gone, so the service drops the row without any network call.
        val intent = Intent(context, UploadFileService::class.java)
            .putExtra("auth", "tok")
            .putExtra("baseURL", "https://storage.example/")
            .putExtra("baseURLForSigned", "https://service.example/api/v2.0/")
        // startCommand passes flags 0 and start id 1.
        Robolectric.buildService(UploadFileService::class.java, intent).create().startCommand(0, 1)
        // settle idles the main looper and polls for up to a minute, because the row may be
        // removed only after startCommand returns.
        settle { db.uploadFileDao().getAllFiles().isEmpty() }
    }
}
