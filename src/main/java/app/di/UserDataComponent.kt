package app.di

import app.storage2.UserDataStore

/** Entry point of the app's component for the course page bridge: the store of the signed-in user's data. */
interface UserDataComponent {
    fun userDataStore(): UserDataStore
}
