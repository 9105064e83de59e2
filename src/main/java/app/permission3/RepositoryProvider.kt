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

    /**
     * What the Plus plan gives, for the coupon dialog's benefit and the plan screen's notes (HTML);
     * [bold] sets it in bold.
     */
    @JvmStatic
    fun descriptionText(fragment: Fragment, bold: Boolean): String {
        val text = fragment.getString(jp.co.valnerio.lanbelix.R.string.plan_benefit)
        return if (bold) "<b>$text</b>" else text
    }

    @JvmStatic
    fun createText(fragment: Fragment, bold: Boolean): String = descriptionText(fragment, bold)
}
