/*
 * Logs the custom Braze event lanbelix_study_marksheet for the owning MarkSheetResultFragment
 * unless tracking is opted out. invoke builds a fresh instance through create, then runs
 * invokeSuspend at once, which reads the application from owner, checks its tracking settings and
 * logs through the fragment's context.
 */
package app.markresult

import android.content.Context

import com.braze.Braze

import jp.co.valnerio.lanbelix.common.MyApplication

import kotlin.coroutines.Continuation

class MarksheetEventLogger(
    val owner: MarkSheetResultFragment,
    dataHistoryFragment: Continuation<Any?>?
) : fd.i_2(2, dataHistoryFragment),
    Function2<Any?, Any?, Any?> {
    override fun create(
        value: Any?,
        p1: Continuation<*>
    ): Continuation<Unit> {
        return MarksheetEventLogger(
            owner,
            p1 as Continuation<Any?>
        )
    }

    override fun invoke(p1: Any?, p2: Any?): Any {
        val logger = create(
            p1,
            p2 as Continuation<*>
        ) as MarksheetEventLogger
        logger.invokeSuspend(Unit)
        return Unit
    }

    override fun invokeSuspend(result: Any): Any {
        val myApplication = owner.application.value as MyApplication
        // Opted-out users send no event, and the result is Unit either way.
        if (!myApplication.trackingSettings().isOptedOut()) {
            val context: Context = owner.requireContext()
            Braze.getInstance(
                context
            ).logCustomEvent(
                "lanbelix_study_marksheet"
            )
        }
        return Unit
    }
}
