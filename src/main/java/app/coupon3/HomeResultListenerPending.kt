// Cut from app/coupon3/HomeResultListener.kt onActivityResult(): kind 0 (the initial guidance's result),
// which reads HomeFragment.homeComponent.studyRecords, HomeFragment.viewModel and app.util.AppConstants, none
// of which any file holds; HomeFragment handles that result in onInitialGuidanceResult. Out of the build.

            0 -> {
                // Only RESULT_OK with non-null data is handled. Any other result leaves the screen
                // unchanged.
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    if (data != null) {
                        try {

                            val closeGuidance = data.getBooleanExtra(
                                "closeInitialGuidance",
                                false
                            )
                            val closeToCourse = data.getBooleanExtra(
                                "closeInitialGuidanceToCourse",
                                false
                            )
                            val closeToBookTop = data.getBooleanExtra(
                                "closeInitialGuidanceToBookTop",
                                false
                            )
                            val closeToSearch = data.getBooleanExtra(
                                "closeInitialGuidanceToSearch",
                                false
                            )
                            // The four flags are checked independently, in the order BookTop,
                            // Search, Guidance, Course. If several are true, each one observes,
                            // reloads and navigates in turn.
                            if (closeToBookTop) {
                                fragment.homeComponent.studyRecords.observe(
                                    AppConstants.pageKey(
                                        EventTypeInfo.topPage
                                    ),
                                    FocusChangeListenerHolder(fragment, 2)
                                )
                                // Loading is cleared and the home page reloaded before navigating,
                                // so the home screen is filled when the user returns.
                                fragment.viewModel.setLoading(false)
                                fragment.loadHomePage()
                                fragment.openBookTop("9580761", null)
                            }
                            if (closeToSearch) {
                                fragment.homeComponent.studyRecords.observe(
                                    AppConstants.pageKey(
                                        EventTypeInfo.topPage
                                    ),
                                    FocusChangeListenerHolder(fragment, 4)
                                )
                                fragment.viewModel.setLoading(false)
                                fragment.loadHomePage()
                                fragment.startInitialLoad()
                            }
                            if (closeGuidance) {
                                fragment.homeComponent.studyRecords.observe(
                                    AppConstants.pageKey(
                                        EventTypeInfo.topPage
                                    ),
                                    FocusChangeListenerHolder(fragment, 1)
                                )
                                fragment.viewModel.setLoading(false)
                                fragment.loadHomePage()
                            }
                            if (closeToCourse) {
                                fragment.homeComponent.studyRecords.observe(
                                    AppConstants.pageKey(
                                        EventTypeInfo.topPage
                                    ),
                                    FocusChangeListenerHolder(fragment, 3)
                                )
                                fragment.viewModel.setLoading(false)
                                fragment.loadHomePage()
                                fragment.startActivity(
                                    Intent(
                                        fragment.activity,
                                        CourseLoginActivity::class.java
                                    ),
                                    null
                                )
                            }
                        } catch (e: Exception) {
                            // An exception in one branch skips the branches after it, and is only
                            // logged.
                            Timber.e(e)
                        }

                    }
                }
            }
