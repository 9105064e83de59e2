/*
 * Gives the my-page tab typed access to its views in two ways. The constructor fields are supplied
 * by whoever builds the binding, and the getters below search the root ScrollView by id each time
 * they are read. The fields are public Java fields through @JvmField, so Java callers read them
 * without getters.
 */
package app.binding

import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.switchmaterial.SwitchMaterial
import androidx.viewbinding.ViewBinding
import jp.co.valnerio.lanbelix.R

/** The views of the my-page tab (layout my_page) that MyPageFragment binds. */
class MyPageBinding(
    @JvmField val rootView: ScrollView,
    @JvmField val activityTypeView: TextView,
    @JvmField val appStoreDescriptionMaterialCardView: MaterialCardView,
    @JvmField val btnBackupAndRestoreMaterialCardView: MaterialCardView,
    @JvmField val btnBagdeImageView: ImageView,
    @JvmField val btnConsultMaterialCardView: MaterialCardView,
    @JvmField val btnContactUsMaterialCardView: MaterialCardView,
    @JvmField val btnEmailMaterialCardView: MaterialCardView,
    @JvmField val btnFaqMaterialCardView: MaterialCardView,
    @JvmField val btnMyTripMaterialCardView: TextView,
    @JvmField val btnMyTripMaterialCardView2: MaterialCardView,
    @JvmField val btnNoticeMaterialCardView: MaterialCardView,
    @JvmField val btnPasswordMaterialCardView: MaterialCardView,
    @JvmField val btnPushNotificationSwitchMaterialCardView: SwitchMaterial,
    @JvmField val btnSchoolInfoMaterialCardView: MaterialCardView,
    @JvmField val btnTermsMaterialCardView: MaterialCardView,
    @JvmField val editLearnTimeMaterialButton: MaterialButton,
    @JvmField val exportDescriptionMaterialCardView: MaterialCardView,
    @JvmField val studyTimeTextView: TextView,
    @JvmField val subscriptionRateMaterialCardView: MaterialCardView,
    @JvmField val switchMaterialCardView: MaterialCardView,
    @JvmField val phoneNumberTextView: TextView,
    @JvmField val superviseDescriptionMaterialCardView: MaterialCardView,
) : ViewBinding {
    /**
     * Narrows the root to ScrollView, so callers get its scrolling methods without a cast.
     */
    override fun getRoot(): ScrollView = rootView

    // The settings views (PlanScreenHandler kind 6) and the cards ClickDispatcher kind 12 routes,
    // looked up in the same layout.
    val bookPeriod: TextView get() = rootView.requireViewById<TextView>(R.id.bookPeriod)
    /**
     * No result is cached: every read walks the view tree again, so code that uses a view
     * repeatedly can keep it in a local.
     */
    val appVersion: TextView get() = rootView.requireViewById<TextView>(R.id.appVersion)
    /**
     * requireViewById throws when the id is absent from the tree under rootView, so each getter
     * fails at its first read rather than when the binding is built.
     */
    val userName: TextView get() = rootView.requireViewById<TextView>(R.id.userName)
    val planName: TextView get() = rootView.requireViewById<TextView>(R.id.planName)
    val freePlanInfo: TextView get() = rootView.requireViewById<TextView>(R.id.freePlanInfo)
    /**
     * The type argument is unchecked inside requireViewById and the cast happens here, so a view
     * of another class under this id throws ClassCastException on read.
     */
    val settingSwitch: SwitchMaterial get() = rootView.requireViewById<SwitchMaterial>(R.id.settingSwitch)
    val appVersionCard: MaterialCardView get() = rootView.requireViewById<MaterialCardView>(R.id.appVersionCard)
    val userNameCard: MaterialCardView get() = rootView.requireViewById<MaterialCardView>(R.id.userNameCard)
    val studyPerDayCard: MaterialCardView get() = rootView.requireViewById<MaterialCardView>(R.id.studyPerDayCard)
    val studyPerDayDetailCard: MaterialCardView get() = rootView.requireViewById<MaterialCardView>(R.id.studyPerDayDetailCard)
    val studyReminderCard: MaterialCardView get() = rootView.requireViewById<MaterialCardView>(R.id.studyReminderCard)
    /**
     * Each getter returns whatever view holds the id at the moment of reading, so a view replaced
     * at runtime is picked up on the next read.
     */
    val profileCard: MaterialCardView get() = rootView.requireViewById<MaterialCardView>(R.id.profileCard)
    val switchCard: MaterialCardView get() = rootView.requireViewById<MaterialCardView>(R.id.switchCard)
    val howToCard: MaterialCardView get() = rootView.requireViewById<MaterialCardView>(R.id.howToCard)
    val helpArticlesCard: MaterialCardView get() = rootView.requireViewById<MaterialCardView>(R.id.helpArticlesCard)
    val inquiryCard: MaterialCardView get() = rootView.requireViewById<MaterialCardView>(R.id.inquiryCard)
    val licenseCard: MaterialCardView get() = rootView.requireViewById<MaterialCardView>(R.id.licenseCard)
    val privacyCard: MaterialCardView get() = rootView.requireViewById<MaterialCardView>(R.id.privacyCard)
    val shadowingCard: MaterialCardView get() = rootView.requireViewById<MaterialCardView>(R.id.shadowingCard)
    val subscriptionCard: MaterialCardView get() = rootView.requireViewById<MaterialCardView>(R.id.subscriptionCard)
    val termsCard: MaterialCardView get() = rootView.requireViewById<MaterialCardView>(R.id.termsCard)
    /**
     * Like the others, a missing courseLoginCard id throws only when this getter is read, so a
     * layout without it still builds the binding.
     */
    val courseLoginCard: MaterialCardView get() = rootView.requireViewById<MaterialCardView>(R.id.courseLoginCard)
}
