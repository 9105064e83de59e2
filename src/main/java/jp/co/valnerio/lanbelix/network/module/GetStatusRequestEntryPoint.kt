package jp.co.valnerio.lanbelix.network.module

import jp.co.valnerio.lanbelix.network.request.v1.status.GetStatusRequest

/**
 * Exposes the GetStatusRequest bound in LanbelixApiV1BindModule.
 */
interface GetStatusRequestEntryPoint {
    fun getStatusRequest(): GetStatusRequest
}
