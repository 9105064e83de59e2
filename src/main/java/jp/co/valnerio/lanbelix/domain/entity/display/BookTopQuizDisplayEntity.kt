/*
 * Carries the same type, alcSkuId and downloaded flag as the page entity but paired with a Quiz,
 * with equals, hashCode and toString written out over those four properties.
 */
package jp.co.valnerio.lanbelix.domain.entity.display

data class BookTopQuizDisplayEntity (
  var type: String,
  var alcSkuId: String,
  var isDownloaded: Boolean,
  var quiz: Quiz
) {
  /**
   * Checks identity first, then each property with ==, so two entities match only if Quiz itself
   * defines value equality or both hold the same quiz instance.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is BookTopQuizDisplayEntity) return false

    if (type != other.type) return false
    if (alcSkuId != other.alcSkuId) return false
    if (isDownloaded != other.isDownloaded) return false
    if (quiz != other.quiz) return false

    return true
  }

  override fun hashCode(): Int {
    var result = type.hashCode()
    result = 31 * result + alcSkuId.hashCode()
    result = 31 * result + isDownloaded.hashCode()
    result = 31 * result + quiz.hashCode()
    return result
  }

  override fun toString(): String {
    return "BookTopQuizDisplayEntity(type=$type, alcSkuId=$alcSkuId, isDownloaded=$isDownloaded, quiz=$quiz)"
  }
}
