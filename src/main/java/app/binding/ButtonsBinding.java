/*
 * View binding that holds a ConstraintLayout root, three buttons, four text views, a WebView and
 * an int kind, all fixed at construction. getRoot hands the root back to the platform.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ButtonsBinding implements androidx.viewbinding.ViewBinding {

    /**
     * The kind is stored as given; no value of it changes what this class exposes.
     */
    public final int kind;
    public final ConstraintLayout root;

    public final Button firstButton;


    public final TextView descriptionText;


    public final TextView footerText;


    public final Button thirdButton;

    public final Button secondButton;
    public final WebView webView;
    /**
     * titleText, subtitleText, descriptionText and footerText are all
     * TextView, so the compiler cannot catch a swap.
     */
    public ButtonsBinding(ConstraintLayout root, Button firstButton, Button secondButton, Button thirdButton,
                          TextView titleText, TextView subtitleText, TextView descriptionText,
                          TextView footerText, WebView webView, int kind) {

        this.kind = kind;
        this.root = root;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.descriptionText= descriptionText;
        this.footerText=footerText;
        this.webView=webView;

    }
    public final TextView titleText;
    public final TextView subtitleText;

    /**
     * Both branches of the switch return root, so a caller gets the same view whatever kind holds,
     * including values other than 0.
     */
    @Override
    public final View getRoot() {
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
