/*
 * Fills one row of the test-set list. bind writes localised labels followed by the score, time
 * stamp and test number, and hides the placeholder. bindEmpty only shows the placeholder.
 */
package fenbevia.me.`fun`.projects.lovemeornot.Adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import fenbevia.me.`fun`.projects.lovemeornot.Model.QuestionSet
import fenbevia.me.`fun`.projects.lovemeornot.R

class QuestionSetsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    public fun bind(questionSet: QuestionSet, position: Int) {
        // Each text is a resource label, one space, then the value. For example, a score of 20
        // shows as the score label, a space, and "20".
        val score = itemView.context.resources.getString(R.string.score) + " " + questionSet.score
        val date = itemView.context.resources.getString(R.string.date) + " " + questionSet.time_stamp
        val testNumber = itemView.context.resources.getString(R.string.test_number) + " " + position
        itemView.findViewById<TextView>(R.id.questionSetScore).text = score
        itemView.findViewById<TextView>(R.id.questionSetDate).text = date
        itemView.findViewById<TextView>(R.id.questionSetNumber).text = testNumber
        // The row may have shown the empty placeholder before the tests were loaded.
        itemView.findViewById<TextView>(R.id.noPreviousSets).visibility = View.GONE

    }

    fun bindEmpty() {
        // Only toggles the placeholder. The score, date and number views keep whatever text they
        // already had.
        itemView.findViewById<TextView>(R.id.noPreviousSets).visibility = View.VISIBLE

    }

}
