package jp.co.valnerio.lanbelix.model.braze

import com.braze.Braze

/**
 * コーストップ表示名Braze Extension
 *
 * @property braze Brazeインスタンス
 * @property courseName コース名
 */
data class SelbeRoDisplayNameCustomAttributes(val braze: Braze, val courseName: String) {
    /**
     * コーストップ表示名カスタム作業属性設定
     *
     * @return 成功:true 失敗:false
     */
    fun setCustomAttribute(): Boolean {
        // The key is fixed, so each call replaces the previous name; false without a current user.
        return if (braze.currentUser == null) {
            false
        } else braze.currentUser!!.setCustomAttribute("lanbelix_course_top_display_name", courseName)
    }
}
