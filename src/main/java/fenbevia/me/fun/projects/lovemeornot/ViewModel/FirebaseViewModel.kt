/*
 * Loads quiz questions and results from the Firebase Realtime Database and delivers them to the UI
 * through LiveData. Each getter creates a new MutableLiveData, registers a one-time listener and
 * returns at once, so the LiveData stays empty until the listener fills it with the deserialized
 * list. Questions come from the "questions" node and results from "results". getSetKey makes a
 * fresh push key for a new question set.
 */
package fenbevia.me.`fun`.projects.lovemeornot.ViewModel

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

import fenbevia.me.`fun`.projects.lovemeornot.Model.Question
import fenbevia.me.`fun`.projects.lovemeornot.Model.Result

class FirebaseViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The root reference is created lazily, so FirebaseDatabase is first touched when a getter or
     * getSetKey runs.
     */
    private val ref: DatabaseReference by lazy { FirebaseDatabase.getInstance().reference }

    private val MAX_QUESTIONS = 13

    /**
     * Caps how many question children are fetched, so a node with 50 questions still yields 20,
     * and those 20 are what get shuffled.
     */
    private val questionsLimit = 20

    /**
     * Every call starts a separate read and returns a new LiveData, so observers of an earlier
     * LiveData never see later reads.
     */
    fun getQuestionsSet(): LiveData<ArrayList<Question>> {
        val data = MutableLiveData<ArrayList<Question>>()
        // Reads the first questionsLimit questions ordered by id, once. The returned LiveData has
        // no value until the snapshot arrives.
        ref.child("questions")
            .orderByChild("id")
            .limitToFirst(questionsLimit)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onCancelled(error: DatabaseError) {
                }

                // Children arrive in ascending id order because of orderByChild, and each one is
                // mapped onto Question by Firebase's class mapping.
                override fun onDataChange(snapshot: DataSnapshot) {
                    val list = arrayListOf<Question>()
                    snapshot.children.forEach {
                        list.add(it.getValue(Question::class.java)!!)
                    }
                    // Return the loaded questions in random order
                    val shuffledList = list.shuffled()
                    // The same ArrayList is refilled because shuffled() returns a plain List and
                    // the LiveData is typed as ArrayList; ids 1,2,3 might come back as 3,1,2.
                    list.clear()
                    shuffledList.forEach {
                        list.add(it)
                    }
                    // LiveData keeps this last value, so an observer that subscribes after the
                    // data arrives still receives it.
                    data.value = list
                }
            })
        return data
    }

    fun getResultsSet(): LiveData<ArrayList<Result>> {
        val data = MutableLiveData<ArrayList<Result>>()
        // There is no ordering or limit here, so the whole results node is loaded in key order.
        ref.child("results")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onCancelled(error: DatabaseError) {
                }

                override fun onDataChange(snapshot: DataSnapshot) {
                    val list = arrayListOf<Result>()
                    snapshot.children.forEach {
                        list.add(it.getValue(Result::class.java)!!)
                    }
                    data.value = list
                }
            })
        return data
    }

    fun getSetKey(): String? {
        // push() only generates a unique, time-ordered key on the client and writes nothing to the
        // database.
        return ref.push().key
    }

    companion object {
        val MSG = "MSG"
        val numOfSetQuestions = 7
        val SCORE = "SCORE"
    }
}
