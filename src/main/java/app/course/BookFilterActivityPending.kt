// Cut from app/course/BookFilterActivity.kt setupContent() (after the selectedFilters collector, end of the
// method): the filter sheet. It needs the plain @Composable ScreenComposable / BookFilterSection (only
// compiler-lowered copies exist) and the arrays order_sort_title_array, recommend_filter_title_array,
// course_filter_title_array; nothing sets FilterViewModel.expanded, so the sheet is never shown. Out of the build.

        val contactTitle = getString(R.string.review_book_filter_contact_title)
        val sortTitles = resources.getStringArray(R.array.order_sort_title_array)
        val description = getString(R.string.review_book_filter_description)
        var filterTitles = resources.getStringArray(R.array.recommend_filter_title_array)
        if (courseMode) {
            filterTitles = resources.getStringArray(R.array.course_filter_title_array)
        }

        val composeView = binding.composeView
        // The composition is disposed when the view tree's lifecycle is destroyed, not when the
        // view detaches.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            ScreenComposable(
                options = filterTitles,
                courseMode = courseMode,
                titles = sortTitles,
                description = description,
                contactTitle = contactTitle,
                viewModel = viewModel,
            )
        }
