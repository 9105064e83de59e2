/*
 * Renders one book audio as a Groupie list row through `AudioItemBinding`. The row shows the
 * title, a download icon while the audio isn't downloaded, colours marking the current audio, and
 * a Lottie animation that plays or pauses. `isCurrentAudio` and `isPlaying` are delegated to
 * `ObservableProperty`, which calls `notifyChanged` whenever a flag actually changes value, so
 * setting either flag asks the adapter to refresh the row and `bind` runs again. Taps on the row
 * go to a `ClickDispatcher` of kind 4.
 */
package app.audiodownload

import androidx.viewbinding.ViewBindings
import com.xwray.groupie.viewbinding.BindableItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.AudioItemBinding
import app.ui.clicks.ClickDispatcher
import app.permission3.setVisible
import app.resources.ResourceStrings
import booktop4.BookAudioItem
import com.airbnb.lottie.LottieAnimationView
import jp.co.valnerio.lanbelix.R

class AudioItem(
        val item: BookAudioItem,
        val callbacks: ItemCallbacks) : BindableItem<AudioItemBinding>() {

    /**
     * Starts false. Setting it to the value it already holds triggers no refresh.
     */
    var isCurrentAudio: Boolean by ObservableProperty<Boolean>(this, 0)

    /**
     * Only play versus pause depends on this flag. The animation's visibility follows
     * `isCurrentAudio`, so a row that is playing but not current keeps its animation hidden.
     */
    var isPlaying: Boolean by ObservableProperty<Boolean>(this, 1)

    override fun getLayout(): Int {
        return 2131558616
    }

    override fun bind(binding: AudioItemBinding, position: Int) {
        val itemBinding = binding
        val w = item

        val title = itemBinding.titleText
        title.text = w.title
        // The icon's visibility is the inverse of the downloaded flag: a downloaded audio hides
        // it.
        itemBinding.downloadIcon.setVisible(!w.isDownloaded)

        val background = itemBinding.itemLayout
        // Both branches set both the background and the text colour. A reused row view must
        // overwrite whatever colours it showed for the previous item.
        if (isCurrentAudio) {
            background.setBackgroundColor(ResourceStrings.appContext().getColor(2131100623))
            title.setTextColor(ResourceStrings.appContext().getColor(2131100636))
        } else {
            background.setBackgroundColor(ResourceStrings.appContext().getColor(2131100686))
            title.setTextColor(ResourceStrings.appContext().getColor(2131099692))
        }

        val anim = itemBinding.playingAnimation
        anim.setVisible(isCurrentAudio)
        if (isPlaying) {
            anim.playAnimation()
        } else {
            anim.pauseAnimation()
        }

        // A new listener is set on each bind and replaces the one set before.
        itemBinding.rootLayout.setOnClickListener(ClickDispatcher(this, 4))
    }

    /**
     * Each required child is looked up in order, and `id` is kept equal to the view being sought.
     * When a lookup fails, the exception names that resource. The barrier only has to exist; it is
     * not stored in the binding. The root view fills two slots of the binding.
     */
    override fun initializeViewBinding(view: View): AudioItemBinding {
        // Throws if the inflated root is not a `ConstraintLayout`.
        val rootView = view as ConstraintLayout
        var id = 2131361958
        val titleText = ViewBindings.findChildViewById<TextView>(view, 2131361958)
        if (titleText != null) {
            id = 2131362462
            val downloadIcon = ViewBindings.findChildViewById<ImageView>(view, 2131362462)
            if (downloadIcon != null) {
                id = R.id.barrier3
                if (ViewBindings.findChildViewById<Barrier>(view, R.id.barrier3) != null) {
                    id = R.id.lottieAnimationView3
                    val animation = ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.lottieAnimationView3)
                    if (animation != null) {
                        return AudioItemBinding(rootView, rootView, titleText, downloadIcon, animation)
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        val missingId = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
}
