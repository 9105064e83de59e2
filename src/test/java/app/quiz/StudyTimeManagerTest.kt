/*
 * Shapes one ObmeVioSendEntity through StudyTimeManager's companion methods (begin, finish,
 * reset). Each finished session is saved through a manager bound to the Repository and the user
 * id. The DBObmeVio table is then read back by a key built from the day's date in epoch seconds.
 * Sessions are summed into one row per day.
 */
package app.quiz

import app.time.DateConversions
import app.userid.LoadLanbelixUserIdUseCase
import app.util3.AppUtils
import jp.co.valnerio.lanbelix.domain.entity.ObmeVioSendEntity
import jp.co.valnerio.lanbelix.domain.entity.ObmeVioType
import jp.co.valnerio.lanbelix.domain.entity.StudyActionType
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.realm.models.DBObmeVio
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class StudyTimeManagerTest {

    // A reading session that overlaps listening closes when the last activity ends; each closed
    // session adds its seconds to the day's study record, one row a day for the user.
    @Test
    fun studySessionsAreAddedToTheDaysRecord() {
        val repository = Repository(RuntimeEnvironment.getApplication())
        repository.initialize { }
        val manager = StudyTimeManager(repository, LoadLanbelixUserIdUseCase(repository.kvStore))
        val day = Date()

        val session = ObmeVioSendEntity(vcType = ObmeVioType.READ)
        StudyTimeManager.beginActivity(StudyActionType.READ, day, 1_000L, session)
        StudyTimeManager.beginActivity(StudyActionType.LISTEN, day, 2_000L, session)
        // READ ends while LISTEN is still open, so the session is not ready to send yet.
        assertEquals(false, StudyTimeManager.finishActivity(StudyActionType.READ, 5_000L, session)!!.goSend)
        // Ending the last open activity closes the session. It spans 1_000 to 91_000 ms, which is
        // 90 seconds.
        assertEquals(true, StudyTimeManager.finishActivity(StudyActionType.LISTEN, 91_000L, session)!!.goSend)
        manager.saveObmeVio(session)

        // After the reset nothing is open, so finishing READ returns null instead of a session.
        StudyTimeManager.resetEntity(session)
        assertNull(StudyTimeManager.finishActivity(StudyActionType.READ, 0L, session))
        StudyTimeManager.beginActivity(StudyActionType.READ, day, 100_000L, session)
        // This session spans 100_000 to 130_000 ms, which is 30 seconds. With the first session
        // the total is 90 + 30 = 120 seconds.
        manager.saveObmeVio(StudyTimeManager.finishActivity(StudyActionType.READ, 130_000L, session)!!)

        val (year, month, date) = AppUtils.toDateParts(day)
        // The key is rebuilt from the day's year, month and date, so any time of day maps to the
        // same row.
        val dayKey = DateConversions.toEpochSeconds(AppUtils.createDate(year, month, date)!!)
        val rows = repository.database.findAllOf(DBObmeVio::class.java)
        assertEquals(1, rows.size)
        val record = repository.database.findObmeVio(dayKey) as DBObmeVio
        // The row's correctRate holds the summed seconds (120) and correctCount the number of
        // saved sessions (2).
        assertEquals(120.0, record.correctRate, 0.001)
        assertEquals(2, record.correctCount)
        assertEquals(LoadLanbelixUserIdUseCase(repository.kvStore)(), record.appUuid)
    }
}
