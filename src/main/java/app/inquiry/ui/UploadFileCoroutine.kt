/*
 * Uploads the attached file, writes the returned token into the stored request's comment uploads,
 * and then calls sendInquiry. On any failure a code is posted to responseCode instead, and the
 * inquiry is not sent.
 */
package app.inquiry.ui

import app.error.ErrorReporter.errorCodeOf as apiErrorOf
import retrofit2.HttpException
import timber.log.Timber
import java.io.File
import java.io.IOException

internal suspend fun uploadFileCoroutine(viewModel: InquiryViewModel) {
    try {
        val file = File(viewModel.filePath)
        val response = viewModel.repository.uploadFile(file)

        if (response.isSuccessful) {
            // A successful response with no body returns quietly: no code is posted and nothing is
            // sent.
            val inquiryResponse = response.body() ?: return

            if (inquiryResponse.upload?.token.isNullOrEmpty()) {
                Timber.d("error in upload File response: Token is null or empty  ${inquiryResponse.upload?.token}")
                throw IOException()
            }

            // Replaces the one-null placeholder list. If the ticket or comment is null, the token
            // is dropped but the send still goes ahead.
            viewModel.inquiryRequestDataModel.ticket?.comment?.uploads =
                listOf(inquiryResponse.upload?.token)

            viewModel.sendInquiry()
        } else {
            throw IOException()
        }

    } catch (e: HttpException) {
        viewModel.responseCode.postValue(e.code())
        Timber.e(e, "error in upload File response:  ${e.message}")
    } catch (e: IOException) {
        viewModel.responseCode.postValue(apiErrorOf(e).code)
        Timber.e(e, "error in upload File response:  ${e.message}")

    } catch (e: Exception) {
        viewModel.responseCode.postValue(apiErrorOf(e).code)
        Timber.e(e, "error in upload File response:  ${e.message}")
    }
}
