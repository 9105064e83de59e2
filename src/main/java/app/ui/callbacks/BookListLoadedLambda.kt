package app.ui.callbacks

import androidx.lifecycle.lifecycleScope
import builder.JsonBuilder
import coroutines.CoroutineLauncher
import dispatch.MainDispatcherHolder
import jp.co.valnerio.lanbelix.domain.entity.BookEntity
import jp.co.valnerio.lanbelix.domain.entity.display.BookListDisplayEntity
import jp.co.valnerio.lanbelix.domain.entity.display.BookListViewType
import jp.co.valnerio.lanbelix.domain.entity.display.CourseType
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import json.MoshiSetup
import jsonutil.JsonAnnotations
import kotlin.jvm.internal.Lambda
import timber.log.Timber

/**
 * Turns loaded books into the JSON handed to onLoaded: sorted, wrapped in a display entity, then
 * serialised with Moshi.
 */
class BookListLoadedLambda(
    val subscriptionType: SubscriptionType,
    val courseType: CourseType,
    val viewType: BookListViewType,
    val onLoaded: ResultCallbackLambda,
    val fragment: BookListFragment
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(data: Any?) {
        // Unchecked cast: data must be a List of BookEntity or use of its elements throws.
        val list = data as List<BookEntity>
        val books: List<BookEntity> = BookEntity.sortedLastUsePublishDate(list)
        val entity = BookListDisplayEntity(subscriptionType, courseType, viewType, books)
        val builder = JsonBuilder()
        val json: String? = MoshiSetup.build(builder, builder)
                .adapter(BookListDisplayEntity::class.java, JsonAnnotations.none, null)
                .toJson(entity)
        val forest = Timber.Forest
        forest.tag("lanbelix-static")
        forest.c("getBookList " + json)
        // A null serialisation falls back to "{}" and skips PostLoadTask; that task runs only
        // after real JSON is delivered.
        if (json == null) {
            onLoaded.invoke("{}")
        } else {
            onLoaded.invoke(json)
            CoroutineLauncher.launch(fragment.lifecycleScope, MainDispatcherHolder.dispatcher, null, PostLoadTask(2, null), 2)
        }
    }
}
