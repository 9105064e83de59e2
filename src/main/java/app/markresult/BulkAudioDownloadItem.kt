/*
 * Groupie list row for bulk audio download. On each bind it chooses its icon from whether the view
 * model reports every file downloaded. After view binding it keeps the bar and icon in public
 * fields so that other code can update them.
 */
package app.markresult

import android.view.View
import android.widget.ImageView
import app.binding.ProgressItemBinding
import com.google.android.material.progressindicator.LinearProgressIndicator
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ProgressItemBindingImpl
import com.xwray.groupie.viewbinding.BindableItem
import jp.co.valnerio.lanbelix.R
import timber.log.Timber

class BulkAudioDownloadItem(
  private val viewModel: MarkSheetViewModel
) : BindableItem<ProgressItemBinding>() {

  private lateinit var binding: ProgressItemBinding
  lateinit var audioProgressBar: LinearProgressIndicator
  lateinit var audioLink: ImageView

  override fun getLayout() = R.layout.progress_item

  override fun bind(viewBinding: ProgressItemBinding, position: Int) {
    try {
      // Any failure while reading the model or setting the image is logged, and the icon keeps
      // whatever image it already had.
      val isFilesDownloaded = viewModel.markSheetModel.isAllDownloaded
      if (isFilesDownloaded) {
        viewBinding.imageView.setImageResource(2131231266)
      } else {
        viewBinding.imageView.setImageResource(2131231265)
      }
    } catch (exception: Throwable) {
      Timber.e(exception, "Problem with bulk audio download field")
    }
  }

  /**
   * Keeps the binding and exposes the bar and icon for updates after binding. Reading them before
   * initializeViewBinding runs throws.
   */
  override fun initializeViewBinding(view: View): ProgressItemBinding {
    // The row's root view must be a ConstraintLayout, or this cast throws ClassCastException.
    binding = ProgressItemBindingImpl(view, view.findViewById(R.id.audio_link), view.findViewById(R.id.audio_download_progress), view as ConstraintLayout)
    audioProgressBar = binding.progressBar
    audioLink = binding.imageView
    return binding
  }
}
