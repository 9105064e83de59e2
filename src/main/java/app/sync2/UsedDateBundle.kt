/*
 * Groups the fetch request, the ResponseDataSaver and the LastModifiedReader used by
 * QuizCategoryUsedDateFetcher, plus a class-name log tag.
 */
package app.sync2

import app.realm.sync.LastModifiedReader
import jp.co.valnerio.lanbelix.network.request.user.GetUserApiRequestImpl
import localdb.ResponseDataSaver

class UsedDateBundle internal constructor(
    internal val primary: GetUserApiRequestImpl,
    val secondary: ResponseDataSaver,
    val tertiary: LastModifiedReader,
) {
    val extra: String = UsedDateBundle::class.java.simpleName
}
