package app.binding

import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.switchmaterial.SwitchMaterial
import androidx.viewbinding.ViewBinding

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
    override fun getRoot(): ScrollView = rootView
}
