/*
 * Declares a suspending request that is invoked like a function with refresh-token data and yields
 * an AuthPostResponseResult.
 */
package jp.co.valnerio.lanbelix.network.request.auth

import jp.co.valnerio.lanbelix.network.request.RefreshTokenData
import jp.co.valnerio.lanbelix.network.response.AuthPostResponseResult

interface PostAuthRenewTokenRequest {
    suspend operator fun invoke(body: RefreshTokenData): AuthPostResponseResult
}
