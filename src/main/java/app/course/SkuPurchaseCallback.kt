package app.course

import app.permission3.dismissIndicator

/**
 * The course unit's SKU once its book info is current (BaseCourseActivity.selectSku, kind 1): the
 * book's contents come through the purchase manager's download, which the server answers by the
 * user's plan or receipt. The start action runs once a download begins (it shows the loading
 * indicator, MultiActionLambda kind 9), onSelected once the contents stand, and a failure goes to
 * onError; either end closes the indicator first.
 */
class SkuPurchaseCallback(
    private val activity: BaseCourseActivity,
    private val skuId: String,
    private val onError: (Any?) -> Unit,
    private val onDownloadStart: () -> Any,
    private val onSelected: () -> Any?,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        activity.appInstance().getBookVersionService()
            .purchaseQuiz(activity, skuId, { done { onSelected() } }, { done { onError(it) } }, { onDownloadStart() })
    }

    // The indicator was opened on the main thread (after the download's start); closing it there
    // comes after it.
    private fun done(next: () -> Unit) = activity.runOnUiThread {
        activity.dismissIndicator()
        next()
    }
}
