/*
 * Runs one of two jobs chosen by type. Type 0 loads a Lottie composition from the raw resource
 * numbered id. Any other type hands out the next job-scheduler id kept in the work database, with
 * id as the largest value allowed.
 */
package app.db

import androidx.work.impl.WorkDatabase
import app.resources.util.JobIdGenerator
import com.airbnb.lottie.LottieAnimationView
import java.util.concurrent.Callable
import workprefs.LongPreference

class ScheduledTaskCallable(val id: Int, val type: Int, val target: Any?) :
    Callable<Any?> {
    override fun call(): Any? {
        return when (type) {
            0 -> {
                val lottieAnimationView = target as LottieAnimationView
                // When m is true, a cache key built from the resource id and context is passed;
                // otherwise the load gets no cache key.
                if (lottieAnimationView.m) {
                    val context = lottieAnimationView.context
                    CompositionLoader.fromRawRes(
                        id,
                        context,
                        CompositionLoader.rawResCacheKey(id, context)
                    )
                } else {
                    val context2 = lottieAnimationView.context
                    CompositionLoader.fromRawRes(id, context2, null)
                }
            }

            else -> {
                val idGenerator = target as JobIdGenerator
                val workDatabase = idGenerator.database as WorkDatabase
                val longValue =
                    workDatabase.l().q("next_job_scheduler_id")
                val intValue =
                    (if (longValue != null) longValue.toInt() else 0)
                // The stored counter advances before the range check and wraps to 0 after
                // Integer.MAX_VALUE; a missing value counts as 0.
                val nextValue = if (intValue == Integer.MAX_VALUE) 0 else intValue + 1
                workDatabase.l().t(LongPreference("next_job_scheduler_id", nextValue.toLong()))
                // The stored id is handed out only while it lies within range; otherwise the sequence restarts.
                if (intValue in 0..id) {
                    return intValue
                }
                // Example: with id 10 and a stored 11, the counter is first set to 12; 11 is
                // outside 0..10, so it is reset to 1 and 0 is returned. The next call then reads 1
                // and returns it.
                workDatabase.l().t(LongPreference("next_job_scheduler_id", 1L))
                0
            }
        }
    }
}
