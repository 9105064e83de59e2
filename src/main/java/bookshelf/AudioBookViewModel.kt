package bookshelf

/**
 * The view model booktop.ViewModelFactory builds for variant 14: the library tab's
 * app.bookshelf.CartViewModel, which ComposeTabFragment asks for with that variant.
 */
typealias AudioBookViewModel = app.bookshelf.CartViewModel
