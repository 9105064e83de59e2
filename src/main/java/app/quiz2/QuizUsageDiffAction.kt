/*
 * The diff step of BookUsageManager.refreshUsage reads the holders the fetch step filled. It
 * computes the difference of server against local quiz usages and applies it on the main
 * dispatcher. A stored server error stops it before any diff.
 */
package app.quiz2

import jp.co.valnerio.lanbelix.domain.entity.QuizUsageEntity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class QuizUsageDiffAction(
    private val failure: Ref.ObjectRef<Exception?>,
    private val localUsages: Ref.ObjectRef<Any?>,
    private val serverUsages: Ref.ObjectRef<Any?>,
    private val onComplete: (Any?, Any?) -> Unit,
    private val manager: BookUsageManager
) : () -> Unit {
    override fun invoke() {
        val error = failure.element
        // Rethrowing leaves the error to whatever invoked this action; no diff runs.
        if (error != null) throw error
        val usageDifference = QuizUsageEntity.getDifference(serverUsages.element as List<QuizUsageEntity>, localUsages.element as List<QuizUsageEntity>)
        GlobalScope.launch(Dispatchers.Main) {
            applyQuizUsageDifference(usageDifference, onComplete, manager)
        }
    }
}
