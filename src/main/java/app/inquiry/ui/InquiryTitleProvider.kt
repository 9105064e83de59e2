package app.inquiry.ui

/**
 * The inquiry view model's factory: always InquiryViewModel.defaultCallback. Nothing is computed per call.
 */
object InquiryTitleProvider : () -> Any? {
    override fun invoke(): Any? {
        return InquiryViewModel.defaultCallback
    }
}
