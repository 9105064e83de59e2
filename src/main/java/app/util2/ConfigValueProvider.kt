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

/**
 * The behaviour of each member depends on type: getFlag uses 0 to 11 and falls back for any other
 * value, toString uses 16, and createContainer uses 13.
 */
class ConfigValueProvider(val type: Int) : ValueProvider, ValueFunction, InstanceFactory, ObjectSupplier {
    /**
     * Identity for every type: the argument is returned unchanged.
     */
    override fun apply(t: Any?): Any? {
        return t
    }
    override fun getFlag(): Any? {
        // The result type depends on type. 0, 2 and 5 give Int, 1 gives Long, 3 and 4 give a
        // nullable String, and the rest give Boolean. Each get() result is discarded, and only the
        // read after it is returned.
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
                // Any type outside 0 to 11 lands here, including 13 and 16.
                P3.b.get()
                R3_2.a.a() as Boolean
            }
        }
    }

    fun getInstance(): a_2 {
        // Double-checked initialisation of the shared instance.
        if (a_2.c == null) {
            synchronized(this) {
                // Now, only 1 thread can execute this.
                if (a_2.c == null) {
                    // The pool keeps at most 4 tasks running at once. Further submissions wait in
                    // the pool's unbounded queue.
                    val maxConcurrentThreads = 4
                    val executor: ExecutorService = Executors.newFixedThreadPool(maxConcurrentThreads)
                    val ex = ExecutorHolder()
                    ex.executor = executor
                    a_2.c = a_2(ex)
                }
            }
        }
        // This was assigned under the lock above when it was found null.
        return a_2.c!!
    }
    @Throws(FileNotFoundException::class)
    fun readJsonFile(jsonFile: File, tmp: Class<*>): Any {
        // FileInputStream throws FileNotFoundException if the file is missing or unreadable. The
        // contents are decoded as UTF-8.
        val inputStreamReader = InputStreamReader(FileInputStream(jsonFile.absoluteFile), Charsets.UTF_8)
        val reader = BufferedReader(inputStreamReader, 8192)
        // use closes the reader and the underlying stream even if reading throws. The whole file
        // is held in memory as one string.
        val json = reader.use { it.readText() }
        // The mapper is created once and cached for later reads.
        var moshi = F_2.f
        if (moshi == null) {
            val builder = JsonMapperBuilder()
            moshi = ValueChecks.getInstance(builder, builder)
            F_2.f = moshi
        }
        val jsonAdapter = moshi.adapter(tmp, JsonUtil.noAnnotations, null)
        // fromJson gives null for a JSON literal null, which is turned into an exception rather
        // than returned.
        val result = jsonAdapter.fromJson(json)
            ?: throw IllegalArgumentException("Failed to convert JSON from ${tmp.simpleName} class")

        return result
    }

    override fun toString(): String {
        return when (type) {
            // Only type 16 gets a fixed name. Every other type uses the default Object string.
            16 -> "IdentityFunction"
            else -> super.toString()
        }
    }
    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun openConnection2(
            urlString: String
        ): ConnectionHandle {
            // URL throws MalformedURLException, an IOException, for a bad string. The cast below
            // fails for schemes other than http and https.
            val url = URL(urlString)
            val c = url.openConnection() as HttpURLConnection
            c.requestMethod = "GET"
            // This does blocking network I/O on the calling thread. Android's default strict mode
            // rejects that on the main thread.
            c.connect()
            return ConnectionHandle(c, 1)
        }
        @JvmStatic
        fun buildPath(startX: Float, startY: Float, endX: Float, endY: Float): Path {
            val path = Path()
            path.moveTo(startX, startY)
            path.lineTo(endX, endY)
            return path
        }
    }
    override fun createContainer(): Any {
        return when (type) {
            // This set keeps insertion order but is not synchronised. The default map below is
            // concurrent and rejects null keys and values.
            13 -> LinkedHashSet<Any>()
            else -> ConcurrentHashMap<Any, Any>()
        }
    }

    }
