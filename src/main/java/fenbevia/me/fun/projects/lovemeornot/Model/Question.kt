/*
 * Room entity for one answered question, keyed by id and set_id together. The same question id can
 * therefore appear once in each set.
 */
package fenbevia.me.`fun`.projects.lovemeornot.Model

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore

@Entity(tableName = "question_table", primaryKeys = ["id", "set_id"])
class Question(

    @ColumnInfo(name = "question")
    val question: String,

    @ColumnInfo(name = "score")
    val score: Int,

    @ColumnInfo(name = "positivity")
    val positivity: Boolean,

    @ColumnInfo(name = "id")
    val id: Int,

    @ColumnInfo(name = "answer")
    var answer: Boolean,

    @ColumnInfo(name = "set_id")
    var set_id: String) {

    /**
     * Room skips this constructor. It fills blank defaults: positivity true, answer false, and
     * empty strings.
     */
    @Ignore
    constructor() : this("", 0, true, 0, false, "")
}
