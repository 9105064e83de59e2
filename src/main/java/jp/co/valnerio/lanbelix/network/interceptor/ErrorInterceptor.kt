/*
 * Passes each request on unchanged and logs the outcome by status code under the ErrorInterceptor
 * tag, returning the response as received. The helper builds the message text. It is wrapped in an
 * IOException so that Timber logs it as a throwable.
 */
package jp.co.valnerio.lanbelix.network.interceptor

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber

/**
 * 主にログ出力のためのInterceptor
 */
class ErrorInterceptor : Interceptor {
    private fun getRequestAndPostDetail(req: Request, res: Response, isSuccessful: Boolean): String =
        if (isSuccessful) "Response was successful: %s".format(req)
        else "Response was not success.\n\n🚀Request: %s\n\n💥Response : %s".format(req, res)

    override fun intercept(chain: Interceptor.Chain): Response {
        val response: Response = chain.proceed(chain.request())

        when {
            // Statuses of 400 and above are logged at error level.
            response.code >= 400 -> {
                val throwable = IOException(getRequestAndPostDetail(chain.request(), response, false))
                val log = Timber.Forest
                log.tag("ErrorInterceptor")
                log.e(throwable)
            }
            // Only an exact 200 is silent; 201, 204 or any 3xx code falls to the warning branch
            // with the same not-success message.
            response.code == 200 -> {
            }
            else -> {
                val throwable = IOException(getRequestAndPostDetail(chain.request(), response, false))
                val log = Timber.Forest
                log.tag("ErrorInterceptor")
                log.w(throwable)
            }
        }
        return response
    }


}
