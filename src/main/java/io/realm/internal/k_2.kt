/*
 * Gathers several unrelated single-method implementations in one class. The kind a changes only
 * c(): kind 5 yields a new o5.w_2, and every other kind yields a q5.d_2 built on a SHA-256 digest.
 * The companion function i maps a number through two parallel lookup tables by linear
 * interpolation. The remaining overrides stand alone and keep no shared state apart from a.
 */
package io.realm.internal

import android.graphics.Bitmap
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.util.Log
import io.realm.W_2
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays

class k_2 : m, io.sentry.hints.h_2, k6.a_2, J5.a_2, t3.t_2, v5.o_2, v5.D_2, m5.k_2 {

    @JvmField
    val a: Int

    constructor(kind: Int) {
        a = kind
    }

    /**
     * The change set is not read, so this gives kind 0, and c() takes the SHA-256 branch.
     */
    constructor(set: OsCollectionChangeSet) {
        a = 0
    }

    companion object {
        private const val ENCODED_FORMAT = 1

        // Maps value through the sorted lookup tables, interpolating between neighbouring entries and keeping its sign.
        @JvmStatic
        fun i(value: Float, fromValues: FloatArray, toValues: FloatArray): Float {
            val abs = Math.abs(value)
            val signum = Math.signum(value)
            // binarySearch needs fromValues sorted ascending and toValues at least as long. A hit
            // returns the index; a miss returns minus the insertion point minus one.
            var index = Arrays.binarySearch(fromValues, abs)
            val result: Float
            if (index >= 0) {
                result = signum * toValues[index]
            } else {
                // Turns a miss into the indices on either side of the insertion point. For
                // fromValues [1, 2, 4] and abs 3 the search returns -3, so upper is 2 and lower is
                // 1.
                index++
                val upper = -index
                val lower = upper - 1
                val last = fromValues.size - 1
                // Beyond the last entry, the last pair's ratio scales the signed value along a
                // line through the origin. With a last pair of 4 to 8, value -5 gives -10; a last
                // from-value of 0 gives 0.
                if (lower >= last) {
                    val lastFrom = fromValues[fromValues.size - 1]
                    val lastTo = toValues[fromValues.size - 1]
                    result = if (lastFrom != 0.0f) lastTo / lastFrom * value else 0.0f
                } else {
                    val fromStart: Float
                    val fromEnd: Float
                    val toStart: Float
                    val toEnd: Float
                    // Below the first entry, the segment starts at (0, 0).
                    if (lower == -1) {
                        fromEnd = fromValues[0]
                        toEnd = toValues[0]
                        fromStart = 0.0f
                        toStart = 0.0f
                    } else {
                        fromStart = fromValues[lower]
                        fromEnd = fromValues[upper]
                        toStart = toValues[lower]
                        toEnd = toValues[upper]
                    }
                    // The fraction is clamped to 0..1, and equal ends give 0. With fromValues [1,
                    // 2, 4], toValues [10, 20, 40] and value 3, the fraction is 0.5, so the result
                    // is 0.5 * 20 + 20 = 30.
                    result = signum *
                        ((toEnd - toStart) *
                            Math.max(0.0f, Math.min(1.0f, if (fromStart == fromEnd) 0.0f else (abs - fromStart) / (fromEnd - fromStart))) +
                            toStart)
                }
            }
            return result
        }
    }

    override fun g() {
    }

    override fun m(bitmap: Bitmap, ctx: p5.a_2) {
    }

    override fun j(bytes: Any, file: File, options: m5.h_2): Boolean {
        // bytes must wrap a z5.b_2 drawable. Its buffer is written through a read-only view, whose
        // own position leaves the original buffer's position unchanged.
        val drawable = (bytes as o5.x_2).get() as z5.b_2
        try {
            I5.b_2.d((drawable.a.b as z5.f_2).a.d.asReadOnlyBuffer(), file)
        } catch (e: IOException) {
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                H0.c_2.S("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            // Failure is reported by returning false rather than by throwing. The warning is
            // logged only when WARN is enabled for the tag.
            return false
        }

        return true
    }

    override fun l(options: m5.h_2): Int {
        return ENCODED_FORMAT
    }

    override fun c(): Any {
        return when (a) {
            5 -> o5.w_2()
            else -> try {
                q5.d_2(MessageDigest.getInstance("SHA-256"))
            } catch (e: NoSuchAlgorithmException) {
                throw RuntimeException(e)
            }
        }
    }

    override fun p(retriever: MediaMetadataRetriever, data: Any?) {
        retriever.setDataSource((data as ParcelFileDescriptor).fileDescriptor)
    }

    @Throws(IOException::class)
    override fun f(extractor: MediaExtractor, data: Any?) {
        extractor.setDataSource((data as ParcelFileDescriptor).fileDescriptor)
    }

    override fun d(): Long {
        return SystemClock.elapsedRealtime()
    }

    override fun h(evt: n_2, `val`: Any?) {
        val cb = (evt as l).b
        // Only a Ta.c_2 listener is accepted; anything else throws with its type in the message. A
        // null realm is passed on as it is.
        if (cb !is Ta.c_2) {
            throw RuntimeException(w2.e_2.g(cb, "Unsupported listener type: "))
        }
        val realm = `val` as W_2?
        val liveData = cb.a
        liveData.j(realm)
    }

    fun k(): xa.a_2 {
        // Double-checked creation: the first read skips the lock once an instance exists. The
        // second read, under the lock, keeps two racing callers from each creating one.
        var instance0 = xa.a_2.e
        if (instance0 == null) {
            synchronized(this) {
                instance0 = xa.a_2.e
                if (instance0 == null) {
                    instance0 = xa.a_2()
                    xa.a_2.e = instance0
                }
            }
        }

        return instance0 as xa.a_2
    }
}
