package analytics

import app.lifecycle.BaseActionProvider

/** User property: whether the user holds a consumer (ToC) contract. */
data class TocContractProperty(val hasContract: Boolean) : BaseActionProvider("is_toc_contract", hasContract.toString())
