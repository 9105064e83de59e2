/*
 * Implements many single-method interfaces in one class, and the kind number given at construction
 * picks what each method does. Realm schema callbacks write default values into named fields,
 * reflection lookups find optional media3 extractor constructors, mapping functions pull one field
 * from their input, and container callbacks build components. Kinds can nest: kind 6 maps its
 * elements with a new instance of kind 8. Any kind without a matching branch falls to that
 * method's else branch.
 */
package app.lanbelix.actions

import android.graphics.Bitmap
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import io.realm.DynamicRealmObject
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class ProxyDispatcher(val kind: Int) : CallableDescriptor, a8.d_2,
    C7.E_2, h.b_2, L7.o_2, s2.d_2,
    V6.g_2, V6.c_2, K2.q_2, io.realm.T_2 {

    override fun accept(o: Any?) {
        (o as D2.X_2).b.a()
    }

    @Throws(ParseException::class)
    override fun e(realmObject: DynamicRealmObject) {
        // Each kind sets its own group of fields through p(value, fieldName), parsing dates with
        // Locale.ROOT instead of the default locale; any other kind passes l("jsonDataLoggedIn")
        // to w for jsonDataLogined.
        when (kind) {
            22 -> realmObject.p("", "jsonDataLogined")

            23 -> {
                val date = SimpleDateFormat("yyyy/MM/dd", Locale.ROOT).parse("2020/04/01")!!
                realmObject.p(date, "librarySyncDate")
                realmObject.p("", "lastSelectedLv1Logined")
                realmObject.p("", "lastSelectedLv2Logined")
            }

            24 -> {
                realmObject.p(0.0, "scoreLogined")
                val date = SimpleDateFormat("yyyy/MM/dd", Locale.ROOT).parse("2020/04/01")!!
                realmObject.p(date, "lastUseLogined")
            }

            25 -> {
                realmObject.p("", "customLetterA")
                realmObject.p("", "customLetterB")
                realmObject.p("", "customLetterC")
                realmObject.p("", "customLetterD")
                val zero = 0
                realmObject.p(zero, "wordCount")
                realmObject.p(zero, "wpm")
            }

            26 -> {
                val zero = 0
                realmObject.p(zero, "countLaunchApp")
                realmObject.p(zero, "countConsecutiveDays")
                realmObject.p(zero, "countPlayAudio")
                realmObject.p(zero, "countChangeABRepart")
                realmObject.p(zero, "countChangePage")
                realmObject.p(zero, "countTakeQuiz")
            }

            27 -> {
                val zero = 0
                realmObject.p(zero, "countQuizCorrect")
                realmObject.p(zero, "countQuizWrong")
            }

            28 -> realmObject.p("", "level")

            else -> realmObject.w("jsonDataLogined", realmObject.l("jsonDataLoggedIn"))
        }
    }

    override fun b(f: Float): Float = f

    // The result is ignored.
    override fun d(o: Any?) {}

    // Nothing to do on completion.
    override fun i(task: V6.h_2) {}

    override fun k(o: Any?): V6.h_2 {
        return when (kind) {
            12 -> T7.b_2.F(null)
            else -> T7.b_2.F(null)
        }
    }

    override fun apply_2(o: Any?): Any? {
        return when (kind) {
            5 -> (o as K2.n_2).b().javaClass.simpleName

            6 -> {
                // Takes the element list, maps each element with a kind 8 dispatcher that reads
                // its field c, and passes the mapped result to M7.I_2.C.
                val elements = (o as D2.y_2).l().b
                M7.I_2.C(M7.q_2.w(ProxyDispatcher(8), elements))
            }

            8 -> (o as p2.g0_2).c

            9 -> (o as h3.a_2).b

            else -> (o as h3.a_2).c
        }
    }

    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class,
    )
    fun findExtractorConstructor(): Constructor<*>? {
        return when (kind) {
            17 -> {
                val clazz = Class.forName("androidx.media3.decoder.flac.FlacLibrary")
                // Comparing with true makes a null or non-Boolean result from isAvailable yield
                // null.
                if (true == clazz.getMethod("isAvailable").invoke(null)) {
                    val clazz2 =
                        Class.forName("androidx.media3.decoder.flac.FlacExtractor")
                            .asSubclass(K2.n_2::class.java)
                    // The FLAC extractor is looked up with one int parameter, and any other kind
                    // uses the MIDI extractor's no-argument constructor; a missing class raises
                    // ClassNotFoundException to the caller.
                    clazz2.getConstructor(Int::class.javaPrimitiveType)
                } else {
                    null
                }
            }

            else -> {
                val clazz = Class.forName("androidx.media3.decoder.midi.MidiExtractor")
                clazz.asSubclass(K2.n_2::class.java).getConstructor()
            }
        }
    }

    override fun m(container: mc.h_2): Any? {
        return when (kind) {
            2 -> {
                FirebaseInstallationsRegistrar.a(container)
            }

            else -> {
                val components = container.h(a8.p_2.a(I8.a_2::class.java))
                // Checked once without the lock and again inside it, so a thread that waited
                // reuses the instance the first thread stored instead of creating another.
                val configGson = I8.c_2.c ?: synchronized(I8.c_2::class.java) {
                    I8.c_2.c ?: I8.c_2(0).also { I8.c_2.c = it }
                }
                I8.b_2(components, configGson)
            }
        }
    }

    override fun a(): Array<K2.n_2> {
        return when (kind) {
            // Kind 20 supplies a P2.c_2 and every other kind a Q2.b_2, each in a one-element
            // array.
            20 -> arrayOf(P2.c_2())
            else -> arrayOf(Q2.b_2())
        }
    }

    companion object {
        @JvmStatic
        @Throws(A2.d_2::class)
        fun decodeBitmap(length: Int, data: ByteArray): Bitmap {
            // Both failure types become A2.d_2; the decode failure message records the array size
            // and the requested length, which may differ.
            try {
                return io.sentry.config.a_2.w(length, data)
            } catch (e: p2.L_2) {
                throw A2.d_2(
                    "Could not decode image data with BitmapFactory. (data.length = " + data.size +
                        ", input length = " + length + ")",
                    e,
                )
            } catch (e: IOException) {
                throw A2.d_2(e)
            }
        }
    }
}
