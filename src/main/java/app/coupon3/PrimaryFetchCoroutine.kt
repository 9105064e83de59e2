/*
 * Runs the view model's updateLearningGenres use case and returns its result untyped as Any?.
 */
package app.coupon3

import kotlinx.coroutines.CoroutineScope

class PrimaryFetchCoroutine(private val viewModel: CouponViewModel) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = viewModel.updateLearningGenres.execute()
}
