/*
 * Room data access for set_table that reads every stored question set or inserts one.
 */
package fenbevia.me.`fun`.projects.lovemeornot.ViewModel

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query

import fenbevia.me.`fun`.projects.lovemeornot.Model.QuestionSet

@Dao
interface QuestionSetDao {
    @Query("SELECT * from set_table")
    fun getAllSets(): List<QuestionSet>

    /**
     * Room's default conflict strategy aborts, so a duplicate primary key throws.
     */
    @Insert
    fun insertSet(set: QuestionSet)
}
