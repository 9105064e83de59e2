/*
 * Turns a Shape, a packed size, an alpha and clip/elevation flags into an android.graphics.Outline
 * plus a drawable clip form. update stores the inputs and marks the outline dirty only when the
 * shape or the presence of an outline changes. getOutline and draw both call updateOutline first,
 * which rebuilds the derived state lazily. Rectangles and uniform round rects are held as an
 * offset, a size and cornerRadius, and other shapes as outlinePath. draw then hands the path or
 * the rectangle to ModifierChain.
 */
package app.render

import android.graphics.Outline
import android.os.Build
import geometry.CornerRadiusValue
import geometry.OffsetValue
import geometry.RectValue
import geometry.RoundRectValue
import graphics.ColorDefaultsHolder
import graphics.ModifierChain
import graphics.OutlinePath
import graphics.PathHolder
import graphics.PathShape
import graphics.RectangleShape
import graphics.RoundRectShape
import graphics.Shape
import layout.OffsetFactory
import shapes.isRoundRect
import sizing.SizeValue
import units.ErrorReporter

class OutlineProvider {

    var shape: Shape? = null
    var pathCache: PathHolder? = null
    var outlinePath: OutlinePath? = null
    /**
     * updateOutline does nothing unless this is true.
     */
    var outlineDirty = false
    /**
     * True when the outline cannot clip: either a non-convex path on API 28 or lower, or a path
     * for which Outline.canClip is false.
     */
    var notClippable = false
    /**
     * roundPath caches the rounded path built in draw, and lastRect holds the geometry it was
     * built from, which decides whether it can be reused.
     */
    var roundPath: OutlinePath? = null
    var lastRect: RoundRectValue? = null
    var cornerRadius = 0f
    /**
     * Packed values that are read back through OffsetValue and RectValue.
     */
    var topLeftOffset: Long = 0
    var size: Long = 0
    var hasOutline = false
    /**
     * Cleared when a non-convex path is rejected on older platforms, which makes getOutline return
     * null.
     */
    var enabled = true
    val outline = Outline()

    init {
        outline.setAlpha(1f)
        topLeftOffset = 0L
        size = 0L
    }

    fun draw(q: ModifierChain) {
        updateOutline()
        val path = outlinePath
        if (path != null) {
            q.drawPath(path, 1)
        } else {
            if (cornerRadius > 0) {
                var round = roundPath
                val rect = lastRect
                var fastRect = false
                // Reuse requires the cached rect to match the current offset, size and radius. For
                // example, offset (0,0), size 100x50 and radius 8 reuse a path built as
                // (0,0,100,50) with radius 8.
                if (round != null && rect != null && rect.isRoundRect()) {
                    val x = OffsetValue.x(topLeftOffset)
                    val y = OffsetValue.y(topLeftOffset)
                    val width = RectValue.width(size)
                    val height = RectValue.height(size)
                    fastRect = rect.left == x && rect.top == y && rect.right == x + width && rect.bottom == y + height &&
                        CornerRadiusValue.x(rect.topLeftCornerRadius) == cornerRadius
                }

                if (round == null || !fastRect) {
                    val left = OffsetValue.x(topLeftOffset)
                    val top = OffsetValue.y(topLeftOffset)
                    val right = left + RectValue.width(size)
                    val bottom = top + RectValue.height(size)
                    // The radius is packed as an x,y pair and unpacked again, so all four corners
                    // get the same value.
                    val corner = ErrorReporter.packFloats(cornerRadius, cornerRadius)
                    val radius = ErrorReporter.packFloats(CornerRadiusValue.x(corner), CornerRadiusValue.y(corner))
                    val rounded = RoundRectValue(left, top, right, bottom, radius, radius, radius, radius)
                    // A path is created on first use, and after that the cached one is reset
                    // before the new round rect is added.
                    if (round == null) {
                        round = ColorDefaultsHolder.newPath()
                    } else {
                        (round as PathHolder).reset()
                    }
                    OutlinePath.addRoundRect(round, rounded)
                    lastRect = rounded
                    roundPath = round
                }
                q.drawPath(round, 1)
            } else {
                // No corner radius, so a plain rectangle is drawn from the offset and size.
                q.drawRect(
                    OffsetValue.x(topLeftOffset),
                    OffsetValue.y(topLeftOffset),
                    OffsetValue.x(topLeftOffset) + RectValue.width(size),
                    OffsetValue.y(topLeftOffset) + RectValue.height(size),
                    1,
                )
            }
        }
    }

    fun getOutline(): Outline? {
        updateOutline()
        // Returns null when there is no outline or when the path could not be set.
        return if (hasOutline && enabled) outline else null
    }

    fun update(shape: Shape?, alpha: Float, clip: Boolean, elevation: Float, size: Long): Boolean {
        outline.setAlpha(alpha)

        var shapeChanged = false
        if (this@OutlineProvider.shape != shape) {
            shapeChanged = true
            this@OutlineProvider.shape = shape
            this@OutlineProvider.outlineDirty = true
        }
        // Storing a new size alone does not mark the outline dirty.
        this.size = size
        // An outline exists only with a shape and either clipping or positive elevation, so clip
        // false with elevation 0 gives none.
        val hasOutline = shape != null && (clip || elevation > 0f)
        if (this@OutlineProvider.hasOutline != hasOutline) {
            this@OutlineProvider.hasOutline = hasOutline
            this@OutlineProvider.outlineDirty = true
        }

        return shapeChanged
    }

    fun updateOutline() {
        if (!outlineDirty) {
            return
        }
        // Derived state is reset first, so a shape that builds neither form leaves cornerRadius at
        // 0 and outlinePath null.
        topLeftOffset = 0L
        cornerRadius = 0f
        outlinePath = null
        outlineDirty = false
        notClippable = false
        val shape = shape
        // A null shape, no outline, or a width or height of zero or less all produce an empty
        // Outline.
        if (shape != null && hasOutline && RectValue.width(size) > 0f && RectValue.height(size) > 0f) {
            enabled = true
            when (shape) {
                is RectangleShape -> {
                    val rect = shape.rect
                    topLeftOffset = OffsetFactory.offsetOf(rect.left, rect.top)
                    // This overwrites the size stored by update with the rect's own size.
                    size = SizeValue.sizeOf(rect.width, rect.height)
                    outline.setRect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom))
                }
                is RoundRectShape -> {
                    val roundRect = shape.roundRect
                    val radius = CornerRadiusValue.x(roundRect.topLeftCornerRadius)
                    topLeftOffset = OffsetFactory.offsetOf(roundRect.left, roundRect.top)
                    size = SizeValue.sizeOf(roundRect.width, roundRect.height)
                    // Round rects that pass isRoundRect use the single-radius setRoundRect. Any
                    // other round rect becomes a path in the reused pathCache.
                    if (roundRect.isRoundRect()) {
                        outline.setRoundRect(
                            Math.round(roundRect.left),
                            Math.round(roundRect.top),
                            Math.round(roundRect.right),
                            Math.round(roundRect.bottom),
                            radius,
                        )
                        cornerRadius = radius
                    } else {
                        val path = pathCache ?: ColorDefaultsHolder.newPath().also { pathCache = it }
                        path.reset()
                        OutlinePath.addRoundRect(path, roundRect)
                        setOutlinePath(path)
                    }
                }
                is PathShape -> setOutlinePath(shape.path)
            }
        } else {
            outline.setEmpty()
        }
    }

    fun setOutlinePath(path: OutlinePath) {
        // On API 28 and lower, Outline accepts only convex paths, so a concave path disables the
        // outline instead.
        if (Build.VERSION.SDK_INT <= 28 && !(path as PathHolder).internalPath.isConvex) {
            enabled = false
            outline.setEmpty()
            notClippable = true
        } else {
            // Later code needs the platform Path held inside PathHolder, so any other OutlinePath
            // type throws.
            if (path !is PathHolder) {
                throw UnsupportedOperationException("Unable to obtain android.graphics.Path")
            }
            outline.setConvexPath(path.internalPath)
            notClippable = !outline.canClip()
        }
        // The path is kept even when the outline is disabled, so draw still uses it.
        outlinePath = path
    }

}
