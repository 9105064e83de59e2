/*
 * Supplies one of two view-model factories through shared zero-argument instances: kind 0 returns
 * ProfileViewModel.FACTORY, and any other kind returns ProfileViewModel2.FACTORY.
 */
package app.profile

import kotlin.jvm.internal.Lambda

class StateSupplierLambda(arity: Int, private val kind: Int) : Lambda<Any?>(arity), Function0<Any?> {


	override fun invoke(): Any = if(kind == 0)
			ProfileViewModel.FACTORY else
			ProfileViewModel2.FACTORY


	companion object {
		@kotlin.jvm.JvmField
		val PROFILE_STATE: StateSupplierLambda = StateSupplierLambda(0,0)
		@kotlin.jvm.JvmField
		val SCREEN_STATE: StateSupplierLambda = StateSupplierLambda(0,1)
	}

}
