/*
 * Opens the course unit list screen for a favorited item by passing it a course page URL. The
 * URL's query carries a fixed p_0, the stored participation id, the converted SKU id and a
 * favorites feature flag.
 */
package app.course

import android.content.Intent
import android.net.Uri
import app.common.AppHelpers
import app.permission3.RepositoryProvider
import jp.co.valnerio.lanbelix.domain.entity.convertAlcSkuId
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore.DataKeys
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseFavoriteActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseUnitListActivity

internal class FavoriteOpenAction(private val activity: CourseFavoriteActivity) : (String) -> Unit {
    override fun invoke(alcSkuId: String) {
        val intent = Intent(activity, CourseUnitListActivity::class.java)
        // A missing participation id becomes an empty value, so p_1 is still appended.
        val id = RepositoryProvider.from(activity).getRepository().kvStore.getString(DataKeys.CourseParticipateId, "")
        // The converted id, not the raw alcSkuId, goes into the p_2 query value.
        val skuId = convertAlcSkuId(alcSkuId, true)
        val url = AppHelpers.getAppCourseUrl("course_unit_list.html")
        // buildUpon percent-encodes each appended value, so ids with reserved characters stay
        // intact in the query.
        val uri = Uri.parse(url)
            .buildUpon()
            .appendQueryParameter("p_0", "2")
            .appendQueryParameter("p_1", id)
            .appendQueryParameter("p_2", skuId)
            .appendQueryParameter("features", "favorites")
            .toString()
        // The URL travels as a string extra rather than as the intent's data Uri.
        intent.putExtra("htmlUrl", uri)
        activity.startActivity(intent)
    }
}
