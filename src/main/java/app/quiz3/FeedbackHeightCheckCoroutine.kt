/*
 * Waits 200 ms in a child coroutine of scope, then launches HideDisclosureButton on the main
 * dispatcher only if the feedback word area is at least as tall as its open height.
 */
package app.quiz3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

// ディスクロージャーボタンを非表示にする判断を行う処理
internal suspend fun feedbackHeightCheckCoroutine(
    fragment: ShadowingFragment,
    contextElement: CoroutineContext,
    scope: CoroutineScope
) {
    scope.launch { pauseCoroutine() }.join()
    // The check runs after the wait: for example, a height of 120 against an open height of 300
    // returns early and the button stays.
    if (fragment.feedbackWordArea.height < fragment.feedbackWordAreaOpen.height) {
        return
    }

    // GlobalScope is not tied to scope, so cancelling scope does not cancel the hide once it is
    // launched; contextElement is added to the Main dispatcher.
    GlobalScope.launch(Dispatchers.Main + contextElement) {
        HideDisclosureButton(fragment).execute()
    }
}
