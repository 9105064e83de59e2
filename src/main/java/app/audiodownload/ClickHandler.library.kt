// Kinds 9-13 and the default kind of the merged ClickHandler: Braze's in-app message and content
// card click listeners and Material's Snackbar action listener (library internals), moved here
// unchanged, out of the build. ClickHandler keeps its own kinds.
package app.audiodownload

import android.view.View

import com.braze.models.cards.CaptionedImageCard
import com.braze.models.cards.ImageOnlyCard
import com.braze.models.cards.ShortNewsCard
import com.braze.models.cards.TextAnnouncementCard
import com.braze.ui.inappmessage.views.InAppMessageFullView
import com.braze.ui.widget.CaptionedImageCardView
import com.braze.ui.widget.ImageOnlyCardView
import com.braze.ui.widget.ShortNewsCardView
import com.braze.ui.widget.TextAnnouncementCardView

    // in ClickHandler.onClick, when (tag):
            9 -> run {
                val view = payload as View
                InAppMessageFullView.c(source as InAppMessageFullView, view, v)
            }
            10 -> CaptionedImageCardView.c(source as CaptionedImageCardView, payload as CaptionedImageCard, v)
            11 -> ImageOnlyCardView.c(source as ImageOnlyCardView, payload as ImageOnlyCard, v)
            12 -> ShortNewsCardView.c(source as ShortNewsCardView, payload as ShortNewsCard, v)
            13 -> TextAnnouncementCardView.c(source as TextAnnouncementCardView, payload as TextAnnouncementCard, v)
            else -> run {
                val snackbar = source as z7.i_2
                val delegate = payload as View.OnClickListener
                // The wrapped listener runs before a(1) is called on the snackbar.
                delegate.onClick(v)
                snackbar.a(1)
            }
