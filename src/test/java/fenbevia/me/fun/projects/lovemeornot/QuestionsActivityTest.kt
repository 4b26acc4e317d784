/*
 * Drives the question screen end to end. Each test writes a JSON question bank to a temporary file
 * that the database client reads, then opens QuestionsActivity and its QuestionsFragment. It then
 * clicks yes or no on whatever question is shown. Because questions arrive shuffled, answer finds
 * the shown text among the Asked items to learn its score and positivity. After seven answers the
 * tests check several things: the result intent's score and message, the rows Room stored, and how
 * the interstitial ads' listeners control when the result screen opens.
 */
package fenbevia.me.`fun`.projects.lovemeornot

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import com.google.android.gms.ads.AdListener
import fenbevia.me.`fun`.projects.lovemeornot.ViewModel.FirebaseViewModel
import fenbevia.me.`fun`.projects.lovemeornot.ViewModel.QuestionsRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.DateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class QuestionsActivityTest {

    /**
     * Each question is derived from its id alone: every third id is negative. For example, id 3
     * gives positivity false and score 4, while id 4 gives true and score 1.
     */
    private class Asked(val id: Int) {
        val text = "Question $id"
        val positivity = id % 3 != 0
        // Unlike scores, so that no two wrongly scored answers cancel out.
        val score = if (positivity) 1 else 4
    }

    /**
     * Twenty-two questions, two more than the view model takes, so the cut can be seen.
     */
    private val questions = (1..22).map { Asked(it) }
    private val messages = listOf("Message A", "Message B")

    private fun useQuestions(asked: List<Asked>) {
        // Shuffled so the file's order is not by id; each entry is keyed "k" plus its id.
        val entries = asked.shuffled().joinToString(",") {
            """"k${it.id}": {"id": ${it.id}, "question": "${it.text}", "score": ${it.score}, "positivity": ${it.positivity}}"""
        }
        // Gives r0 with scoreRange 0 and "Message A", and r1 with scoreRange 7 and "Message B".
        val results = messages.mapIndexed { i, message -> """"r$i": {"id": $i, "scoreRange": ${7 * i}, "message": "$message"}""" }
        useDatabase("""{"questions": {$entries}, "results": {${results.joinToString(",")}}}""")
    }

    @Before
    fun setUp() {
        openNewDatabase()
        useQuestions(questions)
    }

    private fun open(): Pair<QuestionsActivity, QuestionsFragment> {
        val activity = Robolectric.buildActivity(QuestionsActivity::class.java).setup().get()
        // The questions fragment lives in the fullscreen_content container.
        return activity to activity.supportFragmentManager.findFragmentById(R.id.fullscreen_content) as QuestionsFragment
    }

    /**
     * Answers the question on screen and returns it with the answer given. Unless [settle] is
     * false, what the answer posted, such as the ads' loads, then runs.
     */
    private fun answer(fragment: QuestionsFragment, settle: Boolean = true, yes: (Asked) -> Boolean): Pair<Asked, Boolean> {
        // Question texts are unique per id, so single() fails only if the screen shows no known
        // question.
        val shown = questions.single { it.text == fragment.questionsTextView.text.toString() }
        val answer = yes(shown)
        (if (answer) fragment.yesButton else fragment.noButton).performClick()
        // With settle false, posted work such as ad loads stays queued, so an ad can still be
        // loading at the next click.
        if (settle) shadowOf(Looper.getMainLooper()).idle()
        return shown to answer
    }

    /** Answers seven questions yes and returns the score they earn. */
    private fun answerSevenYes(fragment: QuestionsFragment, settle: Boolean, before: (Int) -> Unit = {}) =
        (0 until 7).sumOf { n ->
            before(n)
            // A yes earns the score only on a positive question; a yes on a negative question adds
            // 0.
            answer(fragment, settle) { true }.first.let { if (it.positivity) it.score else 0 }
        }

    /** Checks that the result screen was opened with [score], and returns its intent. */
    private fun resultOpened(activity: QuestionsActivity, score: Int): Intent {
        // nextStartedActivity removes the intent it returns, so each call sees the next started
        // activity or null.
        val result = shadowOf(activity).nextStartedActivity
        assertEquals(TestResultActivity::class.java.name, result.component!!.className)
        // The -1 default makes a missing score extra fail the check.
        assertEquals(score, result.getIntExtra(FirebaseViewModel.SCORE, -1))
        return result
    }

    @Test
    fun loadingStaysUntilSevenQuestionsAreIn() {
        // Six questions are fewer than the seven needed, so the dialog stays open and no text is
        // shown.
        useQuestions(questions.take(6))
        val (_, fragment) = open()
        assertTrue(fragment.catLoading.dialog!!.isShowing)
        assertEquals("", fragment.questionsTextView.text.toString())
    }

    @Test
    fun questionsSetIsTheFirstTwentyByIdShuffled() {
        val viewModel = FirebaseViewModel(RuntimeEnvironment.getApplication())
        var ids = listOf<Int>()
        // observeForever needs no lifecycle owner; idling the looper delivers the loaded list.
        viewModel.getQuestionsSet().observeForever { ids = it!!.map { question -> question.id } }
        shadowOf(Looper.getMainLooper()).idle()
        // Ids 21 and 22 are left out.
        assertEquals((1..20).toList(), ids.sorted())
        assertNotEquals(ids.sorted(), ids)
        // Each call makes a new key.
        assertNotEquals(viewModel.getSetKey(), viewModel.getSetKey())
    }

    @Test
    fun sevenAnswersAreScoredStoredAndLeadToTheResult() {
        useQuestions(questions.take(7))
        val (activity, fragment) = open()
        assertTrue(!fragment.catLoading.isAdded)
        val looks = fragment.localQuestionsViewModel
        var middleAdAfter = 0
        // Records how many questions were answered when the middle ad closes.
        fragment.mInterstitialAd.adListener = object : AdListener() {
            override fun onAdClosed() {
                middleAdAfter = fragment.numOfAnsweredQuestions
            }
        }

        var expected = 0
        // put returns the previous value and stores its negation. The first question of each
        // positivity is therefore answered yes, the next no, and so on.
        val yesTurns = mutableMapOf(true to true, false to true)
        val answers = (0 until 7).map { n ->
            assertEquals(activity.getColor(looks.getColor(n)), (fragment.linearLayout.background as ColorDrawable).color)
            assertEquals(looks.getLogo(n), shadowOf(fragment.logoImage.drawable).createdFromResId)
            // Questions of each positivity are answered yes and no in turn.
            answer(fragment) { yesTurns.put(it.positivity, !yesTurns[it.positivity]!!)!! }.also { (asked, yes) ->
                if (yes == asked.positivity) expected += asked.score
            }
        }
        // The middle ad closed once four questions were answered.
        assertEquals(4, middleAdAfter)

        val result = resultOpened(activity, expected)
        assertTrue(result.getStringExtra(FirebaseViewModel.MSG) in messages)

        // Lets the queued Room writes end before reading them back.
        finishBackgroundTasks()
        val repository = QuestionsRepository(RuntimeEnvironment.getApplication())
        val set = offMainThread { repository.getAllSets() }.single()
        assertEquals(expected, set.score)
        // The stored date is today's, in the default date format.
        assertEquals(DateFormat.getDateInstance().format(Date()), set.time_stamp)
        val stored = offMainThread { repository.getAllQuestions() }
        // Each stored answer carries its question id, the answer given and the stored set's id;
        // both lists are sorted by id to compare.
        assertEquals(answers.map { (asked, yes) -> Triple(asked.id, yes, set.id) }.sortedBy { it.first },
            stored.map { Triple(it.id, it.answer, it.set_id) }.sortedBy { it.first })
    }

    @Test
    fun failedFinalAdLetsTheTestEndAndShowsTheResultAfterTheLastAnswer() {
        val (activity, fragment) = open()
        val expected = answerSevenYes(fragment, settle = true) { n ->
            if (n == 1) fragment.mInterstitialAdFinished.adListener!!.onAdFailedToLoad(3)
            assertNull(shadowOf(activity).nextStartedActivity)
        }

        resultOpened(activity, expected)
    }

    @Test
    fun finalAdStillLoadingAfterTheLastAnswerShowsTheResult() {
        val (activity, fragment) = open()
        // Nothing is idled, so the final ad never finishes loading, and the result must still open
        // after the last answer.
        val expected = answerSevenYes(fragment, settle = false)

        resultOpened(activity, expected)
    }

    @Test
    fun secondBackPressLeavesTheTest() {
        val (activity, _) = open()
        // The first back press only shows a toast and starts nothing; the second opens
        // WelcomeActivity.
        activity.onBackPressed()
        assertEquals(activity.getString(R.string.back_pressed), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
        activity.onBackPressed()
        assertEquals(WelcomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
