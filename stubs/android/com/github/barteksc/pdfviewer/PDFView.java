// Stand-in for the PDF viewer library (com.github.barteksc:android-pdf-viewer, not served here). It renders
// nothing: it counts the document's pages, shows "page / count" and reports page changes, with only the
// members the app calls.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {

    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private final TextView pageLabel;
    private int currentPage = 0;
    private int pageCount = 0;
    private OnPageChangeListener onPageChangeListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        pageLabel = new TextView(context);
        pageLabel.setTextColor(Color.BLACK);
        pageLabel.setGravity(Gravity.CENTER);
        addView(pageLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    /** Shows the given zero-based page, kept inside the document, and reports it if it changed. */
    public void jumpTo(int page) {
        if (pageCount == 0) return;
        int target = Math.max(0, Math.min(page, pageCount - 1));
        boolean changed = target != currentPage;
        currentPage = target;
        pageLabel.setText((currentPage + 1) + " / " + pageCount);
        if (changed && onPageChangeListener != null) onPageChangeListener.onPageChanged(currentPage, pageCount);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    private static int countPages(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        // Counts page objects in the raw bytes, so pages inside compressed object streams are
        // missed, where the library gets the count from Pdfium.
        Matcher matcher = PAGE_OBJECT.matcher(new String(out.toByteArray(), StandardCharsets.ISO_8859_1));
        int count = 0;
        while (matcher.find()) count++;
        return count;
    }

    public class Configurator {
        private final Uri uri;
        private int[] pages;
        private int defaultPage = 0;
        private OnPageChangeListener listener;

        Configurator(Uri uri) {
            this.uri = uri;
        }

        /** Shows only these pages of the document, in this order. */
        public Configurator pages(int... pages) {
            this.pages = pages;
            return this;
        }

        public Configurator defaultPage(int page) {
            this.defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Reads and counts the file on the calling thread, where the library decodes in the
         * background; a read error just leaves zero pages and a blank view.
         */
        public void load() {
            int count;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                count = in == null ? 0 : countPages(in);
            } catch (IOException e) {
                count = 0;
            }
            pageCount = pages != null && pages.length > 0 ? pages.length : count;
            onPageChangeListener = listener;
            currentPage = -1;
            jumpTo(defaultPage);
        }
    }
}
