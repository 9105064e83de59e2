package app.quiz2

import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity

internal fun BookUsageManager.checkBookUsageLatest(
    bookId: String,
    remoteUsage: BookUsageEntity?,
    isServerCalling: Boolean,
    isLocalCalling: Boolean,
    callback: (Exception?, BookUsageEntity?) -> Unit
) {

    // A lookup error ends the check before any comparison.
    val (responseError, localUsage) = findBookUsage(bookId)

    if (responseError != null) {
        callback(responseError, null)
        return
    }


    // responseError is null here, so a missing server usage yields (null, null).
    if (remoteUsage == null) {
        callback(responseError, null)
        return
    }

    // local usage not found? return server's version
    if (localUsage == null) {
        callback(null, remoteUsage)
        return
    }

    val (localLatest, remoteLatest) = (localUsage as BookUsageEntity).checkLatest(remoteUsage)

    // return the server's version when the side asked for is the latest
    if (isServerCalling && localLatest == BookUsageEntity.LatestStatus.THEY_ARE_THE_LATEST) {
        callback(null, remoteUsage)
    } else if (isLocalCalling && remoteLatest == BookUsageEntity.LatestStatus.THEY_ARE_THE_LATEST) {
        callback(null, remoteUsage)
        // else, return empty response
    } else {
        // Neither requested side is the latest, so no usage is returned.
        callback(null, null)
    }
}
