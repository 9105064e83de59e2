// Stand-in for MPAndroidChart (see animation/Easing.java).
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    public ChartAnimator() {}
}
