// The cases of the merged click listener ClickActionListener that are the internals of libraries (a Crowdin
// view-tree click relay, Braze's content-card and in-app-message button clicks, reached through their
// synthetic accessors), moved here unchanged. Nothing in the app builds these kinds; this file stays out of
// the build.
package booktop.quiz

import android.view.View
import android.view.WindowManager
import com.braze.models.cards.Card
import com.braze.models.inappmessage.IInAppMessageImmersive
import com.braze.models.inappmessage.MessageButton
import com.braze.ui.actions.UriAction
import com.braze.ui.contentcards.view.BaseContentCardView
import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper
import com.crowdin.platform.util.UiUtil

private fun libraryCases(kind: Int, param1: Any?, param2: Any?, param3: Any?, v: View) {
        when (kind) {
            1 -> { // クリックを伝える
                // The click view is forwarded together with the three stored arguments, unchanged.
                UiUtil.a(param1 as WindowManager, param2 as View, param3 as () -> Unit, v)
            }

            2 -> {
                BaseContentCardView.a(
                    param1 as BaseContentCardView,
                    param2 as Card,
                    param3 as UriAction,
                    v
                )
            }

            3 -> { // アプリ内メッセージ表示のタップ動作用
                DefaultInAppMessageViewWrapper.a(
                    param1 as DefaultInAppMessageViewWrapper,
                    param2 as MessageButton,
                    param3 as IInAppMessageImmersive,
                    v
                )
            }

        }
}
