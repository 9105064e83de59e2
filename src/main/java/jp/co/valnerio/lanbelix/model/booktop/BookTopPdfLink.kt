package jp.co.valnerio.lanbelix.model.booktop

/**
 * ブックトップpdfリンク
 *
 * @property name 表示名
 * @property url URL
 */
data class BookTopPdfLink(val name: String, val url: String)
