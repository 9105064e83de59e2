package app.profile

/** The profile screens' state: they read their values from the store, so there is only the start. */
enum class ProfileState { INITIAL }
