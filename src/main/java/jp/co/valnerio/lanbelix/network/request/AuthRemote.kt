/*
 * Wraps token renewal. Each call builds AuthService from the inherited retrofitV2 and returns the
 * raw Response, so status checks are left to the caller.
 */
package jp.co.valnerio.lanbelix.network.request

import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.network.BaseDataManager
import retrofit2.Response

class AuthRemote(
    repo: Repository
) : BaseDataManager(repo) {
    // 認証
    suspend fun execAuthTokenRefresh(body: RefreshTokenData): Response<ResponseTokenData> =
        retrofitV2.create(AuthService::class.java)
            .executeAuthToken(body)
}
