/*
 * Gives screens the locally stored question sets and answered questions by delegating to
 * QuestionsRepository, and supplies a colour and a logo for each list index. Both lists are
 * shuffled once when the ViewModel is created, so an index keeps the same colour or logo for this
 * instance's lifetime but can differ in a new one. Reads run on the calling thread, while inserts
 * are passed on to the repository's background tasks.
 */
package fenbevia.me.`fun`.projects.lovemeornot.ViewModel

import android.app.Application
import android.arch.lifecycle.AndroidViewModel

import fenbevia.me.`fun`.projects.lovemeornot.Model.Question
import fenbevia.me.`fun`.projects.lovemeornot.Model.QuestionSet
import fenbevia.me.`fun`.projects.lovemeornot.R

class LocalQuestionsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The list holds seven logos, so getLogo accepts indices 0 to 6 and throws
     * IndexOutOfBoundsException for anything else.
     */
    private var logosList =
        listOf(
            R.drawable.ic___love_at_first_sight,
            R.drawable.ic___love_is_in_the_air,
            R.drawable.ic___the_kiss,
            R.drawable.ic___love_memories,
            R.drawable.ic___love_signal,
            R.drawable.ic___romantic_drinks,
            R.drawable.ic___strong_love
        ).shuffled()
    private val questionRep = QuestionsRepository(application)
    private lateinit var answeredQuestionSets: List<QuestionSet>
    private lateinit var answeredQuestions: List<Question>
    /**
     * The list holds eight colours, so getColor accepts indices 0 to 7.
     */
    private val colorsList =
        listOf(
            R.color.beige,
            R.color.teal,
            R.color.hot_pink,
            R.color.ivory,
            R.color.rubin,
            R.color.peach_puff,
            R.color.neon_orange,
            R.color.spruce_green
        ).shuffled()

    /**
     * Every call queries the database again and overwrites the cached field.
     */
    fun getAnsweredQuestionSets(): List<QuestionSet> {
        answeredQuestionSets = questionRep.getAllSets()
        return answeredQuestionSets
    }

    fun getAnsweredQuestion(): List<Question> {
        answeredQuestions = questionRep.getAllQuestions()
        return answeredQuestions
    }

    fun getColor(index: Int) = colorsList[index]

    fun getLogo(index: Int) = this.logosList[index]

    fun getQuestionBySet(setId: String) {
        answeredQuestions = questionRep.getQuestionsBySet(setId)
    }

    fun insertSet(set: QuestionSet) {
        questionRep.insertSet(set)
    }

    fun insertQuestion(question: Question) {
        questionRep.insertQuestion(question)
    }
}
