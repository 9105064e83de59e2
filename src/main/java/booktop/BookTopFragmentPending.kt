// Cut from booktop/BookTopFragment.kt onStarted(): a call to the R8-merged static
// io.sentry.config.a_2.m(activity, () -> Unit, () -> Unit, (String) -> String) that no file holds and
// whose behaviour nothing in the tree shows (both actions do nothing here; SelbeRoActivity's call of it
// went to SelbeRoActivityPending.kt the same way). Out of the build.

    override fun onStarted() {
        val activity = activity as? LanbelixTabBarViewControllerActivityV2
        if (activity != null) {
            io.sentry.config.a_2.m(activity, { }, { }, { description: String -> description })
        }
    }
