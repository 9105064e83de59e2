/*
 * Switches the reload area between loading and idle. Loading shows the loading icon and progress
 * indicator and hides the reload button, while idle does the reverse. In both cases the reload
 * button's drawable is swapped to match, and the fragment's binding must be non-null.
 */
package booktop.quiz

import androidx.core.content.res.ResourcesCompat
import app.permission3.setVisible
import jp.co.valnerio.lanbelix.R

/**
 * ローディング状態に応じてUIを変更する
 */
fun updateLoadingView(
    loadState: Boolean,
    fragment: BookTopQuizFragment
) {
    val resource = if (loadState) {
        R.drawable.ic_reload_quiz_loading
    } else {
        R.drawable.ic_reload_quiz
    }
    with(
        fragment.binding!!
    ) {
        loadingIcon.setVisible(loadState)
        progressIndicator.setVisible(loadState)
        reloadButton.setVisible(!loadState)
    }
    fragment.binding!!.reloadButton.setImageDrawable(
        ResourcesCompat.getDrawable(fragment.resources, resource, null)
    )
}
