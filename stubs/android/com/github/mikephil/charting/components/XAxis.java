// Stand-in for MPAndroidChart (see animation/Easing.java).
package com.github.mikephil.charting.components;

public class XAxis {
    public XAxis() {}
}
