/*
 * Holds either a GetUnlimitedUserSsoResponse or the Throwable that ended the attempt, so callers
 * can branch with an exhaustive when.
 */
package jp.co.valnerio.lanbelix.network.response

import jp.co.valnerio.lanbelix.network.response.unlimited.GetUnlimitedUserSsoResponse

sealed class UnlimitedUserSsoResponseResult {
    data class Success(val data: GetUnlimitedUserSsoResponse) : UnlimitedUserSsoResponseResult()

    data class Failure(val throwable: Throwable) : UnlimitedUserSsoResponseResult()
}
