package app.storage2

/** Gives the course access token kept in the key-value store (the API interceptors read it). */
interface LoadCourseAccessToken

/** Gives access to the key-value store. */
interface KvStoreAccessor : LoadCourseAccessToken
