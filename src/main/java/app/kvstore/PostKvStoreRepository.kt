package app.kvstore

/** Gives what a KV-store upload needs besides the value (the user id). */
interface PostKvStoreRepository
