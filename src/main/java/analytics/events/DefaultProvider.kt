/*
 * Function object whose every call returns ResultFactory.create(); defaultInstance is one shared
 * instance.
 */
package analytics.events

import results.ResultFactory

class DefaultProvider : Function0<Any?> {
    override fun invoke(): Any? = ResultFactory.create()

    companion object {
        val defaultInstance = DefaultProvider()
    }
}
