package di

import course.CourseStore
import store.AccessTokenStore
import store.KvDataStore

/** Expose the stores that BaseApiTask resolves through EntryPoints. */
interface AccessTokenStoreEntryPoint {
    fun accessTokenStore(): AccessTokenStore
}

interface KvDataStoreEntryPoint {
    fun kvDataStore(): KvDataStore
}

interface CourseStoreEntryPoint {
    fun courseStore(): CourseStore
}
