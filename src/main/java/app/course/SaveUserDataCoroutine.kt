package app.course

import app.usecase.SaveUserDataUseCaseImpl
import jp.co.valnerio.lanbelix.domain.entity.CourseData

class SaveUserDataCoroutine(
    private val bridge: CourseJsBridge,
    private val courseJson: String
) {
    suspend fun run() {
        val useCase = bridge.saveUserDataUseCase as SaveUserDataUseCaseImpl
        val courseData = useCase.moshi.adapter(CourseData::class.java).fromJson(courseJson)
        useCase.saveUserData(
            accessToken = courseData?.accessToken,
            refreshToken = courseData?.refreshToken,
            userId = courseData?.userId,
            userName = courseData?.userName,
            email = courseData?.email,
        )
    }
}
