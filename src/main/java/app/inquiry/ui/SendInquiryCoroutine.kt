/*
 * Sends the stored inquiry through the repository and reports the outcome only by posting a code
 * to responseCode. A successful response posts its own HTTP code. An unsuccessful one is turned
 * into an IOException so that it shares the error path.
 */
package app.inquiry.ui

import app.error.ErrorReporter.errorCodeOf as apiErrorOf
import app.data.remote.InquiryRepository
import retrofit2.HttpException
import timber.log.Timber
import java.io.IOException

internal suspend fun sendInquiryCoroutine(viewModel: InquiryViewModel) {

    try {
        // The header uses the Basic scheme, built from the support credentials setting.
        val response =
            viewModel.repository.sendSupportRequest(
                InquiryRepository.AUTHORIZATION,
                (viewModel.inquiryRequestDataModel)

            )
        if (response.isSuccessful) {
            viewModel.responseCode.postValue(response.code())
        } else {
            // A non-2xx response goes to the IOException branch, so responseCode gets apiErrorOf's
            // code, not the response's own status.
            throw IOException()
        }
    } catch (e: HttpException) {
        viewModel.responseCode.postValue(e.code())
        Timber.e(e, "error in sendInquiryAPI response:  ${e.message}")
    } catch (e: IOException) {
        viewModel.responseCode.postValue(apiErrorOf(e).code)
        Timber.e(e, "error in sendInquiryAPI response:  ${e.message}")
    }
}
