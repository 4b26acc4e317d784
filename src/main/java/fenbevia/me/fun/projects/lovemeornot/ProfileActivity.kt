/*
 * Shows the user's answered question sets in a vertical list. onCreate sets up the RecyclerView
 * with a new QuestionSetsAdapter, gets LocalQuestionsViewModel, and then starts LoadSetsAsyncTask.
 * That task fetches the answered sets off the main thread and hands them to the same adapter
 * instance. The adapter and view model must exist before the task is created, because the task
 * keeps direct references to both.
 */
package fenbevia.me.`fun`.projects.lovemeornot

import android.arch.lifecycle.ViewModelProviders
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import fenbevia.me.`fun`.projects.lovemeornot.Adapter.QuestionSetsAdapter
import fenbevia.me.`fun`.projects.lovemeornot.Model.QuestionSet
import fenbevia.me.`fun`.projects.lovemeornot.ViewModel.LocalQuestionsViewModel

class ProfileActivity : AppCompatActivity() {

    lateinit var mRecyclerView: RecyclerView
    lateinit var mAdapter: QuestionSetsAdapter
    lateinit var localQuestionsViewModel: LocalQuestionsViewModel

    /**
     * As a nested rather than inner class, the task holds only the adapter and view model passed
     * to it, not the activity itself.
     */
    class LoadSetsAsyncTask internal constructor(val mAdapter: QuestionSetsAdapter, val localQuestionsViewModel: LocalQuestionsViewModel) : AsyncTask<Void, Void, List<QuestionSet>>() {

        override fun doInBackground(vararg params: Void): List<QuestionSet> {
            // This runs on a background thread, so any slow work inside getAnsweredQuestionSets
            // stays off the UI thread.
            return localQuestionsViewModel.getAnsweredQuestionSets()
        }

        // Views may be touched only on the main thread, where onPostExecute runs.
        override fun onPostExecute(answeredQuestions: List<QuestionSet>) {
            // An empty result leaves the adapter untouched, so only the empty placeholder shows.
            if (answeredQuestions.isEmpty()) return
            mAdapter.addItems(answeredQuestions)
            // Without this call the RecyclerView would not redraw after addItems changes the
            // adapter's data.
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        // Context.getColor(int) exists only from API 23 (M), so older devices keep the theme's bar
        // colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.navigationBarColor = getColor(R.color.colorLove);
            window.statusBarColor = getColor(R.color.colorLove);
        }
        // The !! throws if the theme supplies no action bar.
        supportActionBar!!.hide()

        mRecyclerView = findViewById(R.id.setsRecyclerView)
        mAdapter = QuestionSetsAdapter()
        mRecyclerView.adapter = mAdapter
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // ViewModelProviders scopes the view model to this activity, so a configuration change
        // reuses the same instance.
        localQuestionsViewModel = ViewModelProviders.of(this).get(LocalQuestionsViewModel::class.java)
        LoadSetsAsyncTask(mAdapter, localQuestionsViewModel).execute()

    }
}
