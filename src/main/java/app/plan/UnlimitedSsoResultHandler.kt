/*
 * Applies an SSO result to the settings fragment: a Success sets loaded from its result flag;
 * other results change nothing.
 */
package app.plan

import android.view.View
import jp.co.valnerio.lanbelix.network.response.UnlimitedUserSsoResponseResult
import jp.co.valnerio.lanbelix.ui.tob.preference.PreferenceFragment

/**
 * 定額読み放題SSO結果を処理するラムダクラス
 */
class UnlimitedSsoResultHandler(
    private val fragment: PreferenceFragment,
) : (UnlimitedUserSsoResponseResult) -> Unit {
    override fun invoke(result: UnlimitedUserSsoResponseResult) {
        if (result is UnlimitedUserSsoResponseResult.Success) {
            val responseData = result.data
            fragment.loaded = responseData.result

            if (responseData.result) {
                // binding!! throws if the fragment's view is gone by the time the result arrives.
                val binding = fragment.binding!!
                binding.changePasswordCard.visibility = View.GONE
            }
        }
    }
}
