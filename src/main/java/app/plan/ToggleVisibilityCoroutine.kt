package app.plan

/**
 * Syncs first so that loadDownloads reads fresh data, then flips refreshFlag to signal a change
 * even if the list is unchanged.
 */
suspend fun toggleVisibility(owner: StateHolder) {
    owner.syncer.execute()
    val stateFlow = owner.downloads
    stateFlow.value = owner.loadDownloads()
    val refreshFlag = owner.refreshFlag
    refreshFlag.value = !refreshFlag.value
}
