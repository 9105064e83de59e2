/*
 * Builds the Retrofit service proxies for coupons, the key-value store, unlimited users and
 * subscription trials from the one Retrofit qualified RetrofitForLanbelixApiV2WithSimple. These
 * providers carry no scope, so each injection calls retrofit.create again.
 */
package jp.co.valnerio.lanbelix.network.module

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import jp.co.valnerio.lanbelix.network.request.coupon.CouponService
import jp.co.valnerio.lanbelix.network.request.kvstore.KvStoreService
import jp.co.valnerio.lanbelix.network.request.subscription.SubscriptionTrialService
import jp.co.valnerio.lanbelix.network.request.unlimited.UnlimitedUserService
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object LanbelixApiV2Module {

    /**
     * The qualifier picks which Retrofit is used; without it, Dagger would look for an unqualified
     * Retrofit binding.
     */
    @Provides
    fun provideCouponService(
        @RetrofitForLanbelixApiV2WithSimple retrofit: Retrofit
    ): CouponService =
        retrofit.create(CouponService::class.java)

    /**
     * The block body here behaves the same as the expression bodies of the other providers.
     */
    @Provides
    fun provideKvStoreService(
        @RetrofitForLanbelixApiV2WithSimple retrofit: Retrofit
    ): KvStoreService {
        return retrofit.create(KvStoreService::class.java)
    }

    @Provides
    fun provideUnlimitedUserService(
        @RetrofitForLanbelixApiV2WithSimple retrofit: Retrofit
    ): UnlimitedUserService =
        retrofit.create(UnlimitedUserService::class.java)

    @Provides
    fun provideSubscriptionTrialService(
        @RetrofitForLanbelixApiV2WithSimple retrofit: Retrofit
    ): SubscriptionTrialService {
        return retrofit.create(SubscriptionTrialService::class.java)
    }
}
