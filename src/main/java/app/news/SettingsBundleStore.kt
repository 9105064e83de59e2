/*
 * A view binding whose four untyped fields hold either a repository, a request, a user-id provider
 * and the class name, or a layout's views, depending on which constructor is used.
 */
package app.news

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import androidx.viewbinding.ViewBinding

import jp.co.valnerio.lanbelix.network.request.user.GetUserApiRequestImpl

import repository.NewsRepository

import user.BoocoUserIdProvider

class SettingsBundleStore : ViewBinding {

    @JvmField
    val storage: Any?

    @JvmField
    var bundle: Any? = null

    @JvmField
    var context: Any? = null

    @JvmField
    var key: Any? = null

    internal constructor(repository: NewsRepository, request: GetUserApiRequestImpl, session: BoocoUserIdProvider) {
        this.storage = repository
        this.bundle = request
        this.context = session
        // Here key holds the class's simple name, while the other constructor stores the message
        // view in it.
        this.key = SettingsBundleStore::class.java.simpleName
    }

    constructor(fragment: View, progress: ImageView, message: TextView, module: ConstraintLayout) {
        this.storage = module
        this.bundle = progress
        this.context = fragment
        this.key = message
    }

    /**
     * Works only when storage holds a ConstraintLayout, which the view constructor ensures.
     */
    override fun getRoot(): View {
        return this.storage as ConstraintLayout
    }
}
