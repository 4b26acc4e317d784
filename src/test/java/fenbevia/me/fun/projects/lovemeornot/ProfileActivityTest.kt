/*
 * Checks the profile screen's list of stored tests, and reading stored answers back, on a new
 * database for each test. Each test writes through QuestionsRepository and waits for those queued
 * writes with finishBackgroundTasks. It then either opens the screen with openProfile or queries
 * off the main thread. openProfile holds back the activity's AsyncTask load so the screen is set
 * up first. The load then runs on another thread, and its result reaches the list when the main
 * looper idles.
 */
package fenbevia.me.`fun`.projects.lovemeornot

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import fenbevia.me.`fun`.projects.lovemeornot.Model.Question
import fenbevia.me.`fun`.projects.lovemeornot.Model.QuestionSet
import fenbevia.me.`fun`.projects.lovemeornot.ViewModel.LocalQuestionsViewModel
import fenbevia.me.`fun`.projects.lovemeornot.ViewModel.QuestionsRepository
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask

@RunWith(RobolectricTestRunner::class)
class ProfileActivityTest {

    /**
     * A getter, so each use reads the application of the test that is running rather than one
     * captured earlier.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs before every test, so no test sees rows that another one stored.
     */
    @Before
    fun setUp() = openNewDatabase()

    /** The screen is laid out before its load ends, as on a phone. */
    private fun openProfile(): RecyclerView {
        val load = ArrayList<Runnable>()
        // While the override stands, every AsyncTask the activity starts during setup is appended
        // to load instead of running.
        ShadowPausedAsyncTask.overrideExecutor { load.add(it) }
        val activity = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        // Restores normal AsyncTask execution, so later repository writes run as usual.
        ShadowPausedAsyncTask.reset()
        // single() fails unless setup queued exactly one task; it runs off the main thread because
        // Room refuses main-thread queries.
        offMainThread { load.single().run() }
        // Delivers what the load posted back to the main thread, which fills the list.
        shadowOf(Looper.getMainLooper()).idle()
        return activity.findViewById(R.id.setsRecyclerView)
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun listsEveryStoredTestNumberedFromOne() {
        val repository = QuestionsRepository(app)
        // The rows are expected in insertion order and numbered by position, whatever values the
        // sets hold.
        val stored = listOf(QuestionSet(17, "Dec 1, 2026", "first"), QuestionSet(9, "Dec 2, 2026", "second"))
        stored.forEach { repository.insertSet(it) }
        finishBackgroundTasks()

        val list = openProfile()
        // Two stored sets give exactly two rows, with no extra placeholder row.
        assertEquals(2, list.childCount)
        stored.forEachIndexed { i, set ->
            val row = list.getChildAt(i)
            // Row i shows the test_number label, a space, then i + 1, so the first row ends in "
            // 1".
            assertEquals(app.getString(R.string.test_number) + " " + (i + 1), text(row, R.id.questionSetNumber))
            assertEquals(app.getString(R.string.score) + " " + set.score, text(row, R.id.questionSetScore))
            assertEquals(app.getString(R.string.date) + " " + set.time_stamp, text(row, R.id.questionSetDate))
            assertEquals(View.GONE, row.findViewById<View>(R.id.noPreviousSets).visibility)
        }
    }

    @Test
    fun showsPlaceholderWhenNoTestIsStored() {
        val list = openProfile()
        // An empty store still yields one row, and it is the one whose placeholder is visible.
        assertEquals(1, list.childCount)
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById<View>(R.id.noPreviousSets).visibility)
    }

    @Test
    fun readsStoredAnswersBackBySet() {
        val repository = QuestionsRepository(app)
        // The first and third questions share id 1 but belong to different sets and hold opposite
        // answers.
        listOf(Question("A?", 2, true, 1, true, "setA"), Question("B?", 3, false, 2, false, "setB"),
            Question("A?", 2, true, 1, false, "setB")).forEach { repository.insertQuestion(it) }
        finishBackgroundTasks()

        // Only setA's row comes back, so the other row with id 1 in setB is not returned for setA.
        assertEquals(listOf(1 to true), offMainThread { repository.getQuestionsBySet("setA") }.map { it.id to it.answer })
        // All three rows are counted, so the shared id 1 did not make one row replace the other.
        assertEquals(3, offMainThread { LocalQuestionsViewModel(app).getAnsweredQuestion() }.size)
    }
}
