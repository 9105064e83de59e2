/*
 * Stateless static helpers that can be called in any order. Two of them raise a
 * NullPointerException when given a zero flag, with a message naming the caller or the value.
 * Others concatenate their string and number arguments in order through a StringBuilder, or make
 * small reads and writes on a list, map, Bundle or ConcurrentHashMap. Three turn a 1-based number
 * into a constant name.
 */
package io.realm.internal

import android.os.Bundle
import com.google.android.gms.internal.measurement.H1_2
import h9.I_2
import h9.L_2
import io.sentry.F_2
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

object s {

    /**
     * Throws only when param is 0; any other value returns at once, and name is used only in the
     * message.
     */
    @JvmStatic
    fun k(param: Int, name: String?) {
        if (param == 0) {
            // Skip to the first frame after the intrinsics frames to name the calling method.
            val stackTrace = Thread.currentThread().stackTrace
            val intrinsicsName = kotlin.jvm.internal.k_2::class.java.name
            var index = 0
            // The first loop finds the first k_2 frame, and the second skips every consecutive
            // one, so element is the first frame after them. This gives a message such as
            // "...method pkg.Caller.run, parameter x".
            while (stackTrace[index].className != intrinsicsName) {
                index++
            }
            while (stackTrace[index].className == intrinsicsName) {
                index++
            }
            val element = stackTrace[index]
            val message = j(
                "Parameter specified as non-null is null: method ",
                element.className,
                ".",
                element.methodName,
                ", parameter "
            ).append(name).toString()
            val error = NullPointerException(message)
            kotlin.jvm.internal.k_2.i(error, kotlin.jvm.internal.k_2::class.java.name)
            throw error
        }
    }

    @JvmStatic
    fun p(item: Int, message: String?) {
        // The message is built with g, so a null message reads "null must not be null".
        if (item == 0) {
            val error = NullPointerException(g(message, " must not be null"))
            kotlin.jvm.internal.k_2.i(error, kotlin.jvm.internal.k_2::class.java.name)
            throw error
        }
    }

    @JvmStatic
    fun f(file: File, builder: StringBuilder): String {
        // Returns all the text in builder, including anything appended before the path.
        return builder.append(file.absolutePath).toString()
    }

    @JvmStatic
    fun j(t1: String, key: String?, t3: String?, remove: String?, error: String?): StringBuilder {
        // Each null argument is appended as the four letters null, as in the other builders here.
        return StringBuilder(t1)
            .append(key)
            .append(t3)
            .append(remove)
            .append(error)
    }

    @JvmStatic
    fun g(date: String?, dotIdx: String?): String {
        return date + dotIdx
    }

    @JvmStatic
    fun a(dialogInterface: I_2, negativeButton: I_2): L_2 {
        dialogInterface.a(h9.f_2(6))
        return L_2(negativeButton)
    }

    @JvmStatic
    fun b(n: Int, stack: ArrayList<*>): Any? {
        // Counts from the end: n = 1 gives the last element and n = size the first. An n of 0 or
        // one greater than size throws IndexOutOfBoundsException.
        return stack[stack.size - n]
    }

    @JvmStatic
    fun c(bundle: Bundle?, name: String, sceneKey: String?, subtitle: String, cta: String?): Any? {
        kotlin.jvm.internal.k_2.f(bundle, name)
        kotlin.jvm.internal.k_2.f(sceneKey, subtitle)
        // Both checks run before the lookup, and bundle!! throws if bundle is null. The key
        // actually read is cta.
        return bundle!!.get(cta)
    }

    @JvmStatic
    fun h(kTypeOf: kotlin.jvm.internal.y_2, clazz: Class<*>, builder: StringBuilder): String {
        return builder.append(kTypeOf.b(clazz)).toString()
    }

    @JvmStatic
    fun l(
        server: Int,
        port: String,
        uri: String
    ) {
        // The string passed on is port followed by the decimal server number; for example, "a" and
        // 5 give "a5".
        val serverUrl = StringBuilder(port)
            .append(server)
        s2.b_2.x(uri, serverUrl.toString())
    }

    @JvmStatic
    @Throws(IOException::class)
    fun n(
        parcel: ConcurrentHashMap<String, Any?>,
        mapId: String,
        mapName: H1_2,
        mapName2: String?,
        callback: F_2?
    ) {
        // An absent mapId yields null, which is still passed to U0 after K0 has run.
        val mapValue = parcel[mapId]
        mapName.K0(mapName2)
        mapName.U0(callback, mapValue)
    }

    @JvmStatic
    fun i(t1: String?, key: String?): StringBuilder {
        return StringBuilder().append(t1).append(key)
    }

    /**
     * The number follows dotIdx, so d(3, "x") returns "x3"; e does the same with a Long.
     */
    @JvmStatic
    fun d(t3: Int, dotIdx: String): String {
        return StringBuilder(dotIdx).append(t3).toString()
    }

    @JvmStatic
    fun m(
        error1: Int,
        itemValue: HashMap<String, Int>,
        tourGuideParams: String,
        secondValue: Int,
        galleryParams: String
    ) {
        // If both keys are equal, the second put overwrites the first and secondValue remains.
        itemValue[tourGuideParams] = error1
        itemValue[galleryParams] = secondValue
    }

    @JvmStatic
    fun e(microSeconds: Long, dotIdx: String): String {
        return StringBuilder(dotIdx).append(microSeconds).toString()
    }

    @JvmStatic
    fun o(title: String, authorName: String?): String {
        return StringBuilder(title)
            .append(authorName)
            .toString()
    }

    @JvmStatic
    fun q(anchor: Int): String {
        // Accepts 1 to 9 only; any other value falls out of the when and throws a
        // NullPointerException with no message.
        when (anchor) {
            1 -> {
                return "NONE"
            }
            2 -> {
                return "LEFT"
            }
            3 -> {
                return "TOP"
            }
            4 -> {
                return "RIGHT"
            }
            5 -> {
                return "BOTTOM"
            }
            6 -> {
                return "BASELINE"
            }
            7 -> {
                return "CENTER"
            }
            8 -> {
                return "CENTER_X"
            }
            9 -> {
                return "CENTER_Y"
            }
        }

        throw NullPointerException()
    }

    @JvmStatic
    fun r(phase: Int): String {
        when (phase) {
            1 -> {
                return "INITIALIZE"
            }
            2 -> {
                return "RESOURCE_CACHE"
            }
            3 -> {
                return "DATA_CACHE"
            }
            4 -> {
                return "SOURCE"
            }
            5 -> {
                return "ENCODE"
            }
            6 -> {
                return "FINISHED"
            }
            else -> {
            }
        }

        // An unknown value gives the text "null" rather than a null reference, unlike q, which
        // throws.
        return "null"
    }

    @JvmStatic
    fun s(variance: Int): String {
        when (variance) {
            1 -> {
                return "INVARIANT"
            }
            2 -> {
                return "IN_VARIANCE"
            }
            3 -> {
                return "OUT_VARIANCE"
            }
            else -> {
            }
        }

        // Values outside 1 to 3 give the text "null".
        return "null"
    }
}
