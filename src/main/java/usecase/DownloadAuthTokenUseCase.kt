package usecase

import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.network.request.AuthRemote
import jp.co.valnerio.lanbelix.network.request.RefreshTokenData
import jp.co.valnerio.lanbelix.network.request.auth.PostAuthRenewTokenRequest
import jp.co.valnerio.lanbelix.network.request.auth.PostAuthRenewTokenRequestImpl
import jp.co.valnerio.lanbelix.network.response.AuthPostResponseResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Renews the access token the book-data API reads, before a request is tried again. */
interface DownloadAuthTokenUseCase {
    fun execute(): Flow<AuthPostResponseResult>

    operator fun invoke(): Flow<AuthPostResponseResult> = execute()
}

/**
 * Sends the stored refresh token to the renew-token API and keeps the new access token, as
 * BaseApiTask.refreshToken does; a failure is emitted and nothing is stored.
 */
class DownloadAuthTokenUseCaseImpl(
    private val kvStore: RepositoryKvStore,
    private val renewTokenRequest: PostAuthRenewTokenRequest,
) : DownloadAuthTokenUseCase {

    companion object {
        fun create(repo: Repository): DownloadAuthTokenUseCaseImpl =
            DownloadAuthTokenUseCaseImpl(repo.kvStore, PostAuthRenewTokenRequestImpl(AuthRemote(repo)))
    }

    override fun execute(): Flow<AuthPostResponseResult> = flow {
        val refreshToken = kvStore.getString(RepositoryKvStore.DataKeys.CourseRefreshToken, "")
        val result = renewTokenRequest(RefreshTokenData(refreshToken))
        if (result is AuthPostResponseResult.Success) {
            kvStore.setString(result.data.accessToken, RepositoryKvStore.DataKeys.CourseAccessToken)
        }
        emit(result)
    }
}
