/*
 * Hosts the quiz by placing a QuestionsFragment in the full-screen container, starts the mobile
 * ads SDK, and requires two back presses before it opens the welcome screen.
 */
package fenbevia.me.`fun`.projects.lovemeornot

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Toast

import com.google.android.gms.ads.MobileAds

class QuestionsActivity : AppCompatActivity() {
    /**
     * This counter is never reset, so after the first toast every later back press opens
     * WelcomeActivity.
     */
    private var backClicked: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_questions)
        supportActionBar?.hide()
        supportFragmentManager.beginTransaction().replace(R.id.fullscreen_content, QuestionsFragment()).addToBackStack(null).commit()
        MobileAds.initialize(this, getString(R.string.admob_id))
    }

    override fun onBackPressed() {
        // user has to click back twice in order to go back to WelcomeActivity
        if (backClicked == 0) {
            Toast.makeText(this, getString(R.string.back_pressed), Toast.LENGTH_SHORT).show()
            backClicked++
        } else {
            // No finish() is called here, and super.onBackPressed is never called anywhere in this
            // method.
            startActivity(Intent(this, WelcomeActivity::class.java))
        }
    }
}
