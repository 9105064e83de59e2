/*
 * Hosts the news list in a container, stacks fragments on a back stack, and routes both the system
 * back handling and the toolbar home button to handleBack. When only the first fragment is left,
 * backing out may first show a notification permission prompt on Android 13 and later. That
 * happens only when notifications are off and the prompt has not been seen yet; otherwise the
 * activity finishes. A fragment result listener handles the end of that prompt's dialog.
 */
package jp.co.valnerio.lanbelix.viewcontroller.course

import android.os.Build
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.course.NewsActivityInjector
import app.course.NewsPushNotificationShower
import dagger.hilt.android.AndroidEntryPoint
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.quiz3.DispatchListener as NewsResultListener
import app.markresult.BackPressedCallback
import app.news2.NewsListFragment
import app.permission3.RepositoryProvider

@AndroidEntryPoint
class NewsActivity : NewsActivityInjector() {

    companion object {
        const val DEFAULT_ID = 0x0
    }

    override fun setupContent() {

        val view = layoutInflater.inflate(R.layout.news_activity, null, false)
        val container = ViewBindings.findChildViewById<FrameLayout>(view, R.id.container)

        // Fails fast with the resource name when the layout has no container view.
        if (container == null) {
            var resourceName = view.resources.getResourceName(R.id.container)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        // The layout's root must be a ConstraintLayout for this cast to succeed.
        setContentView(view as ConstraintLayout)

        // The list fragment is itself pushed onto the back stack, so the stack holds at least one
        // entry while it is shown.
        replaceFragment(NewsListFragment(), NewsListFragment::class.java.name)
        // The callback is tied to this activity's lifecycle and is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, BackPressedCallback(this, 7))

        // Tied to this activity's lifecycle; results for this key are delivered only while the
        // activity is at least started.
        supportFragmentManager.setFragmentResultListener(
            "PUSH_NOTIFICATION_END_DIALOG_FRAGMENT_RESULT_KEY",
            this,
            NewsResultListener(this, 25)
        )
    }

    /**
     * Adds the fragment over whatever is already in the container, without removing earlier ones,
     * and records the transaction on the back stack under the tag.
     */
    fun replaceFragment(fragment: Fragment, tag: String?) {
        val fragmentManager: FragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.container, fragment)
        fragmentTransaction.addToBackStack(tag)
        fragmentTransaction.commit()
    }

    fun handleBack() {
        var fragmentManager: FragmentManager
        fragmentManager = supportFragmentManager
        // With the list plus one detail fragment the count is 2, so this pops back to the list; at
        // 1 only the list remains.
        if (fragmentManager.backStackEntryCount > 1) {
            fragmentManager = supportFragmentManager
            fragmentManager.popBackStack()
        } else {
            val kvStore: RepositoryKvStore =
                RepositoryProvider.from(this).getRepository().kvStore

            val value: Boolean = kvStore.getBool(
                RepositoryKvStore.DataKeys.HasSeenNotificationPermissionDialog
            )
            val enabled = NotificationManagerCompat.from(this).areNotificationsEnabled()

            // The prompt is launched only on API 33 and above, only when notifications are
            // disabled, and only if the stored flag is still false; in every other case the
            // activity finishes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !enabled && !value) {
                lifecycleScope.launch(Dispatchers.Main) {
                    NewsPushNotificationShower(this@NewsActivity, null).invokeSuspend(Unit)
                }
            } else {
                finish()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            handleBack()
        }
        // Returns false even after handling home, so the selection also reaches other handlers.
        return false
    }
}
