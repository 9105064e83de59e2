package app.quiz2

import jp.co.valnerio.lanbelix.domain.entity.SubscriptionStatusEntity

/** Receives the result of a subscription check: an error, or the status (null when none was fetched). */
typealias SubscriptionStatusCallback = (Exception?, SubscriptionStatusEntity?) -> Unit
