/*
 * Schedules and cancels exact alarms that send an "ACTION_DELAY_MET" intent to SystemAlarmService,
 * with the work id attached through AlarmIntents.attachId. The PendingIntent request code is the
 * system id stored in a SystemIdInfo row for that work id, so cancelAlarm finds an alarm only when
 * given the same work id and request code used to set it. setAlarm reuses a stored system id and
 * cancels any earlier alarm under it. Otherwise it allocates a new id in a database transaction
 * and stores it before scheduling.
 */
package alarms

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.work.Logger
import androidx.work.impl.WorkDatabase
import app.db.BookQuizFragment
import app.resources.util.IdGenerator
import workmodel.FocusChangeListenerHolder
import workmodel.SystemIdInfo

object Alarms {
    const val DEFAULT_ALARM_ID = 0

    init {
        Logger.tagWithPrefix("Alarms")
    }

    /**
     * Rebuilds the same intent that setAlarm uses (component, action and attached id) and passes
     * alarmId as the request code, because the lookup matches on these values.
     */
    fun cancelAlarm(context: Context, id: FocusChangeListenerHolder, alarmId: Int) {
        val alarmManager = context.getSystemService("alarm") as android.app.AlarmManager?
        val intent = AlarmIntents.KEY
        val intent2 = Intent(context, androidx.work.impl.background.systemalarm.SystemAlarmService::class.java)
        intent2.setAction("ACTION_DELAY_MET")
        AlarmIntents.attachId(intent2, id)
        // FLAG_IMMUTABLE | FLAG_NO_CREATE: only looks up an already scheduled alarm
        val pendingIntent = PendingIntent.getService(context, alarmId, intent2, 603979776)
        // A null PendingIntent means nothing is scheduled for this intent and request code, so the
        // call does nothing.
        if (pendingIntent != null && alarmManager != null) {
            val logger = Logger.get()
            val obj = id.toString()
            logger.javaClass
            alarmManager.cancel(pendingIntent)
        }
    }

    fun setAlarm(context: Context, database: WorkDatabase, id: FocusChangeListenerHolder, triggerAtMillis: Long) {
        val dao = database.systemIdInfoDao()
        val info = dao.getSystemIdInfo(id)
        if (info != null) {
            val alarmId = info.systemId
            // Clears any alarm already set under this request code before it is set again for the
            // new trigger time.
            cancelAlarm(context, id, alarmId)
            val alarmManager = context.getSystemService("alarm") as android.app.AlarmManager?
            val intent = AlarmIntents.KEY
            val intent2 = Intent(context, androidx.work.impl.background.systemalarm.SystemAlarmService::class.java)
            intent2.setAction("ACTION_DELAY_MET")
            AlarmIntents.attachId(intent2, id)
            // FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT
            val pendingIntent = PendingIntent.getService(context, alarmId, intent2, 201326592)
            if (alarmManager != null) {
                // Type 0 is AlarmManager.RTC_WAKEUP, so triggerAtMillis is wall-clock time in
                // milliseconds.
                AlarmCompat.setExact(alarmManager, 0, triggerAtMillis, pendingIntent)
            }
            // Returning here keeps the existing system id, so no new id is allocated and no second
            // mapping row is written.
            return
        }
        // No stored system id yet: allocate a new one and remember it
        val idGenerator = IdGenerator(database)
        // The transaction result is cast to Number below, so a non-numeric result throws
        // ClassCastException.
        val obj: Any = database.runInTransaction(BookQuizFragment(idGenerator, 5))
        val i = (obj as Number).toInt()
        val newInfo = SystemIdInfo(id.workSpecId, id.generation, i)
        // Storing the mapping before scheduling lets later setAlarm and cancelAlarm calls find
        // this same request code.
        dao.insertSystemIdInfo(newInfo)
        val alarmManager2 = context.getSystemService("alarm") as android.app.AlarmManager?
        val intent3 = AlarmIntents.KEY
        val intent4 = Intent(context, androidx.work.impl.background.systemalarm.SystemAlarmService::class.java)
        intent4.setAction("ACTION_DELAY_MET")
        AlarmIntents.attachId(intent4, id)
        val pendingIntent2 = PendingIntent.getService(context, i, intent4, 201326592)
        if (alarmManager2 != null) {
            AlarmCompat.setExact(alarmManager2, 0, triggerAtMillis, pendingIntent2)
        }
    }
}
