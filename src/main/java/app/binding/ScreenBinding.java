/*
 * View binding for a screen of sixteen buttons, a close ImageButton and a ScrollView under a
 * ConstraintLayout root. Every reference is final and set once by the constructor. getRoot returns
 * the root.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;






/**
 * The views of the speed setting screen (layout audio_setting_speed).
 */
public final class ScreenBinding implements androidx.viewbinding.ViewBinding {

    public final ConstraintLayout root;


    /**
     * The buttons are named button, then button1 through button15, which gives sixteen in all.
     * Only the argument position in the constructor ties each field to a view.
     */
    public final Button button;


    public final Button button1;


    public final Button button2;


    public final Button button3;


    public final Button button4;


    public final Button button5;


    public final Button button6;


    public final Button button7;


    public final Button button8;


    public final Button button9;


    public final Button button10;


    public final Button button11;


    public final Button button12;


    public final Button button13;


    public final Button button14;


    public final Button button15;


    /**
     * An ImageButton rather than a Button, so it cannot be passed in any of the sixteen Button
     * positions.
     */
    public final ImageButton closeButton;


    public final ScrollView scrollView;


    /**
     * Seventeen consecutive Button parameters come first; passing any two of them in swapped
     * positions still compiles and silently rebinds the wrong view.
     */
    public ScreenBinding(ConstraintLayout root, Button button,
                         Button button1, Button button2,
                         Button button3, Button button4,
                         Button button5, Button button6,
                         Button button7, Button button8,
                         Button button9, Button button10,
                         Button button11, Button button12,
                         Button button13, Button button14,
                         Button button15, ImageButton closeButton,
                         ScrollView scrollView) {
        this.root = root;
        this.button = button;
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.button4 = button4;
        this.button5 = button5;
        this.button6 = button6;
        this.button7 = button7;
        this.button8 = button8;
        this.button9 = button9;
        this.button10 = button10;
        this.button11 = button11;
        this.button12 = button12;
        this.button13 = button13;
        this.button14 = button14;
        this.button15 = button15;
        this.closeButton = closeButton;
        this.scrollView = scrollView;
    }


    /**
     * Returns the stored root directly, with no other state involved.
     */
    @Override
    public View getRoot() {
        return this.root;
    }
}
