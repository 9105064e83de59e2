/*
 * Ignores every back-press callback: invoke returns Unit and never touches the callback.
 */
package splash

import androidx.activity.OnBackPressedCallback

/** 戻るボタン無効化 */
internal object BackPressCallbackLambda : Function1<OnBackPressedCallback, Unit> {
    override fun invoke(callback: OnBackPressedCallback): Unit = Unit
}
