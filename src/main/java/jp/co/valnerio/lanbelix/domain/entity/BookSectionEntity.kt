/*
 * Holds a table-of-contents section with its child entries, flattening them into one list and
 * dropping invalid children.
 */
package jp.co.valnerio.lanbelix.domain.entity

/**
 * 目次セクションごとのエントリ
 * @property data エントリデータ
 * @property subSections 同セクションに所属する下層のエントリ
 */
data class BookSectionEntity(
    var data: BookIndexDetailEntity,
    var subSections: List<BookIndexDetailEntity>? = null
) {

    /**
     * Each read marks data as SECTION, then returns it first, followed by the subsections; a null
     * subSections yields data alone.
     */
    val allEntry: List<BookIndexDetailEntity>
        get() = ((listOf(data.apply { type = BookIndexDetailEntity.IndexType.SECTION })) + (subSections ?: emptyList()))

    /**
     * データの有効性を判定する
     */
    fun isValid(): Boolean = data.isValid()

    /**
     * 有効なサブセクションのみ残す
     */
    fun removeInvalid() {
        // A null subSections stays null; data itself is never filtered here.
        subSections = subSections?.filter { it.isValid() }
    }
}
