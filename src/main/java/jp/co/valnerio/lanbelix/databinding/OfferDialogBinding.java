/*
 * Pairs the offer dialog's root ConstraintLayout with its WebView. There is no inflate or bind, so
 * callers build it through the public constructor from views they have already found.
 */
package jp.co.valnerio.lanbelix.databinding;

import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/offer_dialog: the subscription offer page's web view. */
public final class OfferDialogBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final WebView webView;

    public OfferDialogBinding(ConstraintLayout rootView, WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
