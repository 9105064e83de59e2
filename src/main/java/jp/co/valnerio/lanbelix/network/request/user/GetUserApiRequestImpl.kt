/*
 * Fetches every page of a user's records from one of several user API connectors and turns the
 * outcome into a success or failure result. The user id is loaded once. Pages are then requested
 * with a growing offset until the server-reported total count is reached, and each successful body
 * is collected in order. An unsuccessful response, a timeout or any other error ends the loop at
 * once with a failure, while coroutine cancellation other than timeouts is rethrown.
 */
package jp.co.valnerio.lanbelix.network.request.user

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.CancellationException
import app.usecase.LoadLanbelixUserIdUseCase as LoadBoocoUserIdUseCase
import jp.co.valnerio.lanbelix.model.network.retrofit.GetResponseNotReceivedMessage
import jp.co.valnerio.lanbelix.model.network.retrofit.loadMsgForGetResponseNotSuccess
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromUserApi
import jp.co.valnerio.lanbelix.network.UserApiConnector
import jp.co.valnerio.lanbelix.network.request.bookfavorite.BookFavoriteRemote
import jp.co.valnerio.lanbelix.network.request.bookusage.BookUsageRemote
import jp.co.valnerio.lanbelix.network.request.marksheet.MarkSheetExamRemote
import jp.co.valnerio.lanbelix.network.request.news.NewsRemote
import jp.co.valnerio.lanbelix.network.request.quizcategoryuseddate.QuizCategoryUsedDateRemote
import jp.co.valnerio.lanbelix.network.request.quizusage.QuizUsageRemote
import jp.co.valnerio.lanbelix.network.request.obmevio.ObmeVioRemote
import jp.co.valnerio.lanbelix.network.response.UserApiGetResponse
import retrofit2.Response
import timber.log.Timber
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException

internal class GetUserApiRequestImpl(private val endpoint: String, private val remote: UserApiConnector, private val loadLanbelixUserId: LoadBoocoUserIdUseCase) : GetUserApiRequest {
    /*GetUserApiRequestインターフェースの実装メソッド  START*/
    override suspend operator fun invoke(modifiedAt: Long,limit: Int):ResultOfReceivedResponseFromUserApi
    {
        // These are declared outside the try so the catch blocks can log the user id, offset and
        // total reached when the failure happened.
        var lanbelixUserId = ""
        var responseSizeTotal = 0
        var offset = 0
        val response = mutableListOf<UserApiGetResponse<*>>()

        try {
            lanbelixUserId = loadLanbelixUserId()

            // The offset == 0 check forces the first request before any total is known. For
            // example, with limit 50 and totalCount 120 it requests offsets 0, 50 and 100, then
            // stops at 150.
            while(offset < responseSizeTotal || offset == 0)
            {
                // A connector not among the listed types throws IllegalArgumentException, which
                // the Throwable handler turns into a failure with no status code.
                val remoteResponse: Response<*> = when(remote){
                     is NewsRemote,
                     is BookFavoriteRemote,
                     is BookUsageRemote,
                     is QuizUsageRemote,
                     is MarkSheetExamRemote,
                     is ObmeVioRemote,
                     is QuizCategoryUsedDateRemote -> remote.executeGetRequest<Any>(lanbelixUserId = lanbelixUserId,modifiedAt,offset,limit)

                    else -> throw IllegalArgumentException()
                }

                if(remoteResponse.isSuccessful && remoteResponse.body() != null)
                {
                    // A body of any other type fails this cast with ClassCastException, which also
                    // ends in the generic failure.
                    val aResponse = checkNotNull(remoteResponse.body()) as UserApiGetResponse<*>

                    response.add(aResponse)

                    // This is overwritten on each page, so the latest page's total decides when
                    // the loop ends and is the total reported on success.
                    responseSizeTotal = aResponse.totalCount
                    offset += limit
                }else
                {
                    val errorMessage = remoteResponse.loadMsgForGetResponseNotSuccess()
                    val exception = IOException(errorMessage)
                    Timber.tag(this::class.java.simpleName).e(exception)

                    // Pages already collected are dropped, and the failure carries the HTTP status
                    // code of the response that failed.
                    return  ResultOfReceivedResponseFromUserApi.Failure( exception,remoteResponse.code())
                }

            }//while
        }catch (ce: TimeoutCancellationException){
            // TimeoutCancellationException is a CancellationException, so it must be caught here,
            // before the Throwable block that rethrows cancellation.
            Timber.tag(this::class.java.simpleName).w(ce,GetResponseNotReceivedMessage.loadMsgForApiV2(endpoint,totalCount = responseSizeTotal,lanbelixUserId = lanbelixUserId,modifiedAt = modifiedAt,offset = offset,limit = limit))

            // TimeoutCancellationException is reported as 504, the same as a socket timeout.
            return ResultOfReceivedResponseFromUserApi.Failure(ce, HttpURLConnection.HTTP_GATEWAY_TIMEOUT/*504*/)
        }catch (toe: SocketTimeoutException)
        {
            Timber.tag(this::class.java.simpleName).w(toe,GetResponseNotReceivedMessage.loadMsgForApiV2(endpoint,totalCount = responseSizeTotal,lanbelixUserId = lanbelixUserId,modifiedAt = modifiedAt,offset = offset,limit = limit))

            return ResultOfReceivedResponseFromUserApi.Failure(toe,HttpURLConnection.HTTP_GATEWAY_TIMEOUT )
        }catch (t: Throwable){
            // Rethrowing lets coroutine cancellation keep propagating instead of being reported as
            // an API failure.
            if (t is CancellationException) throw t
            Timber.tag(this::class.java.simpleName).e(t,GetResponseNotReceivedMessage.loadMsgForApiV2(endpoint,totalCount = responseSizeTotal,lanbelixUserId = lanbelixUserId,modifiedAt = modifiedAt,offset = offset,limit = limit))//XXX ここにまでくることがあるの？　例えば  loadMsgForGetResponseNotSuccess()　関数内で想定外の例外発生？　も考慮したいか


            return ResultOfReceivedResponseFromUserApi.Failure( t)
        }

        // This is reached only when the loop ends normally, and data holds the pages in request
        // order.
        return  ResultOfReceivedResponseFromUserApi.Success(data = response,totalCount = responseSizeTotal)
    }
    /*GetUserApiRequestインターフェースの実装メソッド  END*/

}
