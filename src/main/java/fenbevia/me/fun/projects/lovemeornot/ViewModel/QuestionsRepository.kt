/*
 * Wraps the two Room DAOs obtained from QuestionsDb. Reads call the DAO directly on the caller's
 * thread and also keep the result in a field. Inserts go to small AsyncTask subclasses so the
 * write runs on a background thread. The DAOs are fetched during construction, so the database
 * must be available when the repository is created.
 */
package fenbevia.me.`fun`.projects.lovemeornot.ViewModel

import android.app.Application
import android.os.AsyncTask

import fenbevia.me.`fun`.projects.lovemeornot.Model.Question
import fenbevia.me.`fun`.projects.lovemeornot.Model.QuestionSet

class QuestionsRepository(application: Application) {

    val db = QuestionsDb.getInstance(application)

    private lateinit var mQuestionSetsList: List<QuestionSet>

    private lateinit var mQuestionsList: List<Question>

    private val mQuestionSetDao: QuestionSetDao = db!!.questionSetDao()

    private val mQuestionDao: QuestionDao = db!!.questionDao()

    /**
     * The builder does not allow main-thread queries, so these reads must be called off the main
     * thread or Room throws IllegalStateException.
     */
    fun getAllSets(): List<QuestionSet> {
        mQuestionSetsList = mQuestionSetDao.getAllSets()
        return mQuestionSetsList
    }

    fun getAllQuestions(): List<Question> {
        mQuestionsList = mQuestionDao.getAll()
        return mQuestionsList
    }

    fun getQuestionsBySet(setId: String): List<Question> {
        mQuestionsList = mQuestionDao.getQuestionsBySetId(setId)
        return mQuestionsList
    }

    /**
     * Returns before the row is written, so a getAllSets called right afterwards may not include
     * the new set yet.
     */
    fun insertSet(questionSet: QuestionSet) {
        InsertSetAsyncTask(mQuestionSetDao).execute(questionSet)
    }

    fun insertQuestion(question: Question) {
        InsertAsyncTask(mQuestionDao).execute(question)
    }

    /**
     * The nested classes hold no reference to the repository, only the DAO they are given.
     */
    companion object {
        class InsertSetAsyncTask(private val questionSetDao: QuestionSetDao) :
            AsyncTask<QuestionSet, Void, Void>() {
            /**
             * Only the first argument is inserted, which matches execute being called with exactly
             * one item.
             */
            override fun doInBackground(vararg params: QuestionSet?): Void? {
                val set = params[0]!!
                questionSetDao.insertSet(set)
                return null
            }
        }

        class InsertAsyncTask(private val questionDao: QuestionDao) :
            AsyncTask<Question, Void, Void>() {
            override fun doInBackground(vararg params: Question?): Void? {
                val question = params[0]!!
                questionDao.insert(question)
                return null
            }
        }
    }
}
