package jp.co.valnerio.lanbelix.model.braze

import com.braze.Braze

/**
 * コース開始日Braze Extension
 *
 * @property braze Brazeインスタンス
 * @property courseName コース名
 * @property startDate コース開始日
 */
data class CourseStartDateCustomAttributes(
    val braze: Braze,
    val courseName: String,
    val startDate: String
) {
    /**
     * The key embeds the course name, e.g. "toeic" gives "lanbelix_toeic_start_date".
     */
    val customAttributeKey = String.format("lanbelix_%s_start_date", courseName)

    /**
     * コース開始日カスタム作業属性設定
     *
     * @return 成功:true 失敗:false
     */
    fun setCustomAttribute(): Boolean {
        // With no current user, nothing is set.
        if (braze.currentUser == null) {
            return false
        }
        return braze.currentUser!!.setCustomAttribute(customAttributeKey, startDate)
    }
}
