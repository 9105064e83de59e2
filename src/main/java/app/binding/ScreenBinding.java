package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;






/**
 * Slots hold the views of the screen, typed Object, so callers cast to the view type.
 */
public final class ScreenBinding implements androidx.viewbinding.ViewBinding {

    public final Object root;


    public final Object slotB;


    public final Object slotC;


    public final Object slotD;


    public final Object slotE;


    public final Object slotF;


    public final Object slotG;


    public final Object slotH;


    public final Object slotI;


    public final Object slotJ;


    public final Object slotK;


    public final Object slotL;


    public final Object slotM;


    public final Object slotN;


    public final Object slotO;


    public final Object slotP;


    public final Object slotQ;


    public final Object slotR;


    public final Object slotS;


    public ScreenBinding(ConstraintLayout constraintLayout, Button button,
                         Button button2, Button button3,
                         Button button4, Button button5,
                         Button button6, Button button7,
                         Button button8, Button button9,
                         Button button10, Button button11,
                         Button button12, Button button13,
                         Button button14, Button button15,
                         Button button16, ImageButton imageButton,
                         ScrollView scrollView) {
        this.root = constraintLayout;
        this.slotB = button;
        this.slotC = button2;
        this.slotD = button3;
        this.slotE = button4;
        this.slotF = button5;
        this.slotG = button6;
        this.slotH = button7;
        this.slotI = button8;
        this.slotJ = button9;
        this.slotK = button10;
        this.slotL = button11;
        this.slotM = button12;
        this.slotN = button13;
        this.slotO = button14;
        this.slotP = button15;
        this.slotQ = button16;
        this.slotR = imageButton;
        this.slotS = scrollView;
    }


    @Override
    public View getRoot() {
        return (ConstraintLayout) this.root;
    }
}
