/*
 * Lazily caches a matrix built by computeFunction for a target, along with its flattened values
 * and their inverse. invalidate sets both dirty flags. computeMatrixValues reruns the function
 * only while matrixDirty is set, and getInverseValues recomputes the inverse only while
 * needsUpdate is set, using fresh forward values.
 */
package app.render

import android.graphics.Matrix
import common.EmptySeries
import common.InitialState
import common.SharedRegistry
import graphics.ColorDefaultsHolder
import graphics.MatrixValues
import java.io.Serializable
import kotlin.jvm.internal.Lambda

class MatrixCache<T> {
    var computeFunction: Serializable? = null

    var matrixDirty = false
    var needsUpdate = false
    var inverseValid = false

    var matrix: Any? = null
    var lastMatrix: Any? = null
    var matrixValues: Serializable? = null

    var inverseValues: Any? = null

    constructor() {
        lastMatrix = InitialState.value
        needsUpdate = true
        val registryEntry = SharedRegistry.current
        matrixValues = EmptySeries.instance
    }

    constructor(computeFunction: (T?, Matrix) -> Unit) {
        this.computeFunction = computeFunction as Lambda<*>
        matrixDirty = true
        needsUpdate = true
        inverseValid = true
    }

    constructor(kind: Int)

    fun getInverseValues(target: T?): FloatArray? {
        val outMatrix = (inverseValues as FloatArray?) ?: MatrixValues.create().also { inverseValues = it }
        if (needsUpdate) {
            // The result of invert decides whether null is returned until the next invalidate.
            inverseValid = invert(computeMatrixValues(target), outMatrix)
            needsUpdate = false
        }
        return if (!inverseValid) null else outMatrix
    }

    fun computeMatrixValues(target: T?): FloatArray {
        val m = (matrixValues as FloatArray?) ?: MatrixValues.create().also { matrixValues = it }
        if (!matrixDirty) {
            return m
        }

        val m2 = (matrix as Matrix?) ?: Matrix().also { matrix = it }
        (computeFunction as (T?, Matrix) -> Unit).invoke(target, m2)
        // Two Matrix objects alternate. When the new matrix differs from the previous one, m is
        // refilled through fillValues and the old previous matrix becomes the scratch for the next
        // run. An equal result leaves m untouched.
        val last = lastMatrix as Matrix?
        if (last == null || m2 != last) {
            ColorDefaultsHolder.fillValues(m, m2)
            matrix = last
            lastMatrix = m2
        }

        matrixDirty = false
        return m
    }

    fun invalidate() {
        matrixDirty = true
        needsUpdate = true
    }
}
