package app.browser

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class LoadAllTasks(private val scope: CoroutineScope, private val viewModel: MainViewModel) {
    suspend fun run() {
        // The five loads run in parallel; the book list is updated once all have finished.
        val tasks = mutableListOf<Deferred<Any?>>()
        // The loads start in the given scope, not in this coroutine, so cancelling run does not
        // cancel them.
        tasks += scope.async { LoadFirstTask(viewModel).run() }
        tasks += scope.async { LoadSecondTask(viewModel).run() }
        tasks += scope.async { LoadThirdTask(viewModel).run() }
        tasks += scope.async { LoadFourthTask(viewModel).run() }
        tasks += scope.async { LoadFifthTask(viewModel).run() }
        // If any load throws, awaitAll rethrows and updateBookList is skipped.
        tasks.awaitAll()
        viewModel.bookListUpdater.execute()
    }
}
