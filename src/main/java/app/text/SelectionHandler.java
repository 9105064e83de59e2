/*
 * Converts pointer positions between two LayoutCoordinates and maps them onto a TextLayout's
 * paragraph. clampOffset pins a packed offset inside the end coordinates' box, mapToStart and
 * mapToEnd move offsets between the two coordinate spaces, and offsetToIndex and
 * isOffsetInsideLayout combine these with paragraph queries. startCoordinates starts null, so
 * until it is set and attached, mapping returns the offset unchanged and clamping uses
 * RectValue.ZERO as the box.
 */
package app.text;

import geometry.RectValue;
import geometry.SizeValue;

import layout.LayoutCoordinates;

import richtext.TextLayout;

import support.ProfileText;

public final class SelectionHandler {
    public final TextLayout layout;
    public LayoutCoordinates startCoordinates;
    public LayoutCoordinates endCoordinates;

    /**
     * Only the end coordinates come from the constructor, and the start coordinates must be
     * assigned later.
     */
    public SelectionHandler(TextLayout textLayout, LayoutCoordinates layoutCoordinates) {
        this.layout = textLayout;
        this.startCoordinates = null;
        this.endCoordinates = layoutCoordinates;
    }

    // Keeps the offset inside the bounds of the end coordinates as seen from the start coordinates.
    public final long clampOffset(long offset) {
        LayoutCoordinates layoutCoordinates = this.startCoordinates;
        boolean attached = false;
        // Detached start coordinates count the same as missing ones.
        if (layoutCoordinates != null && layoutCoordinates.isAttached()) {
            attached = true;
        }

        RectValue rect = RectValue.ZERO;
        if (attached) {
            LayoutCoordinates layoutCoordinates2 = this.endCoordinates;
            // The box of the end coordinates is measured in the start coordinates' space, with the
            // true argument passed through.
            rect = layoutCoordinates2 != null
                    ? layoutCoordinates2.boundingBoxIn(layoutCoordinates, true)
                    : null;
        }

        if (rect == null) {
            rect = RectValue.ZERO;
        }

        // X clamps against left first and then right. With left 10 and right 50, x 60 becomes 50,
        // x 5 becomes 10, and x 30 stays 30.
        float ox = SizeValue.unpackX(offset);
        float left = rect.left;
        if (ox < left) {
            ox = left;
        } else {
            ox = SizeValue.unpackX(offset);
            float right = rect.right;
            if (ox > right) {
                ox = right;
            } else {
                ox = SizeValue.unpackX(offset);
            }
        }

        // Y follows the same rule against top and bottom. With top 0 and bottom 20, y 25 becomes
        // 20.
        float y = SizeValue.unpackY(offset);
        float top = rect.top;
        if (y < top) {
            y = top;
        } else {
            y = SizeValue.unpackY(offset);
            float bottom = rect.bottom;
            if (y > bottom) {
                y = bottom;
            } else {
                y = SizeValue.unpackY(offset);
            }
        }

        // Both clamped floats are repacked into the same long offset format they were unpacked
        // from.
        return ProfileText.packOffset(ox, y);
    }

    public final int offsetToIndex(long position, boolean convert) {
        // convert chooses whether to clamp first. The offset is then moved into start space before
        // the paragraph turns it into a character index.
        long converted = convert ? this.clampOffset(position) : position;
        converted = this.mapToStart(converted);
        return this.layout.paragraph.getOffsetForPosition(converted);
    }

    public final boolean isOffsetInsideLayout(long offset) {
        // Clamping is always applied here, unlike in offsetToIndex.
        offset = this.mapToStart(this.clampOffset(offset));

        // The line comes from y alone, and x is then tested against that line's left and right
        // edges inclusively. For example, with a line from 0 to 120, x 120 counts as inside and x
        // 121 does not.
        int line = this.layout.paragraph.getLineForVerticalPosition(SizeValue.unpackY(offset));
        float x = SizeValue.unpackX(offset);

        return x >= this.layout.getLineLeft(line) && x <= this.layout.getLineRight(line);
    }

    /**
     * Returns the offset unchanged unless both coordinates are attached. Otherwise it asks start
     * for the position of the offset given relative to end, which is the reverse pairing of
     * mapToEnd.
     */
    public final long mapToStart(long offset) {
        LayoutCoordinates start = this.startCoordinates;
        if (start == null || !start.isAttached()) {
            start = null;
        }
        if (start == null) {
            return offset;
        }
        LayoutCoordinates end = this.endCoordinates;
        if (end == null || !end.isAttached()) {
            end = null;
        }
        return end != null ? start.localPositionOf(end, offset) : offset;
    }

    /**
     * The mirror of mapToStart: with both coordinates attached, end places the offset given
     * relative to start; otherwise the offset comes back unchanged.
     */
    public final long mapToEnd(long offset) {
        LayoutCoordinates start = this.startCoordinates;
        if (start == null || !start.isAttached()) {
            start = null;
        }
        if (start == null) {
            return offset;
        }
        LayoutCoordinates end = this.endCoordinates;
        if (end == null || !end.isAttached()) {
            end = null;
        }
        return end != null ? end.localPositionOf(start, offset) : offset;
    }
}
