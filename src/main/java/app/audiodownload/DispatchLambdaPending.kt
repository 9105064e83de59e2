// Kinds 1 and 2 of app.audiodownload.DispatchLambda (the favourites list handed to BrowserFragment
// and SearchFragment pages as JSON through Gson's internals): nothing in the tree builds these kinds,
// and the fragments hold no favoriteList. Moved here unchanged; this file stays out of the build.
package app.audiodownload

import app.browser.BrowserCallback
import app.browser.BrowserFragment
import app.webview.SearchFragment
import java.io.IOException
import java.io.StringWriter

    // in DispatchLambda.invoke, when (kind):
            1 -> {
                val list = arg as List<*>
                val fragment = target as BrowserFragment
                // The list is stored even when contextFlag is false; only the page update depends
                // on the flag.
                fragment.favoriteList = list
                if (contextFlag) {
                    // お気に入り一覧を JSON にシリアライズする
                    var json: String? = null
                    try {
                        val settings = g8.d_2()
                        val favorites = fragment.favoriteList
                        val writer = StringWriter()
                        // An IOException keeps whatever was written so far; any other failure
                        // leaves json null and no script runs.
                        try {
                            val encoder = g8.e_2(writer, settings.a, settings.b, settings.c, settings.d)
                            encoder.f(favorites)
                            encoder.h()
                            encoder.b.flush()
                        } catch (e: IOException) {
                        }
                        json = writer.toString()
                    } catch (e: Throwable) {
                    }
                    if (json != null) {
                        // json goes in as a bare literal argument to setFavorites.
                        val script = "setFavorites($json);"
                        fragment.webView.evaluateJavascript(script, BrowserCallback(11))
                    }
                }
            }
            // Same as kind 1, for SearchFragment.
            2 -> {
                val list = arg as List<*>
                val fragment = target as SearchFragment
                fragment.favoriteList = list
                if (contextFlag) {
                    // お気に入り一覧を JSON にシリアライズする
                    var json: String? = null
                    try {
                        val settings = g8.d_2()
                        val favorites = fragment.favoriteList
                        val writer = StringWriter()
                        try {
                            val encoder = g8.e_2(writer, settings.a, settings.b, settings.c, settings.d)
                            encoder.f(favorites)
                            encoder.h()
                            encoder.b.flush()
                        } catch (e: IOException) {
                        }
                        json = writer.toString()
                    } catch (e: Throwable) {
                    }
                    if (json != null) {
                        val script = "setFavorites($json);"
                        fragment.webView.evaluateJavascript(script, BrowserCallback(11))
                    }
                }
            }
