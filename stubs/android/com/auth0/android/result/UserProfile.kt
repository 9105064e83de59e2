// Stand-in for the Auth0 Android SDK: the signed-in user's profile.
package com.auth0.android.result

class UserProfile(
    val email: String?,
    private val userMetadata: Map<String, Any>?,
) {
    fun getUserMetadata(): Map<String, Any> = userMetadata ?: emptyMap()
}
