package app.lifecycle

import java.io.Serializable

/**
 * An analytics event or user property: payload is the name, host the category (an event) or the
 * value (a user property). The library internals R8 merged into this class stand in
 * BaseActionProvider.library.kt, out of the build.
 */
abstract class BaseActionProvider {
    @JvmField
    var host: Any? = null

    @JvmField
    var payload: Any? = null

    constructor(payload: Any?, host: Serializable?) {
        this.payload = payload
        this.host = host
    }
}
