/*
 * Shows a book's top page: onCreateView inflates the layout and builds BookTopPageBinding, then
 * onViewCreated observes the activity-scoped LibraryViewModel's firstState and lets
 * BookTopObserver kind 0 fill the binding's texts and PDF link list. The binding field is the
 * state this fragment shares with that observer, so it must be set before any value arrives. A
 * second view model, scoped to this fragment, is created lazily and is first touched from the
 * observer.
 */
package booktop2

import android.os.Bundle
import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.createViewModelLazy
import booktop.LibraryViewModel
import app.binding.BookTopPageBinding
import jp.co.valnerio.lanbelix.R
import livedata.BoundObserver
import kotlin.LazyThreadSafetyMode

class BookTopFragment : Fragment() {
    // Scoped to this fragment itself
    val bookTopViewModel by run {
        // Kind 2 makes the producer return this fragment itself, so the store and extras below
        // come from the fragment and not from its activity.
        val ownerProducer = FragmentOwnerLambda(this, 2)
        // NONE skips locking; the owner is resolved once, on first use, and both producers below
        // share it.
        val owner = lazy(LazyThreadSafetyMode.NONE) { ownerProducer() as ViewModelStoreOwner }
        createViewModelLazy(
            Booktop2ViewModel::class,
            storeProducer = { owner.value.viewModelStore },
            extrasProducer = {
                (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            },
            factoryProducer = ViewModelFactoryLambda.factoryDefault
        )
    }
    /**
     * Uses the activity's store, so fragments of the same activity that request LibraryViewModel
     * this way get one shared instance and one firstState.
     */
    private val viewerViewModel by createViewModelLazy(
        LibraryViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras },
        ViewModelFactoryLambda.factoryAlternate
    )
    /**
     * Null until onCreateView succeeds; BookTopObserver reads it with !!, so no value may be
     * delivered before the view exists.
     */
    var binding: BookTopPageBinding? = null
    override fun onCreateView(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
        widget: Bundle?
    ): View {
        // Inflated without a parent; the binding's root is this same view cast to ScrollView.
        val view = layoutInflater.inflate(R.layout.book_top_page, null, false)
        // Id of the view looked up last, reported when it is missing
        var missingId = 2131362007
        val lanbelixNotes = ViewBindings.findChildViewById<android.view.View>(view, 2131362007) as TextView?
        if (lanbelixNotes != null) {
            missingId = 2131362008
            val lanbelixNotesGroup = ViewBindings.findChildViewById<android.view.View>(view, 2131362008) as Group?
            if (lanbelixNotesGroup != null) {
                missingId = 2131362009
                // This view must exist but is not kept in the binding; the check only makes
                // inflation fail when it is absent.
                if ((ViewBindings.findChildViewById<android.view.View>(view, 2131362009) as TextView?) != null) {
                    missingId = 2131362012
                    val lanbelixPop = ViewBindings.findChildViewById<android.view.View>(view, 2131362012) as TextView?
                    if (lanbelixPop != null) {
                        missingId = 2131362013
                        val lanbelixPopGroup = ViewBindings.findChildViewById<android.view.View>(view, 2131362013) as Group?
                        if (lanbelixPopGroup != null) {
                            missingId = 2131362014
                            if ((ViewBindings.findChildViewById<android.view.View>(view, 2131362014) as TextView?) != null) {
                                // The cast comes after six lookups, so a layout whose root is not
                                // a ScrollView throws ClassCastException instead of the
                                // missing-view error.
                                val root = view as ScrollView
                                missingId = 2131362370
                                if ((ViewBindings.findChildViewById<android.view.View>(view, 2131362370) as TextView?) != null) {
                                    missingId = 2131362725
                                    val introduction = ViewBindings.findChildViewById<android.view.View>(view, 2131362725) as TextView?
                                    if (introduction != null) {
                                        missingId = 2131363037
                                        val pdfLinksGroup = ViewBindings.findChildViewById<android.view.View>(view, 2131363037) as Group?
                                        if (pdfLinksGroup != null) {
                                            missingId = 2131363039
                                            val pdfLinks = ViewBindings.findChildViewById<android.view.View>(view, 2131363039) as RecyclerView?
                                            if (pdfLinks != null) {
                                                missingId = 2131363040
                                                if ((ViewBindings.findChildViewById<android.view.View>(view, 2131363040) as TextView?) != null) {
                                                    // Reached only when all eleven lookups found their
                                                    // views; seven of them plus the root go into the
                                                    // binding.
                                                    binding = BookTopPageBinding(
                                                        root, lanbelixNotes, lanbelixNotesGroup, lanbelixPop,
                                                        lanbelixPopGroup, introduction, pdfLinksGroup, pdfLinks
                                                    )
                                                    return root
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId holds the id of the first lookup that returned null: if the pop group is
        // absent, the nesting stops there and its resource name is reported.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed;
        // BoundObserver is also handed the same LiveData.
        viewerViewModel.firstState.observe(viewLifecycleOwner, BoundObserver(BookTopObserver(0, this), viewerViewModel.firstState))
    }
}
