/*
 * Gives the developer API-URL screen typed access to its URL field, buttons, id text, user-id
 * list, loading overlay and progress bar. inflate builds the tree from fragment_api_url and passes
 * its root to the constructor, which looks up all eight views once, so callers read fields instead
 * of searching the tree.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import jp.co.valnerio.lanbelix.R

/**
 * The developer API-URL screen (layout/fragment_api_url), as app.apitest.ApiUrlFragment reads it.
 */
class ApiUrlBinding(private val rootView: View) : ViewBinding {

    /**
     * requireViewById throws when an id is missing, so a layout without any one of these views
     * fails as soon as the binding is built.
     */
    val urlInput: AutoCompleteTextView = rootView.requireViewById(R.id.api_url_input)
    val button: Button = rootView.requireViewById(R.id.api_url_button)
    val uuid: TextView = rootView.requireViewById(R.id.api_url_uuid)
    val recyclerView: RecyclerView = rootView.requireViewById(R.id.api_url_user_ids)
    val firstButton: Button = rootView.requireViewById(R.id.api_url_clear_button)
    val secondButton: Button = rootView.requireViewById(R.id.api_url_error_button)
    val loadingOverlay: View = rootView.requireViewById(R.id.api_url_loading_overlay)
    val progressBar: ProgressBar = rootView.requireViewById(R.id.api_url_progress)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ApiUrlBinding =
            ApiUrlBinding(inflater.inflate(R.layout.fragment_api_url, parent, attachToParent))
    }
}
