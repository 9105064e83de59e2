/*
 * Precomputes a 101-entry cubic curve table once at class load, and lookupFlingResult reads a
 * value and slope from it by interpolating between neighboring samples.
 */
package ui.motion;

import app.dispatch3.ComposeNode;
import mathutil.MathUtils;

public abstract class FlingCurveTable {
    public static final float[] curveTable = new float[101];

    // Fills the spline tables by bisecting the curve for each of the 100 sample points.
    static {
        float[] arr = new float[101];
        float xMin = 0.0F;
        float yMin = 0.0F;
        // xMin and yMin are not reset per sample; because targetX only grows with i, the last
        // lower bound stays valid and shortens the next search.
        for (int i = 0; i < 100; i++) {
            float targetX = (float) i / 100;
            float xMax = 1.0F;
            float x;
            float oneMinusX;
            float tx;
            float xCube;
            while (true) {
                x = (xMax - xMin) / 2.0F + xMin;
                oneMinusX = 1.0F - x;
                tx = x * 3.0F * oneMinusX;
                xCube = x * x * x;
                float guess = (x * 0.35000002F + oneMinusX * 0.175F) * tx + xCube;
                // Bisection stops once the curve value is within 1e-5 of targetX.
                if (Math.abs(guess - targetX) < 1e-05) {
                    break;
                }
                if (guess > targetX) {
                    xMax = x;
                    continue;
                }
                xMin = x;
            }
            curveTable[i] = (oneMinusX * 0.5F + x) * tx + xCube;
            float yMax = 1.0F;
            float y;
            float oneMinusY;
            float ty;
            float yCube;
            while (true) {
                y = (yMax - yMin) / 2.0F + yMin;
                oneMinusY = 1.0F - y;
                ty = y * 3.0F * oneMinusY;
                yCube = y * y * y;
                float guess = (oneMinusY * 0.5F + y) * ty + yCube;
                if (Math.abs(guess - targetX) < 1e-05) {
                    break;
                }
                if (guess > targetX) {
                    yMax = y;
                    continue;
                }
                yMin = y;
            }
            arr[i] = (y * 0.35000002F + oneMinusY * 0.175F) * ty + yCube;
        }
        arr[100] = 1.0F;
        curveTable[100] = 1.0F;
    }

    public static FlingResult lookupFlingResult(float at) {
        float derivative = 0.0F;
        float distance = 1.0F;
        // Clamping keeps index within 0 to 100, so nextIndex never passes 100.
        float target = MathUtils.clamp(at, 0.0F, 1.0F);
        float steps = 100;
        // For example, at 0.257 the index is 25 and lo is 0.25, and the slope comes from entries
        // 25 and 26.
        int index = (int) (steps * target);
        // At exactly 1.0 the index is 100 and the defaults, value 1 and slope 0, are returned.
        if (index < 100) {
            float lo = index / steps;
            int nextIndex = index + 1;
            float[] table = FlingCurveTable.curveTable;
            float base = table[index];
            // The denominator is one step, 0.01, up to float rounding.
            derivative = (table[nextIndex] - base) / (nextIndex / steps - lo);
            distance = ComposeNode.interpolateLinear(target, lo, derivative, base);
        }

        return new FlingResult(distance, derivative);
    }
}
