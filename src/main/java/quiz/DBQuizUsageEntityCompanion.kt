package quiz

import jp.co.valnerio.lanbelix.realm.models.DBQuizUsageEntity

/** The usage model's companion, which the usage factories extend. */
typealias DBQuizUsageEntityCompanion = DBQuizUsageEntity.Companion
