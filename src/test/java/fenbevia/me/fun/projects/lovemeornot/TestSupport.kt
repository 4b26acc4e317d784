package fenbevia.me.`fun`.projects.lovemeornot

import android.os.AsyncTask
import android.os.Looper
import fenbevia.me.`fun`.projects.lovemeornot.ViewModel.QuestionsDb
import fenbevia.me.`fun`.projects.lovemeornot.ViewModel.QuestionsRepository
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Opens each test's own database now: opened first on AsyncTask's pooled threads, it would lie in
 * an earlier test's data folder.
 */
fun openNewDatabase() {
    QuestionsDb.destroy()
    QuestionsRepository(RuntimeEnvironment.getApplication()).db!!.openHelper.writableDatabase
}

/** Lets the queued AsyncTasks (Room writes, the profile's load) end, then runs what they posted back. */
fun finishBackgroundTasks() {
    val done = CountDownLatch(1)
    AsyncTask.SERIAL_EXECUTOR.execute { done.countDown() }
    done.await(10, TimeUnit.SECONDS)
    shadowOf(Looper.getMainLooper()).idle()
}

/** Room refuses queries on the main thread, which is the test's own. */
fun <T> offMainThread(block: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable(block)).get()

/** Points the Firebase stand-in at a data file of the test's own. */
fun useDatabase(json: String) {
    val file = File.createTempFile("firebase", ".json")
    file.deleteOnExit()
    file.writeText(json)
    System.setProperty("firebase.database.file", file.path)
}
