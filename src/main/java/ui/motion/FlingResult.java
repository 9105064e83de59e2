/*
 * Pair returned by FlingCurveTable.lookupFlingResult: the interpolated curve value and the slope
 * at that point, compared field by field.
 */
package ui.motion;

import app.dispatch3.ComposeNode;

public final class FlingResult {
    public final float distanceCoefficient;
    public final float velocityCoefficient;

    public FlingResult(float distanceCoefficient, float velocityCoefficient) {
        this.distanceCoefficient = distanceCoefficient;
        this.velocityCoefficient = velocityCoefficient;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FlingResult)) {
            return false;
        }
        FlingResult other = (FlingResult) obj;
        // Float.compare makes NaN equal to NaN and keeps 0.0 and -0.0 apart.
        return Float.compare(this.distanceCoefficient, other.distanceCoefficient) == 0 && Float.compare(this.velocityCoefficient, other.velocityCoefficient) == 0;
    }

    public final int hashCode() {
        // 31 times the distance hash plus the velocity hash, so both fields that equals checks
        // feed the hash.
        return Float.hashCode(this.velocityCoefficient) + (Float.hashCode(this.distanceCoefficient) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("FlingResult(distanceCoefficient=");
        sb.append(this.distanceCoefficient);
        sb.append(", velocityCoefficient=");
        return ComposeNode.formatAsk(sb, this.velocityCoefficient, ')');
    }
}
