package app.news

/**
 * What the news sync works with, as booktop.ViewModelFactory hands it to the home and my-page view
 * models: the news store, the user-id provider, the sync-time recorder, the CMS articles' request and
 * the user-news store. The readers (NewsFetchContinuation, NewsSaveCollector) cast the first four to
 * the types they use.
 */
class NewsSyncDeps(
    @JvmField val newsStore: Any?,
    @JvmField val userIdProvider: Any?,
    @JvmField val syncTimeRecorder: Any?,
    @JvmField val newsContentsRequest: Any?,
    @JvmField val settingsStore: SettingsBundleStore,
)
