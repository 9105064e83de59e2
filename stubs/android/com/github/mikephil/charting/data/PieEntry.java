// Stand-in for MPAndroidChart (see animation/Easing.java).
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    public PieEntry(float value) {
        super(value);
    }
}
