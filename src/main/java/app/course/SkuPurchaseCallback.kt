package app.course

/**
 * The course unit's SKU once its book info is current (BaseCourseActivity.selectSku, kind 1): the
 * book's contents come through the purchase manager's download, which the server answers by the
 * user's plan or receipt. The start action runs once a download begins, onSelected once the
 * contents stand, and a failure goes to onError.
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
            .purchaseQuiz(activity, skuId, { onSelected() }, onError, { onDownloadStart() })
    }
}
