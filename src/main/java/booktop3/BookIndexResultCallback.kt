/*
 * Turns the outcome of a book index load into a page state and posts it to the tab's view model.
 * An error becomes an ERROR resource carrying that exception, and a missing index becomes an ERROR
 * whose key is built from a warning level and the book-contents-not-found code. An index becomes a
 * SUCCESS display entity built from the constructor's subscription type, SKU and purchased flag,
 * and the instance itself is the load callback.
 */
package booktop3

import app.quiz.Resource
import app.quiz.ResultState
import jp.co.valnerio.lanbelix.domain.entity.BookIndexEntity
import jp.co.valnerio.lanbelix.domain.entity.display.BookPage
import jp.co.valnerio.lanbelix.domain.entity.display.BookTopPageDisplayEntity
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import app.common.AppHelpers
import app.permission3.LogLevel2 as LogLevel
import app.permission3.ErrorCode

class BookIndexResultCallback(
    private val subscriptionViewModel: Booktop3ViewModel,
    private val subscriptionType: SubscriptionType,
    private val skuId: String,
    private val onlyPurchased: Boolean
) : (Exception?, BookIndexEntity?) -> Unit {

    override fun invoke(error: Exception?, content: BookIndexEntity?) = subscriptionViewModel.bookTopPageState.postValue(
        when {
            // The error is checked first, so it decides the state even when content is also
            // passed.
            error != null -> Resource(ResultState.ERROR, null, error)
            content == null -> Resource(
                ResultState.ERROR, null,
                Exception(
                    AppHelpers.buildResultEntityKey(
                        LogLevel.WARNING, ErrorCode.bookContentsNotFound
                    )
                )
            )
            else -> {
                Resource(
                    status = ResultState.SUCCESS,
                    data = BookTopPageDisplayEntity(
                        type = subscriptionType.rawValue,
                        alcSkuId = skuId,
                        isDownloaded = onlyPurchased,
                        page = BookPage(content.chapterList)
                    ),
                    error = null
                )
            }
        }
    )
}
