/*
 * Reports progress for each loaded file in the stage after the download, counting the shared index
 * i down and passing the premium flag to the callback once i reaches zero.
 */
package app.quiz2

import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class ProgressUpdater(
    private val parent: (Float) -> Unit,
    private val apiLoadedFiles: Ref.ObjectRef<List<*>>,
    private val i: Ref.IntRef,
    private val callback: (Boolean) -> Unit,
    private val quizPremium: Ref.BooleanRef
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(child: CoroutineScope) {
        val count2 = apiLoadedFiles.element.size - i.element
        val listSize = apiLoadedFiles.element.size
        // With 4 files and i at 4 this gives 0.8; at i = 1 it gives 0.95, and then i drops to 0.
        val progress = 0.8f + 0.2f * (count2.toFloat() / listSize.toFloat())
        parent.invoke(progress)
        i.element--
        if (i.element <= 0) {
            callback.invoke(quizPremium.element)
        }
    }
}
