package app.auth

import B1.o_2
import com.auth0.android.result.Credentials
import okhttp3.HttpUrl.Companion.toHttpUrl
import s6.g_2
import java.util.concurrent.Executor

class FetchUserProfileLambda(private val provider: LoginViewModel) {

    /**
     * Nothing happens when the credentials or their access token are null.
     */
    suspend operator fun invoke(credentials: Credentials?) {
        credentials?.let { creds ->
            val accessToken = creds.accessToken
            accessToken?.let {
                // This must be set before the profile arrives, because UnlimitedLoginLambda reads
                // it with !! as auth0Token.
                provider.pendingMessage = accessToken

                // Request the user profile from the "userinfo" endpoint with the access token as bearer
                val client = provider.authenticationApiClient
                val url = client.a.a.toString().toHttpUrl().newBuilder().addPathSegment("userinfo").build()
                val adapter = com.auth0.android.request.internal.a_2(f5.a_2::class.java, client.c)
                val factory = client.b
                val request = factory.C(e5.c_2.d, url.toString(), adapter, factory.c as I8.c_2)
                request.j("Authorization", "Bearer $accessToken")

                val callback = provider.downloadUserProfile
                // The request runs on the adapter's executor, so invoke returns before
                // downloadUserProfile receives the result.
                val task = o_2(request, 14, callback)
                (((request.d as com.auth0.android.request.internal.a_2).a as g_2).a_3 as Executor).execute(task)
            }
        }
    }
}
