/*
 * Shows a page slider for the PDF viewer. The layout comes from the SliderType argument, a
 * full-screen button toggles the PDFActivity controls, and updateProgress sets the seek bar and
 * page label.
 */
package app.player.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import app.ui.BaseFragment
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.viewcontroller.PDFActivity

class PdfSliderFragment : BaseFragment() {
    private var seekBar: SeekBar? = null
    private var slider: TextView? = null
    var pdfActivity: PDFActivity? = null
    var pageCount = -1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // seekBar is assigned in onCreateView, which runs before this.
        seekBar?.setOnSeekBarChangeListener(
            SeekBarListener(
                this,
                0,
            ),
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The SliderType argument is used as the layout resource id, and the call throws when no
        // arguments are set.
        val root =
            inflater.inflate(
                arguments!!.getInt("SliderType"),
                container,
                false,
            )
        seekBar = root.findViewById(R.id.seekBar)
        slider = root.findViewById(R.id.slider_goto)
        root.findViewById<ImageButton>(R.id.fullscreen_button)?.setOnClickListener {
            pdfActivity?.toggleControls()
        }
        return root
    }

    fun updateProgress(page: Int) {
        val bar = seekBar
        // The bar's range is the book's pages, 0-based (progress 0 is page 1).
        if (pageCount > 0) bar?.max = pageCount - 1
        // Pages are 1-based, so page 12 gives progress 11. The label reads the stored progress, so
        // a value the bar clamps to max shows as the last page.
        bar?.progress = (page - 1)
        val label = slider
        if (label != null && bar != null) {
            label.text = "${bar.progress + 1} / ${pageCount}"
        }
    }
}
