/*
 * Shows the subscription plan screen. onCreateView inflates the layout and resolves its required
 * child views into a PlanBinding, failing with the resource name of the first missing view.
 * onViewCreated fills the link text from an HTML string resource and starts two view-lifecycle
 * coroutines: one feeds the view model's uiState to a PlanScreenHandler while the view is started,
 * and the other recolors the host activity's bars on each resume. The binding exists only between
 * onCreateView and onDestroyView.
 */
package app.subscription

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2
import kotlinx.coroutines.launch

class SubscriptionFragment : Fragment() {

    /**
     * The factory producer returns the factory held in the view model's companion object, so the
     * view model is built through it on first access.
     */
    private val viewModel by viewModels<SubscriptionViewModel>(factoryProducer = { SubscriptionViewModel.DEFAULT_BUFFER
            })
    /**
     * Passed as extra coroutine context to both launches in onViewCreated, so failures inside
     * those coroutines go to it rather than to the try/catch there.
     */
    private val scope = app.plan.PreferenceExceptionHandler(this)

    /** Closes the plan screen when its error dialog is dismissed. */
    val dismissAction = app.dialog.DialogClickHandler(this, 1)

    /**
     * Set in onCreateView and cleared in onDestroyView; onViewCreated dereferences it with !!, so
     * use it only while the view exists.
     */
    var binding: PlanBinding? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
            ): View {
        val rootView = inflater.inflate(2131558568, container, false)
        // ID of the required view that is looked up last; reported when it is missing
        var missingId = 2131362045
        // Each step stores the ID it is about to look up before the lookup, so a null result that
        // breaks out of the block leaves missingId naming that view; for example, a missing image
        // view leaves it at 2131362690.
        run lookup@{
            // This view is only checked for presence and is not passed to the binding.
            if (rootView.findViewById<View>(2131362045) as View? == null) return@lookup
            missingId = 2131362690
            val imageView = rootView.findViewById<View>(2131362690) as ImageView? ?: return@lookup
            missingId = 2131363416
            val textView1 = rootView.findViewById<View>(2131363416) as TextView? ?: return@lookup
            missingId = 2131363417
            val textView2 = rootView.findViewById<View>(2131363417) as TextView? ?: return@lookup
            missingId = 2131363419
            val textView3 = rootView.findViewById<View>(2131363419) as TextView? ?: return@lookup
            missingId = 2131363420
            val textView4 = rootView.findViewById<View>(2131363420) as TextView? ?: return@lookup
            missingId = 2131363421
            val textView5 = rootView.findViewById<View>(2131363421) as TextView? ?: return@lookup
            missingId = 2131363425
            val textView6 = rootView.findViewById<View>(2131363425) as TextView? ?: return@lookup
            missingId = 2131363429
            val textView7 = rootView.findViewById<View>(2131363429) as TextView? ?: return@lookup
            missingId = 2131363430
            val textView8 = rootView.findViewById<View>(2131363430) as TextView? ?: return@lookup
            missingId = 2131363431
            val textView9 = rootView.findViewById<View>(2131363431) as TextView? ?: return@lookup
            missingId = 2131363432
            val textView10 = rootView.findViewById<View>(2131363432) as TextView? ?: return@lookup
            missingId = 2131363434
            val textView11 = rootView.findViewById<View>(2131363434) as TextView? ?: return@lookup
            missingId = 2131363464
            val textView12 = rootView.findViewById<View>(2131363464) as TextView? ?: return@lookup
            missingId = 2131363469
            val textView13 = rootView.findViewById<View>(2131363469) as TextView? ?: return@lookup
            // The cast assumes the layout root is a ScrollView; any other root throws
            // ClassCastException here.
            val binding = PlanBinding(rootView as ScrollView, imageView,
                    textView1, textView2, textView3, textView4, textView5, textView6, textView7,
                    textView8, textView9, textView10, textView11, textView12, textView13
        )

            // Sets data binding.
            this.binding = binding

            // Returns from onCreateView itself, so the code after the block runs only when a
            // lookup failed.
            return binding.root
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Notice that we need to null the reference to the binding class instance when
        // the Fragment's view is destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // Relies on onCreateView having stored the binding; a null binding throws here and
            // lands in the catch below.
            binding!!.subscriptionLinkText.movementMethod = LinkMovementMethod.getInstance(
            ) // リンクを有効化
            // Creates the lazily initialized view model up front.
            viewModel
            // url作成
            val url : String = getString(2132017948, "<a href=\"https://play.google.com/store/account/subscriptions?sku=jp.co.valnerio.lanbelix.plus&amp;package=jp.co.valnerio.lanbelix\">こちら</a>")
            // Parsing turns the anchor into a link span, which the movement method set above makes
            // tappable.
            binding!!.subscriptionLinkText.setText(HtmlCompat.fromHtml(url, 63))
            viewLifecycleOwner.lifecycleScope.launch(scope) {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // repeatOnLifecycle cancels this collection when the view stops and restarts
                    // it on the next start, so the handler receives the current state again each
                    // time.
                    viewModel.uiState.collect(app.plan.PlanScreenHandler(this@SubscriptionFragment, 9))
                }
            }
            viewLifecycleOwner.lifecycleScope.launch(scope) {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {

                    // When the host is any other activity type, this block does nothing.
                    if (requireActivity() is LanbelixTabBarViewControllerActivityV2) {
                        var activity = requireActivity() as LanbelixTabBarViewControllerActivityV2
                        activity.supportActionBar?.setTitle(getString(2132018103))
                        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
                        activity.supportActionBar?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireContext(), 2131100686)))
                        // The drawable is built but not applied to the action bar.
                        if (activity.supportActionBar != null) {
                            ColorDrawable(ContextCompat.getColor(requireContext(), 2131100686))
                        }
                        activity.supportActionBar?.setStackedBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireContext(), 2131100686)))
                        // The status bar color takes effect only with the system-bar-backgrounds
                        // window flag, which the next line adds.
                        activity.window?.statusBarColor = ContextCompat.getColor(requireContext(), 2131100686)
                        activity.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    }
                }
            }
        } catch (e: Throwable) {
            timber.log.Timber.e(e)
            val builder = dialog.ErrorDialogBuilder(requireContext())
            builder.setError(e)
            builder.cancelable = false
            builder.show2()
        }
    }

    companion object {
        @JvmStatic
        fun formatHtmlResource(fragment: SubscriptionFragment, id: Int): Spanned {
            // Formats the string resource with the result of
            // RepositoryProvider.createText(fragment, true) as its argument, then parses it as
            // HTML.
            return HtmlCompat.fromHtml(fragment.getString(id, app.permission3.RepositoryProvider.createText(fragment, true)), 63)
        }
    }
}
