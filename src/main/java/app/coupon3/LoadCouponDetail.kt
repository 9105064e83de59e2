package app.coupon3

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

suspend fun loadCouponDetail(viewModel: CouponViewModel, code: String) {
    // The user's records (the news and their read marks among them) are brought up to date first,
    // so the mark counts the news the CMS has; offline, the stored news are counted.
    withContext(Dispatchers.IO) {
        try {
            viewModel.updateLearningGenres.execute()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
    // LiveData.value must be set on the main thread, so callers launch this without
    // Dispatchers.IO.
    viewModel.couponLiveData.value = viewModel.couponDetailRepository.hasUnread(code)
}
