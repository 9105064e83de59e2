/*
 * Fetches SSO data for a user id through the view model's use case, then passes the result to the
 * callback.
 */
package app.plan

/**
 * 定額読み放題SSO（シングルサインオン）の情報を読み込むローダー
 */
class UnlimitedUserSsoLoader(
    private val viewModel: PreferenceViewModel,
    private val uuid: String,
    private val callback: UnlimitedSsoResultHandler,
) {
    suspend fun load() {
        val result = viewModel.useCase.sso(uuid)
        callback.invoke(result)
    }
}
