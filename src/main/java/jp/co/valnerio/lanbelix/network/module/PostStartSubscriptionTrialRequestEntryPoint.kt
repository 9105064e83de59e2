/*
 * Hilt entry point that lets code without constructor injection get a
 * PostStartSubscriptionTrialRequest from the singleton component, for example via
 * EntryPointAccessors.
 */
package jp.co.valnerio.lanbelix.network.module

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import jp.co.valnerio.lanbelix.network.request.subscription.PostStartSubscriptionTrialRequest

@EntryPoint
@InstallIn(SingletonComponent::class)
interface PostStartSubscriptionTrialRequestEntryPoint {
    fun startSubscriptionTrial(): PostStartSubscriptionTrialRequest
}
