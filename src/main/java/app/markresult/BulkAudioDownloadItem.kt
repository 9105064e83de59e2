package app.markresult

import android.view.View
import android.widget.ImageView
import app.binding.ProgressItemBinding
import com.google.android.material.progressindicator.LinearProgressIndicator
import n9.a_2
import timber.log.Timber

class BulkAudioDownloadItem(
  private val viewModel: MarkSheetViewModel
) : a_2<ProgressItemBinding>() {

  private lateinit var binding: ProgressItemBinding
  lateinit var audioProgressBar: LinearProgressIndicator
  lateinit var audioLink: ImageView

  override fun e() = R.layout.progress_item

  /**
   * The icon follows isAllDownloaded. If reading the model fails, the failure is logged and the
   * icon stays as it was.
   */
  override fun f(viewBinding: ProgressItemBinding) {
    try {
      val isFilesDownloaded = viewModel.markSheetModel.isAllDownloaded
      if (isFilesDownloaded) {
        viewBinding.audioLink.setImageResource(2131231266)
      } else {
        viewBinding.audioLink.setImageResource(2131231265)
      }
    } catch (exception: Throwable) {
      Timber.e(exception, "Problem with bulk audio download field")
    }
  }

  /**
   * Keeps the binding and exposes the bar and icon for updates after binding. Reading them before
   * g runs throws.
   */
  override fun g(view: View): ProgressItemBinding {
    binding = ProgressItemBinding.bind(view)
    audioProgressBar = binding.audioProgressBar
    audioLink = binding.audioLink
    return binding
  }
}
