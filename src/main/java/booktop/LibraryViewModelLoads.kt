package booktop

import kotlinx.coroutines.coroutineScope

// The book top's two loads on its activity-scoped LibraryViewModel (a Java class, so they stand here as
// suspend extensions): the five sections in parallel, then the book refresh and the key-value sync.

suspend fun LibraryViewModel.loadAllSections() = coroutineScope(LoadAllSectionsCoroutine(this))

suspend fun LibraryViewModel.refreshBook() = coroutineScope(RefreshBookCoroutine(this))
