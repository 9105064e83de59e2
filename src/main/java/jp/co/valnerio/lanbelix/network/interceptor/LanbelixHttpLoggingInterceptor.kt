/*
 * Takes lines from OkHttp's HttpLoggingInterceptor and writes each to Timber at debug level under
 * the given tag, pretty-printing lines that start like JSON.
 */
package jp.co.valnerio.lanbelix.network.interceptor

import okio.Buffer
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

class LanbelixHttpLoggingInterceptor(moshi: Moshi, private val tag: String = "lanbelixUserAPI") : HttpLoggingInterceptor.Logger {
    /**
     * An adapter for Any re-serializes whatever value was parsed, with two-space indentation.
     */
    private val adapter = moshi.adapter<Any>(Any::class.java)
        .indent("  ")

    override fun log(message: String) {
        if(message.isJsonOrArray()){
            val json = try {
                val buffer = Buffer()
                buffer.writeUtf8(message)
                val parse = JsonReader.of(buffer).readJsonValue()
                adapter.toJson(parse)
            } catch (e: Exception) {
                // Text that starts with a brace but does not parse, such as a truncated body, is
                // logged as received.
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
