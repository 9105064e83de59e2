package jp.co.valnerio.lanbelix.model.braze

import com.braze.Braze

/**
 * コーストップ表示進捗Braze Extension
 *
 * @property braze Brazeインスタンス
 * @property progress 進捗
 */
data class SelbeRoDisplayProgressCustomAttributes(val braze: Braze, val progress: Int) {
    /**
     * コーストップ表示進捗カスタム作業属性設定
     *
     * @return 成功:true 失敗:false
     */
    fun setCustomAttribute(): Boolean {
        // The key is fixed, so each call replaces the previous progress; false without a current
        // user.
        return if (braze.currentUser == null) {
            false
        } else braze.currentUser!!.setCustomAttribute("lanbelix_course_top_display_progress", progress)
    }
}
