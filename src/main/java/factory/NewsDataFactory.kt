package factory

import jp.co.valnerio.lanbelix.realm.models.DBNewsData

/** The news model's companion, which DBNewsDataKt extends (as BookUsageRecord for the book usage). */
typealias NewsDataFactory = DBNewsData.Companion
