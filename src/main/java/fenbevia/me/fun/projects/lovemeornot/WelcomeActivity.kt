/*
 * Entry screen. It tints the system bars on API 23 and above and opens ProfileActivity or
 * QuestionsActivity from its two buttons.
 */
package fenbevia.me.`fun`.projects.lovemeornot

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import kotlinx.android.synthetic.main.activity_welcome.*

class WelcomeActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        // The check keeps getColor(int) from being called below API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.navigationBarColor = getColor(R.color.colorLove)
            window.statusBarColor = getColor(R.color.colorLove)
        }

        goToProfileBtn.setOnClickListener {
            var intent = Intent(this@WelcomeActivity, ProfileActivity::class.java)
            startActivity(intent)
        }

        // Each tap starts a fresh QuestionsActivity.
        newtTestBtn.setOnClickListener {
            var intent = Intent(this@WelcomeActivity, QuestionsActivity::class.java)
            startActivity(intent)
        }
    }
}
