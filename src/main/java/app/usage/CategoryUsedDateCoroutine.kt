/*
 * Posts quiz category used dates through the underlying Repository of a UsageRepositoryImpl, then
 * fires CategoryUsedDateNotifier's callback with null. It runs inside the IO coroutine launched by
 * postCategoryUsedDates.
 */
package app.usage

import app.sync.CategoryUsedDateNotifier
import jp.co.valnerio.lanbelix.network.request.library.PostLibraryQuizCategoryUsedDateRequestBody
import jp.co.valnerio.lanbelix.network.request.library.PostLibraryQuizCategoryUsedDateRequestImpl

class CategoryUsedDateCoroutine(private val usageRepository: UsageRepositoryImpl, private val params: ArrayList<*>) {

    suspend operator fun invoke() {
        PostLibraryQuizCategoryUsedDateRequestImpl.create(usageRepository.repository).invoke(params as List<PostLibraryQuizCategoryUsedDateRequestBody>)
        // Reached only if the post returns without throwing. A thrown exception goes to the
        // launching scope's exception handler instead.
        CategoryUsedDateNotifier.callback.invoke(null)
    }
}
