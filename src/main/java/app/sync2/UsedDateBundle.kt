package app.sync2

import app.localdb.NewsBindingKey
import app.realm.sync.LastModifiedReader
import jp.co.valnerio.lanbelix.network.request.user.GetUserApiRequestImpl

class UsedDateBundle(
    val primary: GetUserApiRequestImpl,
    val secondary: NewsBindingKey,
    val tertiary: LastModifiedReader,
) {
    /**
     * The fetcher logs under this tag, which is "UsedDateBundle" and not the fetcher's class name.
     */
    val extra: String = UsedDateBundle::class.java.simpleName
}
