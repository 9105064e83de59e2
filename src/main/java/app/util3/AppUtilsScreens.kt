package app.util3

import android.content.Intent
import booktop.BookTopCallback as BookCallback
import booktop.BookTopFragment
import jp.co.valnerio.lanbelix.domain.entity.display.CourseType
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity
import app.selbero.SelbeRoFragment


// The screens' members of AppUtils: the purchase-or-show check of the book top and the quiz template
// launch of the TOEIC screen (SelbeRoFragment calls it as AppUtils.startQuiz). They stand apart, out of
// the build, until the screens they take (BookTopFragment, SelbeRoFragment) compile. The walkthrough's
// lowered Compose bodies stand in AppUtilsScreens.lowered.kt, Material 3's internal one in
// AppUtilsScreens.library.kt.
abstract class AppUtilsScreens {
    companion object {
        @JvmStatic
        fun purchaseOrShowContent(
            fragment: BookTopFragment,
            alcSkuId: String,
            onBookSelected: BookCallback,
            onDownload: BookCallback
        ) {
            // Without a main display there is nothing to buy or show, so nothing happens.
            val bottomSheetData = fragment.mainDisplay ?: return
            val show = BookContentShow(fragment, bottomSheetData, onDownload, onBookSelected)

            // The display is captured in show before this check. A fragment that is no longer
            // added does nothing at all.
            if (!fragment.isAdded) return

            // 購入処理（課金）
            if (!bottomSheetData.book.isPurchased && bottomSheetData.type == SubscriptionType.FREE.rawValue && bottomSheetData.book.info.hasPayedContents
            ) {
                if (!fragment.isAdded) return
                // A detached context stops the purchase silently.
                val context = fragment.context ?: return
                // This branch runs only for an unpurchased book whose display type is FREE's raw
                // value and which has paid contents. show is handed on, so the content can appear
                // after purchase.
                BookPurchase.purchase(
                    context,
                    bottomSheetData,
                    BookPurchaseResult(onDownload, bottomSheetData, show)
                )
            } else {
                // 購入済み、または課金対象外の場合
                show.invoke()
            }
        }

        @JvmStatic
        fun startQuiz(
            fragment: SelbeRoFragment,
            courseType: CourseType,
            examTemplateId: String
        ) {
            val intent = Intent(fragment.activity, QuizActivity::class.java)
            // formats always holds exactly one id.
            val format = arrayOf(examTemplateId)
            intent.apply {
                putExtra("method", "setQuizTypeTemplate")
                putExtra("courseType", courseType)
                putExtra("formats", format)
            }
            fragment.requestQuizLauncher.launch(intent)
        }
    }
}
