// Stand-in for MPAndroidChart (see animation/Easing.java).
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
    public ViewPortHandler() {}
}
