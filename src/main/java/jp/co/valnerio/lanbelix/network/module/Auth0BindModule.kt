/*
 * Binds the two Auth0 download interfaces to their implementations in the singleton component, so
 * injecting either interface yields its Impl class.
 */
package jp.co.valnerio.lanbelix.network.module

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import jp.co.valnerio.lanbelix.network.request.auth.DownloadLoginWebAuthInfoForAuth0
import jp.co.valnerio.lanbelix.network.request.auth.DownloadLoginWebAuthInfoForAuth0Impl
import jp.co.valnerio.lanbelix.network.request.auth.DownloadUserProfileForAuth0
import jp.co.valnerio.lanbelix.network.request.auth.DownloadUserProfileForAuth0Impl

@Module
@InstallIn(SingletonComponent::class)
abstract class Auth0BindModule {
    @Binds
    abstract fun bindDownloadLoginWebAuthInfoForAuth0(downloadLoginWebAuthInfoForAuth0Impl: DownloadLoginWebAuthInfoForAuth0Impl): DownloadLoginWebAuthInfoForAuth0

    @Binds
    abstract fun bindDownloadUserProfileForAuth0(downloadUserProfileForAuth0Impl: DownloadUserProfileForAuth0Impl): DownloadUserProfileForAuth0
}
