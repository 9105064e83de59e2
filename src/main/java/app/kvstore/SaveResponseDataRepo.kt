package app.kvstore

/** Writes what the KV-store API returned into the local settings. */
interface SaveResponseDataRepo
