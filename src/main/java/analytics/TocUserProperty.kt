package analytics

import app.lifecycle.BaseActionProvider

/** User property: whether the user is a consumer (ToC) user. */
data class TocUserProperty(val isToc: Boolean) : BaseActionProvider("is_toc_user", isToc.toString())
