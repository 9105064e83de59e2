/*
 * Maps each v2 request interface to its Impl class in the singleton component; the interfaces
 * cover coupons, an API test, the user key-value store, unlimited-user login and subscription
 * trials. Each @Binds method takes only the implementation and returns the interface, so Hilt
 * builds the Impl whenever the interface is injected. A second binding for the same interface
 * would fail graph validation at compile time.
 */
package jp.co.valnerio.lanbelix.network.module

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import jp.co.valnerio.lanbelix.network.request.coupon.GetCouponRequest
import jp.co.valnerio.lanbelix.network.request.coupon.GetCouponRequestImpl
import jp.co.valnerio.lanbelix.network.request.coupon.PatchCouponRequest
import jp.co.valnerio.lanbelix.network.request.coupon.PatchCouponRequestImpl
import jp.co.valnerio.lanbelix.network.request.coupon.PostCouponRequest
import jp.co.valnerio.lanbelix.network.request.coupon.PostCouponRequestImpl
import jp.co.valnerio.lanbelix.network.request.kvstore.GetUserKvStoreRequest
import jp.co.valnerio.lanbelix.network.request.kvstore.GetUserKvStoreRequestImpl
import jp.co.valnerio.lanbelix.network.request.kvstore.PostUserKvStoreRequest
import jp.co.valnerio.lanbelix.network.request.kvstore.PostUserKvStoreRequestImpl
import jp.co.valnerio.lanbelix.network.request.subscription.PostStartSubscriptionTrialRequest
import jp.co.valnerio.lanbelix.network.request.subscription.PostStartSubscriptionTrialRequestImpl
import jp.co.valnerio.lanbelix.network.request.test.GetApiTestRequest
import jp.co.valnerio.lanbelix.network.request.test.GetApiTestRequestImpl
import jp.co.valnerio.lanbelix.network.request.unlimited.PostUnlimitedUserLoginRequest
import jp.co.valnerio.lanbelix.network.request.unlimited.PostUnlimitedUserLoginRequestImpl

@Module
@InstallIn(SingletonComponent::class)
internal abstract class LanbelixApiV2BindModule {
    /**
     * The post, get and patch coupon requests are bound separately, so each can be injected on its
     * own.
     */
    @Binds
    abstract fun bindPostCouponRequest(impl: PostCouponRequestImpl): PostCouponRequest

    @Binds
    abstract fun bindGetCouponRequest(impl: GetCouponRequestImpl): GetCouponRequest

    @Binds
    abstract fun bindPatchCouponRequest(impl: PatchCouponRequestImpl): PatchCouponRequest

    /**
     * GetApiTestRequest is bound in the same component as the other requests, so it can be
     * injected wherever they can.
     */
    @Binds
    abstract fun bindGetApiTestRequest(impl: GetApiTestRequestImpl): GetApiTestRequest

    /**
     * The get and post requests for the user key-value store bind to separate implementations.
     */
    @Binds
    abstract fun bindGetUserKvStoreRequest(impl: GetUserKvStoreRequestImpl): GetUserKvStoreRequest

    @Binds
    abstract fun bindPostUserKvStoreRequest(impl: PostUserKvStoreRequestImpl): PostUserKvStoreRequest

    /**
     * Injecting PostUnlimitedUserLoginRequest yields PostUnlimitedUserLoginRequestImpl.
     */
    @Binds
    abstract fun bindPostUnlimitedUserLoginRequest(impl: PostUnlimitedUserLoginRequestImpl): PostUnlimitedUserLoginRequest

    @Binds
    abstract fun bindPostStartSubscriptionTrialRequest(impl: PostStartSubscriptionTrialRequestImpl): PostStartSubscriptionTrialRequest
}
