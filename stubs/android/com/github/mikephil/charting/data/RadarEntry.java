// Stand-in for MPAndroidChart (see animation/Easing.java).
package com.github.mikephil.charting.data;

public class RadarEntry extends Entry {
    public RadarEntry(float value) {
        super(value);
    }

    public float getValue() {
        return getY();
    }
}
