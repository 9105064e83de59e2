/*
 * Holds the display data for a book top page item: a type string, alcSkuId, a downloaded flag and
 * a BookPage, with equality, hashing and text form written out over exactly those four properties.
 */
package jp.co.valnerio.lanbelix.domain.entity.display

data class BookTopPageDisplayEntity (
  var type: String,
  var alcSkuId: String,
  var isDownloaded: Boolean,
  var page: BookPage
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is BookTopPageDisplayEntity) return false

    if (type != other.type) return false
    if (alcSkuId != other.alcSkuId) return false
    if (isDownloaded != other.isDownloaded) return false
    if (page != other.page) return false

    return true
  }

  /**
   * Folds the four properties with multiplier 31 in the same order equals checks them, so equal
   * entities always hash alike.
   */
  override fun hashCode(): Int {
    var result = type.hashCode()
    result = 31 * result + alcSkuId.hashCode()
    result = 31 * result + isDownloaded.hashCode()
    result = 31 * result + page.hashCode()
    return result
  }

  override fun toString(): String {
    return "BookTopPageDisplayEntity(type=$type, alcSkuId=$alcSkuId, isDownloaded=$isDownloaded, page=$page)"
  }


}
