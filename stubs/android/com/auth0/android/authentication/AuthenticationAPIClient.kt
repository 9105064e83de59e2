// Stand-in for the Auth0 Android SDK's authentication API client: the user-info request to the account's
// domain (`{domain}/userinfo`, the access token as bearer), run off the calling thread as the SDK does; the
// profile's user metadata keeps its numbers as Double, as the SDK's JSON reading gives them.
package com.auth0.android.authentication

import com.auth0.android.Auth0
import com.auth0.android.request.Request
import com.auth0.android.result.UserProfile
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class AuthenticationAPIClient(private val auth0: Auth0) {
    fun userInfo(accessToken: String): Request<UserProfile, AuthenticationException> =
        object : Request<UserProfile, AuthenticationException> {
            override fun start(callback: com.auth0.android.callback.Callback<UserProfile, AuthenticationException>) {
                val url = auth0.domainUrl.newBuilder().addPathSegment("userinfo").build()
                val request = okhttp3.Request.Builder().url(url).header("Authorization", "Bearer $accessToken").build()
                OkHttpClient().newCall(request).enqueue(object : okhttp3.Callback {
                    override fun onFailure(call: Call, e: IOException) =
                        callback.onFailure(AuthenticationException("a0.network_error", e.toString()))

                    override fun onResponse(call: Call, response: Response) {
                        val body = response.use { it.body?.string().orEmpty() }
                        if (!response.isSuccessful) return callback.onFailure(AuthenticationException("a0.invalid_token", body))
                        val json = JSONObject(body)
                        val meta = json.optJSONObject("user_metadata")
                        val claims = meta?.keys()?.asSequence()?.associateWith { key ->
                            meta.get(key).let { if (it is Number) it.toDouble() else it }
                        }
                        callback.onSuccess(UserProfile(json.optString("email").ifEmpty { null }, claims))
                    }
                })
            }
        }
}
