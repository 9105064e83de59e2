/*
 * Mutable per-quiz usage record holding a score and last-use time, a separate logined score and
 * date, a nullable CKRecord and flags for sending to a server.
 */
package jp.co.valnerio.lanbelix.domain.entity

import app.common.AppHelpers
import java.util.Date

/**
 * Only scoreLogined, lastUseLogined, ckRecord and saveToServer have defaults, so callers must pass
 * every other field, modifiedAt included even though it may be null. AppHelpers.getCutoffDate() is
 * called again for each construction that omits lastUseLogined.
 */
data class TmpQuizUsageEntity(
    var alcSkuId: String,
    var quizId: Int,
    var score: Double,
    var scoreLogined: Double = 0.0,
    var lastUse: Date,
    var lastUseLogined: Date = AppHelpers.getCutoffDate(),
    var ckRecord: CKRecord? = null,
    var saveToServer: Boolean = false,
    var recordId: String,
    var lanbelixUserId: String,
    var modifiedAt: Long?,
    var sendAPIFlag: Boolean
)
