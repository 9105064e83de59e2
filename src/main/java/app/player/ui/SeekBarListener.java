/*
 * Forwards user drags on a seek bar to one of two fragment types, picked by kind. Kind 0 moves the
 * PDF page and the slider's progress display; any other kind seeks audio through the fragment's
 * view model. Progress changes not made by the user are ignored, and the touch start and stop
 * callbacks do nothing for any kind.
 */
package app.player.ui;

import android.widget.SeekBar;

import app.audio.playback.AudioPlayerFragment;
import app.ui.BaseFragment;

import jp.co.valnerio.lanbelix.viewcontroller.PDFActivity;

import timber.log.Timber;

/**
 * kind 0 drives a PdfSliderFragment; any other value drives an AudioPlayerFragment. The owner passed in
 * must match its kind.
 */
public final class SeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {

    public final int kind;
    public final BaseFragment owner;

    public SeekBarListener(BaseFragment fragment, int kind) {
        this.kind = kind;
        this.owner = fragment;
    }

    @Override
    public final void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
        switch (kind) {
            case 0: {
                if (fromUser) {
                    PdfSliderFragment pdfSliderFragment = (PdfSliderFragment) owner;
                    PDFActivity pdfActivity = pdfSliderFragment.getPdfActivity();
                    if (pdfActivity != null) {
                        // Progress is zero-based and pages are one-based: progress 0 goes to page
                        // 1 and progress 9 to page 10.
                        pdfActivity.gotoPage(progress + 1);
                    }
                    // Runs even when getPdfActivity returns null, so the slider display still
                    // follows the drag.
                    pdfSliderFragment.updateProgress(progress + 1);
                }
                break;
            }
            default: {
                if (fromUser) {
                    // Any Throwable, including a ClassCastException from the owner cast, is logged
                    // with Timber and not rethrown from the callback.
                    try {
                        ((AudioPlayerFragment) owner).getViewModel().seekTo2(progress);
                    } catch (java.lang.Throwable throwable) {
                        Timber.e(throwable);
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(android.widget.SeekBar seekBar) {
        switch (kind) {
            case 0: {
                break;
            }
        }
    }

    @Override
    public final void onStopTrackingTouch(android.widget.SeekBar seekBar) {
        switch (kind) {
            case 0: {
                break;
            }
        }
    }

    private final void onBarUpdate(SeekBar seekBar) {
    }

    private final void onBarRelease(SeekBar seekBar) {
    }

    private final void onBarTouch(SeekBar seekBar) {
    }

    private final void onBarReset(SeekBar seekBar) {
    }
}
