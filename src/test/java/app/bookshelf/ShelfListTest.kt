package app.bookshelf

import app.bookshelf.TabScreenStart.waitFor
import app.data.BookListSource
import app.ui.screens.BookDetailData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The library shelf's list as its view models keep it (SkuActionViewModel, the base of the audio, PDF and
// purchased shelves): it loads from its book-list source, a search keeps the books whose title or author
// has every word (or whose SKU is the word), and marking a book changes it in the shown and the full list.
@RunWith(RobolectricTestRunner::class)
class ShelfListTest {
    private fun book(id: String, title: String, author: String?) =
        BookDetailData(id, title, author, null, false, false, false, false, false, false, emptyList(), emptyList(), 0L)

    @Test
    fun loadsSearchesAndMarks() {
        val source = object : BookListSource {
            override fun invoke(): Any = listOf(
                book("7024001", "Cat Tales", "J. Smith"),
                book("7024002", "Everyday Words", null),
                book("7024003", "Dog Days", "A. Smith"),
            )
        }
        val shelf = object : SkuActionViewModel(source) {}

        shelf.reset()
        waitFor { shelf.skuList.value.size == 3 }
        assertEquals(3, shelf.skuList.value.size)

        shelf.search("cat smith")
        waitFor { shelf.skuList.value.size == 1 }
        assertEquals(listOf("7024001"), shelf.skuList.value.map { it.alcSkuId })
        shelf.search("7024002")
        waitFor { shelf.skuList.value.singleOrNull()?.alcSkuId == "7024002" }
        assertEquals(listOf("7024002"), shelf.skuList.value.map { it.alcSkuId })

        shelf.addSku("7024002", null)
        waitFor { shelf.skuList.value.single().isFavorite }
        assertEquals(true, shelf.skuList.value.single().isFavorite)
        assertEquals(listOf(false, true, false), shelf.skus.map { it.isFavorite })
    }
}
