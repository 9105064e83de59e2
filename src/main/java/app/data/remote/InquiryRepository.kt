package app.data.remote

import java.io.File
import jp.co.valnerio.lanbelix.network.request.InquiryRemote
import jp.co.valnerio.lanbelix.network.request.InquiryRequestDataModel
import jp.co.valnerio.lanbelix.network.response.InquiryResponse
import jp.co.valnerio.lanbelix.network.response.InquiryResponseAPI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Response

/**
 * The support (ticket) API: the attachment upload and the ticket itself. One instance is shared
 * through [instance].
 */
class InquiryRepository(@JvmField val remote: InquiryRemote) {

    /** Sends the file's bytes under its own name; the reply carries the upload token. */
    suspend fun uploadFile(file: File): Response<InquiryResponse> = withContext(Dispatchers.IO) {
        remote.uploadImage(file.name, AUTHORIZATION, file.asRequestBody("application/binary".toMediaType()))
    }

    suspend fun sendSupportRequest(authorization: String, request: InquiryRequestDataModel): Response<InquiryResponseAPI> =
        withContext(Dispatchers.IO) { remote.sendInquiry(authorization, request) }

    companion object {
        @JvmField
        var instance: InquiryRepository? = null

        /** The support API's Basic header, from the credentials setting: the uploads and the ticket (SendInquiryCoroutine) send it. */
        internal val AUTHORIZATION get() = "Basic " + java.util.Base64.getEncoder()
            .encodeToString(app.model.AppConfig.supportCredentials.toByteArray())
    }
}
