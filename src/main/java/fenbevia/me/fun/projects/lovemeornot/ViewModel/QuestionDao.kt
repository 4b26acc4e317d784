/*
 * Room data access for question_table: read every row, read the rows of one set, or insert a
 * single row.
 */
package fenbevia.me.`fun`.projects.lovemeornot.ViewModel

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query

import fenbevia.me.`fun`.projects.lovemeornot.Model.Question

@Dao
interface QuestionDao {
    @Query("SELECT * FROM question_table")
    fun getAll(): List<Question>

    /**
     * LIKE matches set_id case-insensitively, and any % or _ in setID acts as a wildcard.
     */
    @Query("SELECT * FROM question_table WHERE set_id LIKE :setID")
    fun getQuestionsBySetId(setID: String): List<Question>

    @Insert
    fun insert(question: Question)
}
