/*
 * Shows a coupon in a dialog whose view binding exists only between onCreateView and
 * onDestroyView. onViewCreated first launches a collector of the view model's coupon on the view
 * lifecycle. It then binds a placeholder date, the benefit text and the close button. Last, it
 * pushes the repository's coupon into mutableCoupon. The collector rebinds the date for each
 * coupon it receives and dismisses the dialog on null. Any dismissal sets dismissListener's
 * loading flag to false.
 */
package app.coupon2

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.databinding.CouponDialogBinding
import app.display.dpToPx
import app.permission3.RepositoryProvider
import app.web.WebViewFragment
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.entity.toCouponEntity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class CouponDialogFragment : DialogFragment() {
    var dismissListener: WebViewFragment? = null

    private var _binding: CouponDialogBinding? = null
    /**
     * Throws when read before onCreateView or after onDestroyView, since _binding is null outside
     * that span.
     */
    internal val binding: CouponDialogBinding
        get() = _binding!!

    /**
     * Scoped to this fragment and built by CouponDefaultFactory, so each dialog instance gets its
     * own view model.
     */
    internal val viewModel: CouponViewModel by viewModels(
        ownerProducer = { this },
        factoryProducer = CouponDefaultFactory
    )

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also { d ->
            d.requestWindowFeature(Window.FEATURE_NO_TITLE)
            d.setCancelable(true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return CouponDialogBinding.inflate(inflater, container, false).also { binding ->
            _binding = binding
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so the destroyed view is not held; the collector stops with the view lifecycle,
        // so it does not touch binding afterwards.
        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Skipped when no dismissListener was set; runs for the close button and for cancel alike.
        dismissListener?.loading = false
    }

    override fun onStart() {
        super.onStart()
        context?.let {
            // Runs on each start, so the width tracks the current display metrics: full screen
            // width less 32dp, with the height following the content.
            var width = resources.displayMetrics.widthPixels
            width -= dpToPx(32, it)
            dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Catches only failures raised while this method runs; errors inside the launched
        // coroutine go to its CoroutineExceptionHandler instead.
        try {
            // クーポン取得
            // Dispatched (not run at once, as the scope's immediate dispatcher would), so the
            // coupon's own date is bound after the placeholder line below.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, t -> Timber.e(t) }) {
                CouponShowCoroutine()
            }

            // 日付
            binding.date1.text = getString(R.string.coupon_date, "2024年3月30日 11:00:00")

            // 特典
            binding.content1.text = HtmlCompat.fromHtml(
                getString(R.string.coupon_desc_common, RepositoryProvider.descriptionText(this, true)),
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )

            // 閉じるボタン
            binding.close.setOnClickListener {
                // dismiss leads to onDismiss, which clears the listener's loading flag.
                dismiss()
            }

            // クーポンのデータをセット
            viewModel.apply {
                // When findCoupon returns null, nothing is assigned here and mutableCoupon keeps
                // its current value.
                couponRepository.findCoupon()?.let { _coupon ->
                    mutableCoupon.value = _coupon.toCouponEntity()
                }
            }
        } catch (t: Throwable) {
            // Logged and swallowed, so the dialog stays open with whatever was bound before the
            // failure.
            Timber.e(t)
        }
    }
}
