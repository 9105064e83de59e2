package app.data.remote

import repository.NewsRepository

/**
 * The local news store (DBNewsData in the Realm database) under the names the view models and the
 * news sync give it; it is repository.NewsRepository.
 */
typealias NewsStore = NewsRepository

typealias NewsStoreImpl = NewsRepository
