package auth.unlimited

import jp.co.valnerio.lanbelix.model.usecase.ResultOfUseCase
import jp.co.valnerio.lanbelix.network.request.unlimited.PostUnlimitedUserLoginRequestBody
import jp.co.valnerio.lanbelix.network.response.unlimited.PostUnlimitedUserLoginResponse

/** Signs an unlimited-contract user in with the Auth0 token and keeps the course tokens. */
interface UnlimitedUserLoginUseCase {
    suspend fun login(body: PostUnlimitedUserLoginRequestBody): ResultOfUseCase<PostUnlimitedUserLoginResponse>
}
