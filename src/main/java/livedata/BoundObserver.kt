package livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** Passes each value of [source] on to [observer] (the book info tab's observer of the shown book). */
class BoundObserver<T>(val observer: Observer<in T>, val source: LiveData<T>) : Observer<T> {
    override fun onChanged(value: T) {
        observer.onChanged(value)
    }
}
