package jp.co.valnerio.lanbelix.network.interceptor

/**
 * The support (inquiry) API's interceptor: the SaaS common headers of [BasicUserApiInterceptor] on
 * each request of the inquiry client (booktop.ViewModelFactory variant 26).
 */
class InquiryApiInterceptor : BasicUserApiInterceptor()
