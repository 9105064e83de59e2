// Stand-in for the Auth0 Android SDK: the app's Auth0 account (its client id and tenant domain) and the
// client's user agent. No sign-in service is reached.
package com.auth0.android

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

open class Auth0(val clientId: String, domain: String) {
    val domainUrl: HttpUrl = domain.toHttpUrl()
    val auth0UserAgent = Auth0UserAgent()
}

class Auth0UserAgent {
    val value: String = "Auth0.Android"
}
