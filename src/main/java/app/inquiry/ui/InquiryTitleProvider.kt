package app.inquiry.ui

/**
 * Always returns InquiryViewModel.DEFAULT. Nothing is computed per call.
 */
object InquiryTitleProvider : () -> Any? {
    override fun invoke(): Any? {
        return InquiryViewModel.DEFAULT
    }
}
