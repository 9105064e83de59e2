/*
 * Works out whether the user is logged in to unlimited and sets it as a Braze attribute. A stored
 * flag is used when present. Otherwise an SSO call with the stored course user ID decides.
 */
package splash

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.model.braze.IsUnlimitedUserCustomAttributes
import jp.co.valnerio.lanbelix.network.response.UnlimitedUserSsoResponseResult

internal suspend fun unlimitedUserCoroutine(viewModel: SplashViewModel) {
    val courseUserId = viewModel.kvStore.getString(RepositoryKvStore.DataKeys.CourseUserId, "")
    var isLoggedIn = false
    val key = RepositoryKvStore.DataKeys.IsLoggedInUnlimited
    val kvStore = viewModel.kvStore
    if (kvStore.hasKey(key)) {
        isLoggedIn = kvStore.getBool(key)
    } else {
        val result = viewModel.unlimitedUserRepository.sso(courseUserId)
        // A failed SSO leaves isLoggedIn false and caches nothing, so the next run calls SSO
        // again.
        if (result is UnlimitedUserSsoResponseResult.Success) {
            isLoggedIn = result.data.result
            viewModel.kvStore.setBool(isLoggedIn, key)
        }
    }
    IsUnlimitedUserCustomAttributes(viewModel.brazeInstance, isLoggedIn).setCustomAttribute()
}
