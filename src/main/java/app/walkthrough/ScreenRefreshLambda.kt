/*
 * Zero-argument action that calls refresh on the store with its two stored arguments and returns
 * Unit; both kind values take the same path.
 */
package app.walkthrough

import app.search.RepositoryKvStore

class ScreenRefreshLambda(private val controller: RepositoryKvStore, private val attribute: v3.z_2, private val listState: K.d_2, private val kind: Int) : Function0<Any?> {
    override operator fun invoke(): Any? = when (kind) {
        0 -> {
            controller.refresh(attribute, listState)
            Unit
        }
        else -> {
            controller.refresh(attribute, listState)
            Unit
        }
    }
}
