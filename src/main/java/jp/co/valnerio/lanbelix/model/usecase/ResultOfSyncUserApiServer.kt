package jp.co.valnerio.lanbelix.model.usecase

sealed class ResultOfSyncUserApiServer {
    /**
     * updatedCount and newDataTimestamp default to null when the caller leaves them out.
     */
    data class Success(
        val insertRequestedCount: Long,
        val newDataFetched: Boolean,
        val updatedCount: Int? = null,
        val newDataTimestamp: Long? = null
    ) : ResultOfSyncUserApiServer()

    data class Failure(val throwable: Throwable) : ResultOfSyncUserApiServer()
}
