package jp.co.valnerio.lanbelix.model.usecase

sealed class ResultOfSyncUserApiServer {
    /**
     * getCount and sendingTime default to null when the caller leaves them out.
     */
    data class Success(
        val postCount: Long,
        val hasSentInterval: Boolean,
        val getCount: Int? = null,
        val sendingTime: Long? = null
    ) : ResultOfSyncUserApiServer()

    data class Failure(val throwable: Throwable) : ResultOfSyncUserApiServer()
}
