package app.course

import android.content.Intent
import jp.co.valnerio.lanbelix.viewcontroller.course.CoursePdfActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.SelbeRoActivity
import jp.co.valnerio.lanbelix.viewcontroller2.booktop.ToBBookTopViewControllerV2

/**
 * Index 0 opens the book top and 1 launches the PDF screen. Index 2, 3 and any other value return
 * the activity's view-model factory, store and creation extras.
 */
class SelbeRoNavigationAction(
    private val activity: SelbeRoActivity,
    private val index: Int
) : Function0<Any> {
    override fun invoke(): Any {
        when (index) {
            0 -> {
                activity.run {
                    val intent = Intent(this, ToBBookTopViewControllerV2::class.java)
                    intent.putExtra("selectedAlcSkuId", selectedSkuId)
                    startActivity(intent)
                }
            }

            1 -> {
                activity.run {
                    val intent = Intent(this, CoursePdfActivity::class.java)
                    launchWithExtras(intent, requestForSelbeRoLauncher)
                }
            }

            2 -> {
                return activity.defaultViewModelProviderFactory
            }

            3 -> {
                return activity.viewModelStore
            }

            else -> {
                return activity.defaultViewModelCreationExtras
            }
        }

        // Only the two navigation branches reach this point.
        return Unit
    }

}
