// Cut from jp/co/valnerio/lanbelix/viewcontroller/course/SelbeRoActivity.kt onVisible() (after
// AppConfig.defaultRegion is set, before updateCouponMessage()): a call to the R8-merged static
// io.sentry.config.a_2.m(activity, () -> Unit, () -> Unit, (Exception?) -> Unit) that no file holds and
// whose behaviour nothing in the tree shows (both actions and the error callback do nothing here). Out of the build.

        io.sentry.config.a_2.m(
            this,
            ConstantAction.ACTION_ELEVEN,
            ConstantAction.ACTION_TWELVE, StudyCallback.onErrorC
        )
