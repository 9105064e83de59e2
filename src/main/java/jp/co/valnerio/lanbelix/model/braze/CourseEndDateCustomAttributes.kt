package jp.co.valnerio.lanbelix.model.braze

import com.braze.Braze

/**
 * コース終了日Braze Extension
 *
 * @property braze Brazeインスタンス
 * @property courseName コース名
 * @property endDate コース終了日
 */
data class CourseEndDateCustomAttributes(
    val braze: Braze,
    val courseName: String,
    val endDate: String
) {
    /**
     * The key embeds the course name, e.g. "toeic" gives "lanbelix_toeic_end_date".
     */
    val customAttributeKey = String.format("lanbelix_%s_end_date", courseName)

    /**
     * コース終了日カスタム作業属性設定
     *
     * @return 成功:true 失敗:false
     */
    fun setCustomAttribute(): Boolean {
        // With no current user, nothing is set.
        if (braze.currentUser == null) {
            return false
        }
        return braze.currentUser!!.setCustomAttribute(customAttributeKey, endDate)
    }
}
