/*
 * Holds one book index entry (title, page, purchase flag, link and level), with the level
 * defaulting to sub-section.
 */
package jp.co.valnerio.lanbelix.domain.entity

data class BookIndexDetailEntity(
    var title: String,
    var pageNumber: Int,
    var onlyPurchased: Boolean,
    var link: String,
    var type: IndexType = IndexType.SUB_SECTION
) {
    fun isValid(): Boolean {
        // Only a negative page makes an entry invalid; page 0 passes.
        return this.pageNumber >= 0
    }

    enum class IndexType(val rawValue: String) {
        CHAPTER("chapter"),
        SECTION("section"),
        SUB_SECTION("subsection");

        companion object {
            /**
             * Matches the raw string exactly, so "section" gives SECTION and any unknown string
             * gives null.
             */
            operator fun invoke(rawValue: String): IndexType? = IndexType.values().find { it.rawValue == rawValue }
        }

    }
}
