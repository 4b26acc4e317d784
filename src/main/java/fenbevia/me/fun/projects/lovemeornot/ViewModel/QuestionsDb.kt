/*
 * A Room database with the set and question tables stored in the file "lovemeornot.db". One
 * instance per process is held in the companion. Callers take their DAOs from the instance that
 * getInstance returns. destroy drops that reference, so the next getInstance call builds a new
 * database object.
 */
package fenbevia.me.`fun`.projects.lovemeornot.ViewModel

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context

import fenbevia.me.`fun`.projects.lovemeornot.Model.Question
import fenbevia.me.`fun`.projects.lovemeornot.Model.QuestionSet

/**
 * Changing either entity means raising version and giving Room a migration, or opening the
 * existing database fails.
 */
@Database(entities = [QuestionSet::class, Question::class], version = 1)
abstract class QuestionsDb : RoomDatabase() {

    abstract fun questionSetDao(): QuestionSetDao

    abstract fun questionDao(): QuestionDao

    companion object {
        private var INSTANCE: QuestionsDb? = null

        internal fun getInstance(context: Context): QuestionsDb? {
            if (INSTANCE == null) {
                synchronized(QuestionsDb::class) {
                    // The application context is used so the long-lived instance never holds on to
                    // an Activity.
                    INSTANCE = Room.databaseBuilder(
                        context.applicationContext,
                        QuestionsDb::class.java, "lovemeornot.db"
                    )
                        .build()
                }
            }
            return INSTANCE
        }

        /**
         * Only the reference is cleared; the database is not closed.
         */
        fun destroy() {
            INSTANCE = null
        }
    }
}
