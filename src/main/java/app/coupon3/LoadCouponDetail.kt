package app.coupon3

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

suspend fun loadCouponDetail(viewModel: CouponViewModel, code: String) {
    // LiveData.value must be set on the main thread, so callers launch this without
    // Dispatchers.IO.
    viewModel.couponLiveData.value = viewModel.couponDetailRepository.hasUnread(code)
    // Then the user's records (the news and their read marks among them) are brought up to date,
    // and the news the CMS has are counted again; offline, the stored count stands.
    withContext(Dispatchers.IO) {
        try {
            viewModel.updateLearningGenres.execute()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
    viewModel.couponLiveData.value = viewModel.couponDetailRepository.hasUnread(code)
}
