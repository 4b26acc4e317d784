/*
 * Shows the outcome of a test. The score and message come from intent extras keyed by
 * FirebaseViewModel's constants. The buttons share the score, share the app through a chooser, or
 * go back to WelcomeActivity.
 */
package fenbevia.me.`fun`.projects.lovemeornot

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import fenbevia.me.`fun`.projects.lovemeornot.ViewModel.FirebaseViewModel
import kotlinx.android.synthetic.main.activity_test_result.*

class TestResultActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_result)
        // If the extra is absent, the score is 0.
        var score = intent.getIntExtra(FirebaseViewModel.SCORE, 0)
        var msg = intent.getStringExtra(FirebaseViewModel.MSG)
        // The maximum is fixed at 28. A score of 21 shows as the title followed by "21/28".
        resultTitle.text = getString(R.string.result_title) + score + "/28"
        resultDescription.text = msg
        // getColor(int) on a Context needs API 23, so older devices keep the theme's bar colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.navigationBarColor = getColor(R.color.colorLove)
            window.statusBarColor = getColor(R.color.colorLove)
        }

        shareResult.setOnClickListener {
            shareThis(resources.getString(R.string.share_score) + " " + score +
                    "   -" + resources.getString(R.string.by_app))
        }

        sendTest.setOnClickListener {
            shareThis(resources.getString(R.string.share_app))
        }

        // Restart uses the same path as the back button.
        restartTest.setOnClickListener {
            onBackPressed()
        }

    }

    fun shareThis(str: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, "Does He/She Love Me ?")
            putExtra(Intent.EXTRA_TEXT, str)
        }
        startActivity(Intent.createChooser(intent, resources.getString(R.string.share_using)))
    }

    // This starts a new WelcomeActivity without calling finish(), so the result screen stays on
    // the back stack.
    override fun onBackPressed() {
        var intent = Intent(this, WelcomeActivity::class.java)
        startActivity(intent)
    }
}
