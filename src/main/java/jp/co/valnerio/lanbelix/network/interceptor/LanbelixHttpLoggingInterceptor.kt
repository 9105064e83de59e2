package jp.co.valnerio.lanbelix.network.interceptor

import okio.Buffer as j_2
import com.squareup.moshi.Moshi as L_2
import com.squareup.moshi.JsonReader as x_2
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

/**
 * Writes HTTP log lines under the given tag and re-indents JSON bodies.
 */
class LanbelixHttpLoggingInterceptor(moshi: L_2, private val tag: String = "lanbelixUserAPI") : HttpLoggingInterceptor.Logger {
    private val adapter = moshi.adapter<Any>(Any::class.java)
        .indent("  ")

    override fun log(message: String) {
        // JSON text is parsed and written back with two-space indentation. Other lines pass
        // through as they are.
        if(message.isJsonOrArray()){
            val json = try {
                val buffer = j_2()
                buffer.writeUtf8(message)
                val parse = x_2.of(buffer).readJsonValue()
                adapter.toJson(parse)
            } catch (e: Exception) {
                message
            }
            val log = Timber.Forest
            log.tag(tag)
            log.d(json)
        }else{
            val log = Timber.Forest
            log.tag(tag)
            log.d(message)
        }
    }
}
