package booktop

/**
 * LibraryViewModel's companion (the Kotlin original's `Companion`, kept by the Java form as the static
 * `companion`); the view model's factory stands beside it as LibraryViewModel.factory.
 */
class ViewModelCompanion(@Suppress("UNUSED_PARAMETER") marker: Int)
