package app.specialoffer

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

/** Reads whether the user is a special-offer user (KV IsSpecialOfferUser), for the offer page. */
interface LoadIsSpecialOfferUser

class LoadIsSpecialOfferUserImpl(val repositoryKvStore: RepositoryKvStore) : LoadIsSpecialOfferUser
