package jp.co.valnerio.lanbelix.realm.models

import io.realm.RealmObject
import java.util.UUID

/**
 * Every instance gets a fresh random tid. appUuid starts as an empty string,
 * and endTime stays null until it is set.
 */
open class DBObmeVio(
    var timeMillis: Long = 0,
    var correctRate: Double = 0.0,
    var accuracy: Double = 0.0,
    var progress: Double = 0.0,
    var avgTime: Double = 0.0,
    var correctCount: Int = 0,
    var wrongCount: Int = 0,
    var reviewCount: Int = 0,
    var newCount: Int = 0,
    var learnedCount: Int = 0,
    var skippedCount : Int = 0,
    var streak: Int = 0,
    var maxStreak: Int = 0,
    var hintCount: Int = 0,
    var retryCount: Int = 0,
    var totalCount: Int = 0,
    var tid: String = UUID.randomUUID().toString(),
    var appUuid: String = "",
    var endTime: Long? = null,
    var sendAPIFlag: Boolean = false,
    var bestScore: Double = 0.0,
    var lastScore: Double = 0.0,
    var totalScore: Double = 0.0,
) : RealmObject()
