package widgets

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.Date

/**
 * The app's shared Moshi instances: the API clients build one on first use and keep it here.
 */
object IconButtonHost {
    @JvmField var jsonParser: Moshi? = null
    @JvmField var moshi: Moshi? = null
    /** The S3 data files' Moshi (the server's date text, then Kotlin reflection), kept apart from [moshi]'s ISO dates. */
    @JvmField var dataFileMoshi: Moshi? = null

    /** The app's Moshi: the hand-written `*JsonAdapter` classes, ISO dates, then Kotlin reflection. */
    @JvmStatic
    fun buildMoshi(): Moshi = Moshi.Builder()
        .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
        .addLast(KotlinJsonAdapterFactory())
        .build()
}
