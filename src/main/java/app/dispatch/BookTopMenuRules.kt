package app.dispatch

import app.book.list.BookTopMenuType
import jp.co.valnerio.lanbelix.domain.entity.display.BookTopMainDisplayEntity
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType

/**
 * The book top tiles' rules (DispatchRunnable kind 1): a tile shows when the book has that content,
 * and a content tile is locked for an unpurchased FREE-type book with paid contents (the condition
 * AppUtilsScreens.purchaseOrShowContent sends to the purchase). The quiz and read tiles stay open: their tabs give an
 * unpaid user the book's free questions and pages and offer the rest (BookTopQuizEvent / BookTopPageEvent.PurchaseOffer).
 */
object BookTopMenuRules {
    fun isVisible(menuType: BookTopMenuType, entity: BookTopMainDisplayEntity): Boolean {
        val info = entity.book.info
        return when (menuType) {
            BookTopMenuType.AUDIO, BookTopMenuType.RECORD -> info.hasListen
            BookTopMenuType.READ -> info.hasRead
            BookTopMenuType.QUIZ -> info.hasQuiz
            BookTopMenuType.MARK_SHEET -> info.hasMarkSheet == true
            BookTopMenuType.PRIVILEGE -> !info.pdfLinkUrls.isNullOrEmpty()
            BookTopMenuType.APPLY_CODE -> info.hasCode == true
            BookTopMenuType.INFORMATION -> true
        }
    }

    fun isEnabled(menuType: BookTopMenuType, entity: BookTopMainDisplayEntity): Boolean {
        val locked = entity.type == SubscriptionType.FREE.rawValue && !entity.book.isPurchased &&
                entity.book.info.hasPayedContents
        return when (menuType) {
            BookTopMenuType.INFORMATION, BookTopMenuType.APPLY_CODE, BookTopMenuType.QUIZ, BookTopMenuType.READ -> true
            else -> !locked
        }
    }
}
