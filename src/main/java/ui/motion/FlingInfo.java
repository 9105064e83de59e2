/*
 * Value object holding a fling's start velocity, distance and duration, with equality, hashing and
 * text output over all three.
 */
package ui.motion;

import app.dispatch3.ComposeNode;

public final class FlingInfo {
    public final float distance;
    public final float initialVelocity;
    public final long duration;

    public FlingInfo(float initialVelocity, float distance, long duration) {
        this.initialVelocity = initialVelocity;
        this.distance = distance;
        this.duration = duration;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FlingInfo)) {
            return false;
        }
        FlingInfo other = (FlingInfo) obj;
        // Float.compare treats NaN as equal to itself and tells 0.0 from -0.0, unlike ==.
        return Float.compare(this.initialVelocity, other.initialVelocity) == 0 && Float.compare(this.distance, other.distance) == 0 && this.duration == other.duration;
    }

    public final int hashCode() {
        int result = Float.hashCode(this.initialVelocity);
        // The velocity hash is multiplied by 31 and combined with distance through ComposeNode,
        // then the duration hash is added.
        return Long.hashCode(this.duration) + ComposeNode.calculateHashCode(this.distance, result * 31, 31);
    }

    @Override
    public final String toString() {
        return "FlingInfo(initialVelocity=" + this.initialVelocity + ", distance=" + this.distance + ", duration=" + this.duration + ")";
    }
}
