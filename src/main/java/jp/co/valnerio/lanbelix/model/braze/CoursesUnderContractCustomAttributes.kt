package jp.co.valnerio.lanbelix.model.braze

import com.braze.Braze

/**
 * 契約中単科Braze Extension
 *
 * @property braze Brazeインスタンス
 * @property courseList コース配列
 */
data class CoursesUnderContractCustomAttributes(val braze: Braze, val courseList: List<String>) {
    /**
     * This array is copied once at construction; later changes to courseList are not sent.
     */
    val courses: Array<String?> = courseList.toTypedArray()

    /**
     * 契約中単科カスタム作業属性設定
     *
     * @return 成功:true 失敗:false
     */
    fun setCustomAttribute(): Boolean {
        // Returns false without a current user.
        if (braze.currentUser == null) {
            return false
        }
        return braze.currentUser!!
            .setCustomAttributeArray("lanbelix_courses_under_contract", courses)
    }
}
