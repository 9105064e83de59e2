package analytics

import analytics.events.BaseActionProvider

/** User property: whether the user holds a consumer (ToC) contract. */
data class TocContractProperty(val hasContract: Boolean) : BaseActionProvider("is_toc_contract", hasContract.toString())
