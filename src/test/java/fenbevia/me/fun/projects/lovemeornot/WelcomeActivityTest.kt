/*
 * Checks that the launcher entry resolves to WelcomeActivity, and that its two buttons open the
 * profile and the question screens. The first test resolves the activity from the manifest through
 * a launcher intent and builds it by that name. It checks the buttons and the status bar colour,
 * then prints the screen's title and button labels.
 */
package fenbevia.me.`fun`.projects.lovemeornot

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {

    /** The README's start command runs this: it opens the launcher activity and prints its screen. */
    @Test
    fun launcherOpensWelcomeScreen() {
        val app = RuntimeEnvironment.getApplication()
        // Matches what a home screen sends, limited to this app's package.
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // The !! fails the test if no activity in the manifest answers the launcher intent.
        val name = app.packageManager.resolveActivity(launch, 0)!!.activityInfo.name
        assertEquals(WelcomeActivity::class.java.name, name)

        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, launch).setup().get()
        val buttons = listOf(R.id.newtTestBtn, R.id.goToProfileBtn).map { activity.findViewById<TextView>(it) }
        buttons.forEach { assertEquals(View.VISIBLE, it.visibility) }
        // The window's status bar takes the colorLove colour.
        assertEquals(activity.getColor(R.color.colorLove), activity.window.statusBarColor)
        println("${activity.title} shows ${activity.javaClass.simpleName} with the buttons: " +
                buttons.joinToString { "[${it.text}]" })
    }

    @Test
    fun buttonsOpenProfileAndTest() {
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()

        // Each click's started activity is removed when read, so the second check sees only the
        // second click.
        activity.findViewById<View>(R.id.goToProfileBtn).performClick()
        assertEquals(ProfileActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<View>(R.id.newtTestBtn).performClick()
        assertEquals(QuestionsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
