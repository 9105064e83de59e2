/*
 * Maps an index to a BookTopPdfLink from parallel name and url lists, using an empty string
 * wherever a list is shorter, so index 2 with two names gets an empty name.
 */
package booktop2

import jp.co.valnerio.lanbelix.model.booktop.BookTopPdfLink
import java.util.function.IntFunction

class PdfLinkFactory(private val nameList: List<String>, private val urlList: List<String>) :
    IntFunction<BookTopPdfLink> {
    override fun apply(i: Int): BookTopPdfLink {
        val name = if (i < nameList.size) nameList[i] else ""
        val url = if (i < urlList.size) urlList[i] else ""
        return BookTopPdfLink(name, url)
    }
}
