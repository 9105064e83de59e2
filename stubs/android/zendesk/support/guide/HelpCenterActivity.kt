// Stand-in for the Zendesk Support SDK's help centre (a support service, not served here): the builders take
// the settings the app passes, and show() opens a screen saying which article categories the help centre would
// list; there is no Zendesk account or server behind it.
package zendesk.support.guide

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

class HelpCenterActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val ids = intent.getLongArrayExtra(EXTRA_CATEGORY_IDS)?.joinToString() ?: ""
        setContentView(TextView(this).apply { text = "Help centre (categories $ids) is not available in this build." })
    }

    class Builder {
        private var categoryIds = LongArray(0)
        private var contactUsVisible = true
        private var conversationsMenuVisible = true

        fun withArticlesForCategoryIds(vararg ids: Long) = apply { categoryIds = ids }
        fun withContactUsButtonVisible(visible: Boolean) = apply { contactUsVisible = visible }
        fun withShowConversationsMenuButton(visible: Boolean) = apply { conversationsMenuVisible = visible }

        fun show(context: Context, vararg configs: ViewArticleActivity.Config) {
            context.startActivity(
                Intent(context, HelpCenterActivity::class.java)
                    .putExtra(EXTRA_CATEGORY_IDS, categoryIds)
                    .putExtra(EXTRA_CONTACT_US, contactUsVisible)
                    .putExtra(EXTRA_CONVERSATIONS_MENU, conversationsMenuVisible)
            )
        }
    }

    companion object {
        const val EXTRA_CATEGORY_IDS = "zendesk.category_ids"
        const val EXTRA_CONTACT_US = "zendesk.contact_us"
        const val EXTRA_CONVERSATIONS_MENU = "zendesk.conversations_menu"

        @JvmStatic fun builder() = Builder()
    }
}

class ViewArticleActivity {
    class Config(val contactUsVisible: Boolean)

    class Builder {
        private var contactUsVisible = true
        fun withContactUsButtonVisible(visible: Boolean) = apply { contactUsVisible = visible }
        fun config() = Config(contactUsVisible)
    }

    companion object {
        @JvmStatic fun builder() = Builder()
    }
}
