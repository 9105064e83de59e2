/*
 * Defines a UI action as a data class carrying one alcSkuId.
 */
package app.bookshelf

data class NavigateToBookTopAction(val alcSkuId: String) : UiAction()
