/*
 * Opens the result screen with a score of 17 and a message in its intent. It then checks the
 * title, the description, both share buttons and the restart button. sharedText clicks a button
 * and unwraps the chooser it started to reach the plain-text send intent inside.
 */
package fenbevia.me.`fun`.projects.lovemeornot

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import fenbevia.me.`fun`.projects.lovemeornot.ViewModel.FirebaseViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TestResultActivityTest {

    /** Clicks a button and returns the text that the chooser it opened shares. */
    private fun sharedText(activity: Activity, button: Int): String {
        activity.findViewById<View>(button).performClick()
        // Removing the chooser here means the next click's chooser is the one read next time.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the send intent it wraps in EXTRA_INTENT.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        return send.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    @Test
    fun showsScoreSharesItAndRestarts() {
        val intent = Intent(RuntimeEnvironment.getApplication(), TestResultActivity::class.java)
            .putExtra(FirebaseViewModel.SCORE, 17)
            .putExtra(FirebaseViewModel.MSG, "Love is in the air")
        val activity = Robolectric.buildActivity(TestResultActivity::class.java, intent).setup().get()

        // The title is result_title followed directly by the score, a slash and 28, with no
        // spaces.
        assertEquals(activity.getString(R.string.result_title) + "17/28", activity.findViewById<TextView>(R.id.resultTitle).text.toString())
        assertEquals("Love is in the air", activity.findViewById<TextView>(R.id.resultDescription).text.toString())
        // The shared text is share_score, a space, the score, three spaces, a dash, then by_app.
        assertEquals(activity.getString(R.string.share_score) + " 17   -" + activity.getString(R.string.by_app),
            sharedText(activity, R.id.shareResult))
        // The sendTest button shares the share_app string alone, with no score.
        assertEquals(activity.getString(R.string.share_app), sharedText(activity, R.id.sendTest))
        activity.findViewById<View>(R.id.restartTest).performClick()
        // Restart returns to the welcome screen.
        assertEquals(WelcomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
