/*
 * Immutable holder for a flag and a two-argument content function, both fixed at construction.
 */
package ui.motion;

import functions.Function2;

public final class AnimationSpecParams {
    public final Function2 content;
    public final boolean sourceColors;

    public AnimationSpecParams(boolean sourceColors, Function2 content) {
        this.sourceColors = sourceColors;
        this.content = content;
    }
}
