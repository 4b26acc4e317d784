/*
 * Displays the saved test sets as a list, with one placeholder row when there are none. The
 * adapter owns the list; addItems appends to it, and each bind passes the item and a 1-based test
 * number to QuestionSetsViewHolder.
 */
package fenbevia.me.`fun`.projects.lovemeornot.Adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import fenbevia.me.`fun`.projects.lovemeornot.Model.QuestionSet
import fenbevia.me.`fun`.projects.lovemeornot.R

class QuestionSetsAdapter : RecyclerView.Adapter<QuestionSetsViewHolder>() {
    var dataItems: ArrayList<QuestionSet> = ArrayList()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionSetsViewHolder {
        return QuestionSetsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.set_of_questions_item, parent, false))
    }

    /**
     * An empty list still has one row, for the empty placeholder.
     */
    override fun getItemCount(): Int {
        return Math.max(dataItems.size, 1)
    }

    override fun onBindViewHolder(holder: QuestionSetsViewHolder, position: Int) {
        // This branch runs only for the single row that getItemCount reports when the list is
        // empty. For any other row, position 0 is shown as test number 1.
        if (position == 0 && dataItems.size == 0)
            holder.bindEmpty()
        else
            holder.bind(dataItems[position], position + 1)
    }

    /**
     * Appends after any existing items and keeps duplicates, so the numbering continues from the
     * current size.
     */
    public fun addItems(items: List<QuestionSet>) {
        dataItems.addAll(items)
    }

}
