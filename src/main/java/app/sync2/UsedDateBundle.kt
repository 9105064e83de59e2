package app.sync2

import app.localdb.NewsBindingKey
import com.google.android.gms.internal.measurement.H1_2
import jp.co.valnerio.lanbelix.network.request.user.GetUserApiRequestImpl

class UsedDateBundle(
    val primary: GetUserApiRequestImpl,
    val secondary: NewsBindingKey,
    val tertiary: H1_2,
) {
    /**
     * The fetcher logs under this tag, which is "UsedDateBundle" and not the fetcher's class name.
     */
    val extra: String = UsedDateBundle::class.java.simpleName
}
