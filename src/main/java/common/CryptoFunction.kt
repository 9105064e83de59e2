package common

import android.util.Base64

/** The form in which imported quiz data is stored: the JSON text as Base64 of its UTF-8 bytes. */
object CryptoFunction {
    @JvmStatic
    fun encode(text: String): String = Base64.encodeToString(text.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
}
