/*
 * Runs one billing callback and then ends the billing connection, with caseId choosing how that
 * callback is called: with an acknowledge failure exception, with no arguments, or with the invoke
 * argument cast to Int?.
 */
package app.quiz

import com.android.billingclient.api.BillingClient
import app.permission3.ErrorCode
import app.permission3.LogLevel2 as ErrorLevel
import app.common.AppHelpers

/**
 * Billing result callbacks that end the billing connection once they have run;
 * [caseId] selects which one runs.
 */
class ErrorDialogHandler : (Any?) -> Any {
    val caseId: Int
    val callback: Any
    val connection: BillingClient

    /**
     * Only this constructor fixes caseId 1; the other takes any caseId, and values other than 0
     * and 1 reach the Int? branch.
     */
    constructor(onDone: () -> Unit, connection: BillingClient) {
        caseId = 1
        callback = onDone
        this.connection = connection
    }

    constructor(onResult: (Nothing) -> Unit, connection: BillingClient, caseId: Int) {
        this.caseId = caseId
        callback = onResult
        this.connection = connection
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any {
        when (caseId) {
            0 -> {
                val message = AppHelpers.buildResultEntityKey(ErrorLevel.WARNING, ErrorCode.bookStorePuchaseAcknowledgeFailed)
                (callback as (Exception) -> Unit).invoke(Exception(message))
                // The connection is ended after the callback, so an exception thrown by the
                // callback skips endConnection.
                connection.endConnection()
            }
            1 -> {
                (callback as () -> Unit).invoke()
                connection.endConnection()
            }
            else -> {
                (callback as (Int?) -> Unit).invoke(o as Int?)
                connection.endConnection()
            }
        }
        return Unit
    }
}
