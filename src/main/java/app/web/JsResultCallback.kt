package app.web

import android.webkit.ValueCallback
import timber.log.Timber

/**
 * The result of a script a screen runs in its web view and does not wait for (kind 1: the book
 * list's OS type, 2: the long sentence, 3: the course guidance's data): it is only logged.
 */
class JsResultCallback(private val target: Any, private val kind: Int) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        Timber.tag(target.javaClass.simpleName).d("script %d: %s", kind, value)
    }
}
