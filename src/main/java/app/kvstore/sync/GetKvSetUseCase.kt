package app.kvstore.sync

/**
 * The user-data screen's KV-set reader; the view model takes it and calls nothing on it yet, so it
 * has no members.
 */
class GetKvSetUseCase
