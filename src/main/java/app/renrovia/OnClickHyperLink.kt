/*
 * Action OfferJsBridge dispatches with the URL parsed from a hyperlink message.
 */
package app.renrovia

data class OnClickHyperLink(val url: String) : FocusChangeListenerHolder()
