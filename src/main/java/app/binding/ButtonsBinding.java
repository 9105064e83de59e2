package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ButtonsBinding implements androidx.viewbinding.ViewBinding {

    public final int kind;
    public final ConstraintLayout root;

    public final Button firstButton;


    public final TextView descriptionText;


    public final TextView footerText;


    public final Button thirdButton;

    public final Button secondButton;
    public final WebView webView;
    /**
     * textView to textView4 go to title, subtitle, description and footer in that order; all are
     * TextView, so the compiler cannot catch a swap.
     */
    public ButtonsBinding(ConstraintLayout root, Button button, Button button2, Button button3,
                          TextView textView, TextView textView2, TextView textView3,
                          TextView textView4, WebView webView, int kind) {

        this.kind = kind;
        this.root = root;
        this.firstButton = button;
        this.secondButton = button2;
        this.thirdButton = button3;
        this.titleText = textView;
        this.subtitleText = textView2;
        this.descriptionText= textView3;
        this.footerText=textView4;
        this.webView=webView;

    }
    public final TextView titleText;
    public final TextView subtitleText;

    @Override
    public final View getRoot() {
        // kind has no effect on the result; every value returns root.
        switch (this.kind) {
            case 0: {
                return this.root;
            }
            default: {
                return this.root;
            }
        }
    }
}
