/*
 * Builds and dispatches the inquiry on the IO dispatcher, suspending until
 * buildInquiryRequestCoroutine returns.
 */
package app.inquiry.ui

import jp.co.valnerio.lanbelix.ui.inquiry.InquiryFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun submitInquiryCoroutine(fragment: InquiryFragment) {
    withContext(Dispatchers.IO) {
        buildInquiryRequestCoroutine(fragment)
    }
}
