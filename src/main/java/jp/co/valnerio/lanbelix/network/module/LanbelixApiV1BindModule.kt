/*
 * Binds GetStatusRequest to GetStatusRequestImpl in the singleton component; because the module is
 * internal, it is visible only within this Kotlin module.
 */
package jp.co.valnerio.lanbelix.network.module

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import jp.co.valnerio.lanbelix.network.request.v1.status.GetStatusRequest
import jp.co.valnerio.lanbelix.network.request.v1.status.GetStatusRequestImpl

@Module
@InstallIn(SingletonComponent::class)
internal abstract class LanbelixApiV1BindModule {
    @Binds
    abstract fun bindGetStatusRequest(getStatusRequestImpl: GetStatusRequestImpl): GetStatusRequest
}
