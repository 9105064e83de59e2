package app.delegate

import app.usage.UsageRepositoryImpl
import jp.co.valnerio.lanbelix.domain.repository.Repository

/**
 * Hands BookUsageManager the backend its usage records are synced through; the component graph
 * makes one from a Repository.
 */
class DelegateFactory(val repository: Repository) {
    fun selectBackend(): UsageRepositoryImpl = UsageRepositoryImpl(repository)
}
