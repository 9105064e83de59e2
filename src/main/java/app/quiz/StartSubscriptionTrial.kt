/*
 * Starts a free trial for the stored user ID by posting to the server, then reports either the
 * trial's expiry Date to onSuccess or an Exception to onError. A Success response whose expire
 * text cannot be parsed becomes a WARNING failedToParseJson error. A Failure response becomes a
 * WARNING non-200 status error. Both errors are logged before onError is called.
 */
package app.quiz

import app.common.AppHelpers
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponse
import jp.co.valnerio.lanbelix.network.request.subscription.PostStartSubscriptionTrialBody
import timber.log.Timber
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 無料お試しを開始する。
 */
class StartSubscriptionTrial(
    private val controller: SubscriptionManager,
    private val onError: (Exception) -> Any?,
    /** 無料お試しの有効期限を受け取る */
    private val onSuccess: (Date) -> Any?,
) {
    suspend operator fun invoke() {
        val userId = controller.loadLanbelixUserId()
        val response = controller
            .postStartSubscriptionTrialRequest(PostStartSubscriptionTrialBody(appUuid = userId))
        when (response) {
            is ResultOfReceivedResponse.Success -> {
                // Parsing with a ParsePosition returns null on a mismatch instead of throwing,
                // which the null branch handles. Text left over after the pattern is ignored, and
                // the default time zone applies.
                val parser = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN)
                when (val trialStartDate = parser.parse(response.result.expire, ParsePosition(0))) {
                    null -> Exception(AppHelpers.buildResultEntityKey(LogLevel2.WARNING, ErrorCode.failedToParseJson)).run {
                        Timber.e(this)
                        onError(this)
                    }
                    else -> onSuccess(trialStartDate)
                }
            }
            is ResultOfReceivedResponse.Failure -> Exception(
                AppHelpers.buildResultEntityKey(LogLevel2.WARNING, ErrorCode.serverAPIOperationStatusCodeIsNot200)
            ).run {
                Timber.e(this)
                onError(this)
            }
        }
    }
}
