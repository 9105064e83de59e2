/*
 * Creates the StatusService Retrofit proxy from the Retrofit qualified
 * RetrofitForLanbelixApiV2WithSimple, so status calls share that instance's base URL and client.
 */
package jp.co.valnerio.lanbelix.network.module

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import jp.co.valnerio.lanbelix.network.request.v1.status.StatusService
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object LanbelixApiV1Module {

    @Provides
    fun provideStatusService(
        @RetrofitForLanbelixApiV2WithSimple retrofit: Retrofit
    ): StatusService =
        retrofit.create(StatusService::class.java)
}
