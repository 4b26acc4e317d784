/*
 * Runs a yes/no questionnaire: question and result-message lists arrive from FirebaseViewModel
 * LiveData, one question is shown at a time, and each answer is stored through
 * LocalQuestionsViewModel. numOfAnsweredQuestions is both the answer count and the index of the
 * question on screen, and score grows when an answer matches a question's positivity. Both
 * interstitial ads are loaded on the first answer; the middle one shows after the fourth answer
 * and the final one after the last. When the set ends, showResult saves the set and opens
 * TestResultActivity with the score and a random message.
 */
package fenbevia.me.`fun`.projects.lovemeornot

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.roger.catloadinglibrary.CatLoadingView

import java.text.DateFormat
import java.util.ArrayList
import java.util.Calendar

import fenbevia.me.`fun`.projects.lovemeornot.Model.Question
import fenbevia.me.`fun`.projects.lovemeornot.Model.QuestionSet
import fenbevia.me.`fun`.projects.lovemeornot.Model.Result
import fenbevia.me.`fun`.projects.lovemeornot.ViewModel.FirebaseViewModel
import fenbevia.me.`fun`.projects.lovemeornot.ViewModel.LocalQuestionsViewModel

class QuestionsFragment : Fragment() {

    /**
     * Questions fragment contains the questions, 2 buttons, and a text view
     * checks if the final ad failed to load
     * calculates the score
     * set the colors according to the test state
     * initiate the ads requests
     */
    val questionsList: ArrayList<Question> = ArrayList()
    /**
     * Filled by the results observer; showResult shuffles it and takes its first entry.
     */
    val resultsMsg: ArrayList<Result> = ArrayList()
    /**
     * Incremented only in onAnswerClicked, after updateSet has stored the answer for the current
     * index.
     */
    var numOfAnsweredQuestions = 0
    var score = 0
    /**
     * Set only by the final ad's listener; displayAd and onAnswerClicked read it to skip that ad.
     */
    var adFailed = false
    var adInitiated = false
    lateinit var questionsTextView: TextView
    lateinit var linearLayout: View
    lateinit var logoImage: ImageView
    lateinit var yesButton: Button
    lateinit var noButton: Button
    val firebaseViewModel: FirebaseViewModel by lazy { ViewModelProviders.of(activity!!).get(FirebaseViewModel::class.java) }
    val localQuestionsViewModel: LocalQuestionsViewModel by lazy { ViewModelProviders.of(activity!!).get(LocalQuestionsViewModel::class.java) }
    /**
     * Built on first access from firebaseViewModel.getSetKey(), so a null key throws here;
     * showResult later fills in its score and time_stamp.
     */
    val setOfQuestions: QuestionSet by lazy { QuestionSet(0, "", firebaseViewModel.getSetKey()!!) }
    /**
     * Two interstitials: mInterstitialAd for the middle ad, mInterstitialAdFinished for the one
     * that leads to the result.
     */
    val mInterstitialAd: InterstitialAd by lazy { InterstitialAd(activity) }
    val mInterstitialAdFinished: InterstitialAd by lazy { InterstitialAd(activity) }
    val catLoading = CatLoadingView()

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_questions, container, false)

        // The loader stays up until initiateData has collected enough questions.
        catLoading.show(activity!!.supportFragmentManager, "")

        // Observers are registered before the views are assigned, which works because LiveData
        // delivers values only once the fragment is started, after onCreateView has returned.
        initiateData(firebaseViewModel)

        /**
         * initiate views
         */
        questionsTextView = view.findViewById(R.id.questionTextView)
        yesButton = view.findViewById(R.id.yesButton)
        noButton = view.findViewById(R.id.noButton)
        logoImage = view.findViewById(R.id.questionImageView)
        linearLayout = view.findViewById(R.id.questionLinearLayout)
        // Gives the logo for index 0 while the questions are still loading.
        logoImage.setImageResource(localQuestionsViewModel.getLogo(0))
        /**
         * initiate ad banner
         */
        noButton.setOnClickListener {
            // adInitiated makes the ads load only on the first answer, whichever button it is.
            if (!adInitiated) {
                initiateAdBanner()
            }
            // updateSet must run before onAnswerClicked, which moves numOfAnsweredQuestions on to
            // the next question.
            updateSet(false, numOfAnsweredQuestions)
            // A No answer scores when the question is not positive; for example, No on a question
            // whose positivity is false passes true and adds its score.
            onAnswerClicked(!questionsList[numOfAnsweredQuestions].positivity)
        }
        /**
         * initiate ad banner
         */
        yesButton.setOnClickListener {
            if (!adInitiated) {
                initiateAdBanner()
            }
            updateSet(true, numOfAnsweredQuestions)
            onAnswerClicked(questionsList[numOfAnsweredQuestions].positivity)
        }
        return view
    }

    /**
     * Tags the answered question with the set id and the answer, then inserts it locally.
     */
    private fun updateSet(answer: Boolean, questionIndex: Int) {
        questionsList[questionIndex].set_id = setOfQuestions.id
        questionsList[questionIndex].answer = answer
        localQuestionsViewModel.insertQuestion(questionsList[questionIndex])
    }

    /**
     * Each emission is appended to the lists; once at least numOfSetQuestions questions are held,
     * the loader closes and question 0 is shown.
     */
    private fun initiateData(viewModel: FirebaseViewModel) {
        viewModel.getQuestionsSet().observe(this, Observer { list ->
            for (question: Question in list!!) {
                questionsList.add(question)
            }
            if (questionsList.size >= FirebaseViewModel.numOfSetQuestions) {
                catLoading.dismiss()
                changeQuestion(0)
            }
        })
        viewModel.getResultsSet().observe(this, Observer { list ->
            for (result: Result in list!!) {
                resultsMsg.add(result)
            }
        })
    }

    /**
     * Example: the fourth answer makes the count 4, which shows the middle ad and then question 4;
     * when the count reaches numOfSetQuestions, displayAd(true) runs instead of changeQuestion.
     */
    private fun onAnswerClicked(positivity: Boolean) {
        // Once the final ad has failed to load, an answer after the last question shows the result
        // again, without scoring it.
        if (adFailed && numOfAnsweredQuestions >= FirebaseViewModel.numOfSetQuestions) {
            showResult()
        } else {
            if (positivity) {
                score += questionsList[numOfAnsweredQuestions].score
            }
            numOfAnsweredQuestions++
            if (numOfAnsweredQuestions == FirebaseViewModel.numOfSetQuestions) {
                displayAd(true)
            } else {
                // Reached only when 4 is not the final count, so the middle ad never replaces the
                // final one.
                if (numOfAnsweredQuestions == 4) {
                    displayAd(false)
                }
                changeQuestion(numOfAnsweredQuestions)
            }
        }
    }

    /**
     * Unit ids come from string resources before each loadAd call; only the final ad gets a
     * listener.
     */
    private fun initiateAdBanner() {
        adInitiated = true
        /**
         * setAdUnitID() middle test banner
         */
        @Suppress("DEPRECATION")
        mInterstitialAd.adUnitId = getString(R.string.admob_middletest_banner)

        /**
         * load ad
         */
        mInterstitialAd.loadAd(AdRequest.Builder().build())

        /**
         * setAdUnitID() final test banner
         */
        @Suppress("DEPRECATION")
        mInterstitialAdFinished.adUnitId = getString(R.string.admob_finishtest_banner)
        /**
         * load ad
         */
        mInterstitialAdFinished.loadAd(AdRequest.Builder().build())
        mInterstitialAdFinished.adListener = object : AdListener() {
            /**
             * onAdClosed() show the result
             */
            override fun onAdClosed() {
                super.onAdClosed()
                // Closing the final ad is the route to the result when that ad did show.
                showResult()
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                // A load failure is recorded so that displayAd(true) can skip the ad and show the
                // result directly.
                adFailed = true
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun changeQuestion(questionIndex: Int) {
        // An index beyond the loaded questions or beyond the set size ends the test through the
        // final ad path.
        if (!(questionIndex >= questionsList.size || questionIndex >= FirebaseViewModel.numOfSetQuestions)) {
            view!!.findViewById<TextView>(R.id.questionTextView).text = questionsList[questionIndex].question
            // Context.getColor(int) exists from API 23 on, so colors and logo change only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The layout, navigation bar and status bar all take the color for this index.
                linearLayout.setBackgroundColor(activity!!.getColor(localQuestionsViewModel.getColor(questionIndex)))
                logoImage.setImageResource(localQuestionsViewModel.getLogo(questionIndex))
                activity!!.window.navigationBarColor = activity!!.getColor(localQuestionsViewModel.getColor(questionIndex))
                activity!!.window.statusBarColor = activity!!.getColor(localQuestionsViewModel.getColor(questionIndex))
            }
        } else {
            displayAd(true)
        }
    }

    /**
     * Stores the date in the default locale's date format, saves the set with the score, then
     * opens TestResultActivity with the SCORE and MSG extras.
     */
    private fun showResult() {
        val calendar = Calendar.getInstance()
        val currentDate = calendar.time
        val stringDate = DateFormat.getDateInstance().format(currentDate)
        setOfQuestions.score = score
        setOfQuestions.time_stamp = stringDate

        localQuestionsViewModel.insertSet(setOfQuestions)
        /**
         * randomize results for new results for each test
         */
        resultsMsg.shuffle()
        // Used only when no result messages have arrived.
        var resultMsg = "You got your answer :))))"
        if (resultsMsg.isNotEmpty()) {
            resultMsg = resultsMsg[0].message

        }
        val intent = Intent(activity, TestResultActivity::class.java)
        intent.putExtra(FirebaseViewModel.SCORE, score)
        intent.putExtra(FirebaseViewModel.MSG, resultMsg)
        startActivity(intent)
    }

    /**
     * With testFinished, a failed or not yet loaded final ad is skipped and the result opens at
     * once; otherwise the middle ad is shown.
     */
    private fun displayAd(testFinished: Boolean) =
            if (testFinished) {
                // A final ad that failed or is still loading would not show, so the result shows
                // directly.
                if (adFailed || !mInterstitialAdFinished.isLoaded) {
                    showResult()
                } else {
                    mInterstitialAdFinished.show()
                }
            } else mInterstitialAd.show()

}
