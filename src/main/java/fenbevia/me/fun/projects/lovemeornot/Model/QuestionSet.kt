/*
 * Room entity for one completed test, keyed by its string id. It stores the score and time stamp
 * that the list rows show.
 */
package fenbevia.me.`fun`.projects.lovemeornot.Model

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = "set_table")
data class QuestionSet(

    @ColumnInfo(name = "score")
    var score: Int,

    @ColumnInfo(name = "time_stamp")
    var time_stamp: String,

    @ColumnInfo(name = "id")
    @PrimaryKey
    val id: String) {

    /**
     * Room skips this constructor. It gives a zero score and empty strings.
     */
    @Ignore
    constructor() : this(0, "", "")
}
