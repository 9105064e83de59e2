// Stand-in for the PDF viewer library (com.github.barteksc:android-pdf-viewer, not served): see PDFView.
package com.github.barteksc.pdfviewer.listener;

/** Told the shown page (zero-based) and the page count whenever the page changes. */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
