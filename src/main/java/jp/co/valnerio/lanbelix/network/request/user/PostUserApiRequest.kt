/*
 * Suspendable invoke contract that posts a list of any element type and returns a post result.
 */
package jp.co.valnerio.lanbelix.network.request.user

import jp.co.valnerio.lanbelix.model.repository.ResultOfPostResponseFromUserApi

interface PostUserApiRequest {
    suspend operator fun <T> invoke(body: List<T>): ResultOfPostResponseFromUserApi
}
