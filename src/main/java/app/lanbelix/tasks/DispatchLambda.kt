package app.lanbelix.tasks

import android.content.Context
import app.download.ReviewActivity
import app.lanbelix.actions.SwitchingLambda
import app.permission3.PermissionDialogs
import app.quiz2.QuizDataLoadCoroutine
import app.quiz2.QuizPurchaseManager
import booktop.quiz.BookTopQuizFragment
import booktop.quiz.ResultCallback
import jp.co.valnerio.lanbelix.domain.entity.QuizUsageEntity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking

// One function object whose behaviour is chosen by [variant]; each variant reads the three captured values differently.
@Suppress("UNCHECKED_CAST")
class DispatchLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val variant: Int
) : Function0<Any?> {

    /**
     * Every cast assumes the constructor arguments fit the chosen variant. A mismatch throws
     * ClassCastException when invoked, not when constructed.
     */
    override fun invoke(): Any? {
        val unit = Unit
        when (variant) {
            4 -> {
                val mainActivity = first as ReviewActivity
                // The dialog is shown before the sync starts. The callback built with variant 20
                // receives the fragment afterwards.
                PermissionDialogs.withIndicatorState(mainActivity, "同期中") { ResultCallback(mainActivity, 1)(it) }
                val fragment = second as BookTopQuizFragment
                val usageManager = fragment.viewModel.app.userDataService
                val skuId = fragment.skuId
                val onSuccessCallback = SwitchingLambda(mainActivity, 20, fragment)
                usageManager.syncQuizUsages(skuId, third as List<QuizUsageEntity>) { onSuccessCallback(it) }
                return unit
            }
            11 -> {
                val resultRef = Ref.ObjectRef<Exception?>()
                val bookId = third as String
                val loader = first as QuizPurchaseManager
                val context = second as Context
                // runBlocking holds the calling thread until QuizDataLoadCoroutine completes.
                runBlocking { with(QuizDataLoadCoroutine(loader, context, bookId, resultRef)) { invoke() } }
                // This is the exception the load recorded in resultRef, or null when it stored
                // none.
                return resultRef.element
            }
        }
        // The other variants are libraries' internals (DispatchLambda.library.kt) or wait on classes
        // no file holds (DispatchLambdaPending.kt).
        return unit
    }
}
