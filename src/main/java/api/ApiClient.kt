package api

import app.model.AppConfig
import com.auth0.android.Auth0

/** The app's Auth0 account (the course sign-in); its tenant is reached through the server setting. */
class ApiClient : Auth0("YOUR_AUTH0_CLIENT_ID", AppConfig.serverUrl("https://auth.example/"))
