/*
 * Decodes the page's user JSON into CourseData and passes its token, ID, name and email fields to
 * the use case.
 */
package app.course

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import userdata.SaveUserDataUseCaseImpl
import jp.co.valnerio.lanbelix.domain.entity.CourseData

class SaveUserDataCoroutine(
    private val bridge: CourseJsBridge,
    private val courseJson: String
) {
    suspend fun run() {
        // The cast requires the injected use case to be SaveUserDataUseCaseImpl; any other
        // implementation throws ClassCastException.
        val useCase = bridge.saveUserDataUseCase as SaveUserDataUseCaseImpl
        val courseData = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(CourseData::class.java).fromJson(courseJson)
        // A null decode or a missing field sends an empty string for that argument.
        useCase.saveUserData(
            accessToken = courseData?.accessToken ?: "",
            refreshToken = courseData?.refreshToken ?: "",
            userId = courseData?.userId ?: "",
            userName = courseData?.userName ?: "",
            email = courseData?.email ?: "",
        )
    }
}
