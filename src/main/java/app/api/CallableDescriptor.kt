package app.api

/** What a LibraryUsageSyncTask does with library/usage: fetch the book usage, or save it. */
enum class CallableDescriptor {
    GET_USAGE,
    SAVE_USAGE,
}
