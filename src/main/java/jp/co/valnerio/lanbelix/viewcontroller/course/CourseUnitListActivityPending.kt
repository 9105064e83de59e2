// Cut from jp/co/valnerio/lanbelix/viewcontroller/course/CourseUnitListActivity.kt setupContent() (after
// selectSku, end of the method): the Compose content of composeView. ScreenLambda(activity, text, labels) is
// a plain @Composable no file holds (its compiler-lowered relative, app/ui/filter/ScreenContent variant 0,
// UnitSortWidget, stays out of the build), and nothing in the tree opens what it shows. Out of the build.

        val confirmDeleteText = getString(2132018069)
        val unitListOptions = resources.getStringArray(R.array.course_unit_delete_options)
        (binding.composeView as ComposeView).run {
            // The composition is disposed with the view tree's lifecycle, not when the view
            // detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ScreenLambda(
                    this@CourseUnitListActivity,
                    confirmDeleteText,
                    unitListOptions
                )
            }
        }
