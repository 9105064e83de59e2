/*
 * Returns how many entries pagesFlow holds at the moment of each call.
 */
package app.walkthrough

import app.search.pagesFlow

object ItemCountProvider : Function0<Int> {
    override operator fun invoke(): Int {
        return pagesFlow.value.size
    }
}
