package factory

import jp.co.valnerio.lanbelix.realm.models.DBBookUsage

/** The book-usage model's companion, which DBBookUsageKt extends (as quiz.DBQuizUsageEntityCompanion). */
typealias BookUsageRecord = DBBookUsage.Companion
