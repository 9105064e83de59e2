package jp.co.valnerio.lanbelix.network.request.news

import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import jp.co.valnerio.lanbelix.model.network.retrofit.GetResponseNotReceivedMessage
import jp.co.valnerio.lanbelix.model.network.retrofit.loadResponseNotSuccessMessage
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponse
import jp.co.valnerio.lanbelix.network.response.news.NewsContentsResponse
import timber.log.Timber

/**
 * The news articles' request on the CMS host (NewsService), as the news sync runs it: the body on
 * success, otherwise a Failure with the response's code (504 for a timeout, 500 for any other
 * throwable). It never throws.
 */
class NewsContentsGetRequestImpl(private val service: NewsService) {

    private val tag = this::class.java.simpleName

    private val requestPath = "api/v1/news"

    suspend operator fun invoke(): ResultOfReceivedResponse<NewsContentsResponse> {
        return try {
            val res = service.executeGetNewsContents()
            val body = res.body()
            if (res.isSuccessful && body != null) {
                ResultOfReceivedResponse.Success(body)
            } else {
                val e = IOException(loadResponseNotSuccessMessage(res))
                Timber.tag(tag).e(e)
                ResultOfReceivedResponse.Failure(e, res.code())
            }
        } catch (e: SocketTimeoutException) {
            Timber.w(e, GetResponseNotReceivedMessage.loadMsgForApiV2(requestPath))
            ResultOfReceivedResponse.Failure(e, HttpURLConnection.HTTP_GATEWAY_TIMEOUT)
        } catch (e: Throwable) {
            Timber.e(e, GetResponseNotReceivedMessage.loadMsgForApiV2(requestPath))
            ResultOfReceivedResponse.Failure(e, HttpURLConnection.HTTP_INTERNAL_ERROR)
        }
    }
}
