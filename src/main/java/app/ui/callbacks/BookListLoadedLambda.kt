/*
 * Turns a loaded list of BookEntity into the JSON string the page receives. The list is sorted
 * with BookEntity.sortedLastUsePublishDate and wrapped, together with the captured subscription,
 * course and view types, in a BookListDisplayEntity. That entity is serialised with Moshi, logged,
 * and handed to the onLoaded ResultCallbackLambda.
 */
package app.ui.callbacks

import androidx.lifecycle.lifecycleScope
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.co.valnerio.lanbelix.domain.entity.BookEntity
import jp.co.valnerio.lanbelix.domain.entity.display.BookListDisplayEntity
import jp.co.valnerio.lanbelix.domain.entity.display.BookListViewType
import jp.co.valnerio.lanbelix.domain.entity.display.CourseType
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import jp.co.valnerio.lanbelix.domain.repository.CustomDateAdapter
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class BookListLoadedLambda(
    val subscriptionType: SubscriptionType,
    val courseType: CourseType,
    val viewType: BookListViewType,
    val onLoaded: ResultCallbackLambda,
    val fragment: BookListFragment
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(data: Any?) {
        // A non-list argument throws ClassCastException. Element types are not checked until the
        // sort reads them.
        val list = data as List<BookEntity>
        // The sort receives a mutable copy, so the caller's list is passed in as a new list.
        val books: List<BookEntity> = BookEntity.sortedLastUsePublishDate(list.toMutableList())
        val entity = BookListDisplayEntity(subscriptionType, courseType, viewType, books)
        // A new Moshi instance is built on every call. Date fields go through CustomDateAdapter
        // wrapped with nullSafe, so null dates are written as JSON null.
        val json: String? = Moshi.Builder()
                .add(java.util.Date::class.java, CustomDateAdapter().nullSafe())
                .add(KotlinJsonAdapterFactory())
                .build()
                .adapter(BookListDisplayEntity::class.java)
                .toJson(entity)
        val forest = Timber.Forest
        forest.tag("lanbelix-static")
        forest.d("getBookList " + json)
        // A null result is replaced with "{}". PostLoadTask is launched only when real JSON was
        // produced.
        if (json == null) {
            onLoaded.invoke("{}")
        } else {
            onLoaded.invoke(json)
            fragment.lifecycleScope.launch(Dispatchers.Main, block = PostLoadTask(2, null))
        }
    }
}
