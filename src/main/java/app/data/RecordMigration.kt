/*
 * Realm migration step for record rows, where mode selects one of three rewrites and each of them
 * stores userId in lanbelixUserId. The secondary constructor fixes mode 2 and takes owner before
 * userId. Mode 0 assigns a random recordId and passes both JSON columns through the owner's
 * dataTransformer. Mode 1 assigns a random recordId and derives the channel and SKU from linked
 * DBQuizInfo rows. Every other mode fills string columns from typed ones using the transformer's
 * date, step and exam-result conversions.
 */
package app.data

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema
import java.util.Date
import java.util.UUID

class RecordMigration(
    val userId: String,
    val owner: EvalJsonTask,
    val mode: Int,
) : RealmObjectSchema.Function {

    constructor(owner: EvalJsonTask, userId: String) : this(userId, owner, 2)

    override fun apply(realmObject: DynamicRealmObject) {
        when (mode) {
            0 -> {
                realmObject.setString("recordId", UUID.randomUUID().toString())
                realmObject.setString("lanbelixUserId", userId)
                realmObject.setNull("modifiedAt")
                realmObject.p(false, "sendAPIFlag")
                val transformer = owner.dataTransformer
                val jsonData = transformer.replaceJsonDataIfNeeded(realmObject.getString("jsonData"))
                val loginedJsonData = transformer.replaceJsonDataIfNeeded(realmObject.getString("jsonDataLogined"))
                realmObject.setString("jsonData", jsonData)
                realmObject.setString("jsonDataLogined", loginedJsonData)
            }
            1 -> {
                realmObject.p(UUID.randomUUID().toString(), "recordId")
                realmObject.setString("lanbelixUserId", userId)
                realmObject.setNull("modifiedAt")
                realmObject.p(false, "sendAPIFlag")
                // Only the first DBQuizInfo row whose categoryUsedDate links to this row is used.
                val consumerQuiz = realmObject.linkingObjects("DBQuizInfo", "categoryUsedDate").firstOrNull()
                if (consumerQuiz != null) {
                    realmObject.setString("lanbelixChannel", "consumer")
                    if (consumerQuiz.m("alcSkuId")) {
                        realmObject.setString("alcSkuId", consumerQuiz.getString("alcSkuId"))
                    }
                }
                // This check runs after the consumer check, so a row linked from both sides ends
                // with channel business, and the business quiz's alcSkuId overwrites the consumer
                // one.
                val businessQuiz = realmObject.linkingObjects("DBQuizInfo", "categoryUsedDateIsLogined").firstOrNull()
                if (businessQuiz != null) {
                    realmObject.setString("lanbelixChannel", "business")
                    if (businessQuiz.m("alcSkuId")) {
                        realmObject.setString("alcSkuId", businessQuiz.getString("alcSkuId"))
                    }
                }
            }
            else -> {
                // createdAt must be non-null or the !! throws. It is also the fallback for
                // updatedAt when resultAt is null.
                val createdAt = realmObject.getDate("createdAt")!!
                val transformer = owner.dataTransformer
                realmObject.setString("tmp_createdAt", transformer.transformDateStringTokyoTZ(createdAt))
                realmObject.setString(
                    "tmp_examStep",
                    transformer.transformExamStepNumberToStepName(realmObject.getLong("examStep").toInt()),
                )
                realmObject.setNull("tmp_modifiedAt")
                realmObject.setString("lanbelixUserId", userId)
                val resultAt: Date? = realmObject.getDate("resultAt")
                realmObject.setString("updatedAt", transformer.transformDateStringTokyoTZ(resultAt ?: createdAt))
                val listeningJson = realmObject.getString("listeningExamItemJson")
                val readingJson = realmObject.getString("readingExamItemJson")
                val results = transformer.transformDBMarkSheetExamResults(listeningJson, readingJson)
                val position = realmObject.getLong("readingTimePosition").toInt()
                val limit = realmObject.getLong("readingTimeLimit").toInt()
                // remaining reading time in whole seconds
                val secondsLeft = if (limit > 0) (limit - position) / 1000 else 0
                realmObject.setString("answersJson", results.answersJson)
                realmObject.setString("flagsUsedJson", results.flagsUsedJson)
                realmObject.t(secondsLeft, "readingTimeSecondsLeft")
                realmObject.setString("readingTimePerQuestionJson", results.readingTimePerQuestionJson)
                realmObject.setBoolean("sendAPIFlag", false)
                // subtitle is copied unchanged from subtitleUniqueCode.
                realmObject.setString("subtitle", realmObject.getString("subtitleUniqueCode"))
            }
        }
    }
}
