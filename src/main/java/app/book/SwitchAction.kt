/*
 * Retry callback passed to refreshToken: index 0 relaunches the library quiz fetch and any other
 * index calls postQuizUsage, each in a new IO coroutine.
 */
package app.book

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SwitchAction(
  private val owner: LibraryUsageFetchTask,
  private val index: Int,
) : Function0<Unit> {
  override fun invoke() {
    when (index) {
      0 -> CoroutineScope(Dispatchers.IO).launch { libraryQuizCoroutine(owner) }
      else -> CoroutineScope(Dispatchers.IO).launch { owner.postQuizUsage() }
    }
  }
}
