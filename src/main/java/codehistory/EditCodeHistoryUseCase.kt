package codehistory

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

/** The book-code history (KV key CodeHistory) for SubscriptionManager, which reads it through getValidCode. */
class EditCodeHistoryUseCase(val kvStore: RepositoryKvStore)
