/*
 * Logs a user in through the unlimited-user login request. On success, it saves the returned
 * tokens and user id with the request's email, sets the Braze unlimited-user custom attribute,
 * flags the login in the key-value store, and returns the response result. An exception in those
 * steps is logged and returned as a failure. A failed request overwrites stored user data with
 * empty strings before reporting its throwable.
 */
package auth.unlimited

import com.braze.Braze
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.model.braze.IsUnlimitedUserCustomAttributes
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponse
import jp.co.valnerio.lanbelix.model.usecase.ResultOfUseCase
import jp.co.valnerio.lanbelix.network.request.unlimited.PostUnlimitedUserLoginRequest
import jp.co.valnerio.lanbelix.network.request.unlimited.PostUnlimitedUserLoginRequestBody
import jp.co.valnerio.lanbelix.network.response.unlimited.PostUnlimitedUserLoginResponse
import timber.log.Timber
import userdata.SaveUserDataUseCase

class UnlimitedUserLoginUseCaseImpl(
    private val braze: Braze,
    private val kvStore: RepositoryKvStore,
    private val saveUserDataUseCase: SaveUserDataUseCase,
    private val postUnlimitedUserLoginRequest: PostUnlimitedUserLoginRequest,
) : UnlimitedUserLoginUseCase {
    override suspend fun login(
        body: PostUnlimitedUserLoginRequestBody
    ): ResultOfUseCase<PostUnlimitedUserLoginResponse> {
        return when (val response = postUnlimitedUserLoginRequest(body)) {
            is ResultOfReceivedResponse.Success -> try {
                val result = response.result
                // The fourth field is always saved as an empty string here, even on a successful
                // login.
                saveUserDataUseCase.saveUserData(
                    result.accessToken, result.refreshToken, result.userId,
                    "",
                    body.email,
                )
                IsUnlimitedUserCustomAttributes(braze, true).setCustomAttribute()
                // This flag is written only after saving and the attribute update have both
                // completed; an exception in either skips it.
                kvStore.setBool(true, RepositoryKvStore.DataKeys.IsLoggedInUnlimited)
                ResultOfUseCase.Success(result)
            } catch (throwable: Exception) {
                Timber.e(throwable)
                ResultOfUseCase.Failure(throwable)
            }

            is ResultOfReceivedResponse.Failure -> {
                // a failed login stores empty user data
                saveUserDataUseCase.saveUserData("", "", "", "", "")
                ResultOfUseCase.Failure(response.throwable)
            }
        }
    }
}
