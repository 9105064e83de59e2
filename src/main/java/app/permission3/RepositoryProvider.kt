package app.permission3

import android.content.Context
import androidx.fragment.app.Fragment
import jp.co.valnerio.lanbelix.common.MyApplication

/**
 * Reaches the application object (which holds the repositories and services) from a fragment or a
 * context.
 */
object RepositoryProvider {
    @JvmStatic
    fun from(context: Context): MyApplication = context.applicationContext as MyApplication

    @JvmStatic
    fun from(fragment: Fragment): MyApplication = from(fragment.requireContext())

    @JvmStatic fun of(fragment: Fragment) = from(fragment)
    @JvmStatic fun get(fragment: Fragment) = from(fragment)
    @JvmStatic fun getApp(fragment: Fragment) = from(fragment)
    @JvmStatic fun getApplication(fragment: Fragment) = from(fragment)
    @JvmStatic fun getMyApplication(fragment: Fragment) = from(fragment)
    @JvmStatic fun provide(fragment: Fragment) = from(fragment)
}
