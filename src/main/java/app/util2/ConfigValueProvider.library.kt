/*
 * Holds an integer kind that picks which stored value getFlag reads, builds one shared a_2 request
 * executor on first use, and opens a plain HTTP GET connection. getFlag first calls get() on the b
 * field of one holder and then reads a() from a second object, casting the result to Long, Int,
 * String or Boolean by kind; a value of another type fails with ClassCastException. getInstance
 * and openConnection2 do not touch type or the flag objects.
 */
package app.util2

import android.graphics.Path

import com.google.android.gms.internal.measurement.P3
import com.google.android.gms.internal.measurement.R3_2
import com.google.android.gms.internal.measurement.U2_2
import com.google.android.gms.internal.measurement.W2_2
import com.google.android.gms.internal.measurement.b4_2
import com.google.android.gms.internal.measurement.d4_2
import com.google.android.gms.internal.measurement.i4_2
import com.google.android.gms.internal.measurement.k4_2
import com.google.android.gms.internal.measurement.m3_2
import com.google.android.gms.internal.measurement.o3_2
import com.google.android.gms.internal.measurement.o4_2
import com.google.android.gms.internal.measurement.q4_2
import com.google.android.gms.internal.play_billing.F_2
import com.auth0.android.request.internal.a_2

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import app.factory.InstanceFactory
import app.function.ValueFunction
import app.json.JsonMapperBuilder
import app.json.util.JsonUtil
import app.net.ConnectionHandle
import app.supplier.ObjectSupplier
import app.threading.ExecutorHolder
import app.util.ValueChecks

/*
 * ConfigValueProvider's library kinds, kept unchanged and out of the build: the Play services
 * measurement flags (getFlag, types 0 to 11) and the Auth0 request executor's shared instance
 * (getInstance) that R8 merged into it; and openConnection2, which waits for app.net.ConnectionHandle
 * (no file of the tree holds it). The app uses the published libraries.
 */
class ConfigValueProviderLibraryKinds(val type: Int) : ValueProvider, ValueFunction, InstanceFactory, ObjectSupplier {
    /**
     * Kinds 0, 2 and 5 narrow a Long to Int with toInt, which keeps only the low 32 bits; a type
     * outside the listed numbers falls to the else branch instead of failing.
     */
    override fun getFlag(): Any? {
        return when (type) {
            0 -> {
                U2_2.b.get()
                (W2_2.q.a() as Long).toInt()
            }

            1 -> {
                U2_2.b.get()
                W2_2.L.a() as Long
            }

            2 -> {
                U2_2.b.get()
                (W2_2.n.a() as Long).toInt()
            }

            3 -> {
                U2_2.b.get()
                W2_2.I.a() as String?
            }

            4 -> {
                U2_2.b.get()
                W2_2.j.a() as String?
            }

            5 -> {
                U2_2.b.get()
                (W2_2.u.a() as Long).toInt()
            }

            6 -> {
                U2_2.b.get()
                W2_2.z.a() as Boolean
            }

            7 -> {
                b4_2.b.get()
                d4_2.b.a() as Boolean
            }

            8 -> {
                o4_2.b.get()
                q4_2.a.a() as Boolean
            }

            9 -> {
                m3_2.b.get()
                o3_2.b.a() as Boolean
            }

            10 -> {
                i4_2.b.get()
                k4_2.b.a() as Boolean
            }

            11 -> {
                i4_2.b.get()
                k4_2.a.a() as Boolean
            }

            else -> {
                P3.b.get()
                R3_2.a.a() as Boolean
            }
        }
    }

    /**
     * Builds the shared a_2 at most once: the unlocked null check lets later calls skip the lock,
     * and the second check inside synchronized stops two threads that both saw null from each
     * building their own.
     */
    fun getInstance(): a_2 {
        // Double-checked initialisation of the shared instance.
        if (a_2.c == null) {
            synchronized(a_2::class.java) {
                // Now, only 1 thread can execute this.
                if (a_2.c == null) {
                    // A fixed pool of four threads runs at most four submitted tasks at once; any
                    // further tasks wait in the pool's queue.
                    val maxConcurrentThreads = 4
                    val executor: ExecutorService = Executors.newFixedThreadPool(maxConcurrentThreads)
                    val ex = ExecutorHolder()
                    ex.executor = executor
                    a_2.c = a_2(ex)
                }
            }
        }
        return a_2.c!!
    }
    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun openConnection2(
            urlString: String
        ): ConnectionHandle {
            // URL throws MalformedURLException, an IOException, for a bad string, and connect()
            // throws IOException when the connection fails, as the @Throws declaration states.
            val url = URL(urlString)
            val c = url.openConnection() as HttpURLConnection
            c.requestMethod = "GET"
            c.connect()
            // The connection is handed back already connected; nothing here disconnects it.
            return ConnectionHandle(c, 1)
        }
    }
}
