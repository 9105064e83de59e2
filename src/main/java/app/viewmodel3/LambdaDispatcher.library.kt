/*
 * A zero-argument function object whose invoke switches on kind and casts target to the type that
 * kind expects, so a mismatched pair fails with ClassCastException at the cast. Most kinds do one
 * lookup or construction and return it. Kind 4 hands each observed scope's changed values to that
 * scope's callback, kind 25 hashes a map, and kind 26 builds and wires a NavController for a
 * NavHostFragment. Kinds 10, 12, 13, 17 and 18, and any value outside 0–26, reach the else branch
 * and throw IllegalStateException naming the kind.
 */
package app.viewmodel3

import analytics.events.BaseViewModel
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.NavHostFragment
import app.audio.playback.AudioPlayerFragment
import app.dispatch2.ComposeLayoutFactory
import app.errortypes.ErrorTypeFactory
import app.errortypes.ErrorTypeKind
import app.permission2.PermissionRequestAction
import app.permission3.DialogResult
import app.quiz.ErrorDialogHandler
import appcontext.AppContextHolder
import booktop.BookTopSupplier
import booktop.ScreenLambda
import bounds.LazyBoundsHolder
import callables.FunctionDescriptor
import com.google.android.gms.internal.measurement.H1_2
import declarations.Declaration
import app.descriptors.NameResolver
import deserialized.ClassContext
import deserialized.ClassLoaderState
import deserialized.NavGraphHolder
import flows.ResultFactory
import functions.Function0
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseBookListActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.CoursePdfActivity
import kotlin.jvm.internal.Lambda
import lookup.ButtonDefaults
import lookup.MemberNamesHolder
import navigation.NavController
import navigation.NavGraphProvider
import navigation.NavRouteOptions
import navigators.DialogDestinationNavigator
import navigators.FragmentDestinationNavigator
import observers.ObservedScope
import observers.StateObserver
import popup.PopupLayout
import protos.PropertyProto
import providers.SavedStateProviderLambda
import wd.DescriptorHolder
import wd.TypeAliasDescriptor
import wd.TypeAliasWrapper
import wd.TypeParameterDescriptor
import wd.TypeParameterRef
import wd.TypeParameterWrapper
import wd.TypeProjection
import wd.TypeSubstitutor
import wd.ValueParameterDescriptor
import wd.ValueParameterWrapper
import types.SupertypeHolder
import types.SupertypeList
import types.TypeOps
import types.TypeWrapper
import utilities.CollectionUtils
import utilities.CollectionUtils3
import utilities.CollectionUtils5
import utilities.EmptyList

/*
 * LambdaDispatcher's other kinds, kept unchanged and out of the build. R8 merged into it lambdas of
 * libraries (kotlin-reflect's descriptors and deserialization, Compose's saveable holder, snapshot
 * observer, popup and layout-node factory, Navigation's NavHostFragment and graph inflation,
 * fragment-ktx's view-model owner lazy, an annotation hash), which the app takes from the published
 * libraries; and kind 24 (a Context lambda through an unknown helper) that no file of the tree builds.
 * The app's own kinds stay in LambdaDispatcher.kt.
 */
class LambdaDispatcherLibraryKinds(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        when (kind) {
            // Kind 0 rejects a null value with IllegalArgumentException before saving, and
            // otherwise returns whatever saver.save produces for the binding and its value.
            0 -> {
                val binding = target as AudioSettingSpeedBinding
                val saver = binding.saver
                val value = binding.value
                if (value == null) {
                    throw IllegalArgumentException("Value should be initialized")
                }
                return saver.save(binding, value)
            }

            1 -> {
                val holder = target as MemberNamesHolder
                val context = holder.owner as ClassContext
                val member = context.resolverContext
                val runtime = context.typeConstructor
                // The HashSet keeps a name once even when several supertypes, or a supertype and
                // the class itself, declare it. From supertypes only FunctionDescriptor and
                // NameResolver members count. The class's own function and property names are
                // looked up in the resolver's name table by nameIndex.
                val set = HashSet<Any?>()
                for (fragment in runtime.getSupertypes()) {
                    for (member2 in com.bumptech.glide.d_2.y(fragment.getMemberScope(), null, 3) as Collection<Declaration>) {
                        if ((member2 is FunctionDescriptor) || (member2 is NameResolver)) {
                            set.add(member2.name)
                        }
                    }
                }
                val proto = context.classProto
                for (func in proto.functionList) {
                    val task = member.nameTable
                    set.add(ButtonDefaults.getName(task, func.nameIndex))
                }
                val iterator3 = proto.propertyList.iterator()
                while (iterator3.hasNext()) {
                    val binding = member.nameTable
                    set.add(ButtonDefaults.getName(binding, (iterator3.next() as PropertyProto).nameIndex))
                }
                return CollectionUtils.plus(set, set)
            }

            2 -> {
                val loaderState = target as ClassLoaderState
                val functionObject = loaderState.optionalNames()
                // Kind 2 returns null as soon as optionalNames() is null, without reading the
                // declared names. Otherwise the declared names, the keys of members.byName and the
                // optional names are joined in that order through CollectionUtils.plus.
                if (functionObject == null) {
                    return null
                }
                val className = loaderState.declaredNames()
                val taskMap = loaderState.members
                return CollectionUtils.plus(CollectionUtils.plus(className, taskMap.byName.keys), functionObject)
            }

            3 -> {
                val typeAlias = target as NavGraphHolder
                val resolver = typeAlias.resolverContext
                val module = resolver.components
                // Kind 3 loads the names stored under the holder's key against its name table and
                // returns them as a set, so repeated names collapse.
                return CollectionUtils3.toSet(
                    module.loader.loadNames(
                        typeAlias.key,
                        resolver.nameTable
                    )
                )
            }

            4 -> {
                // Kind 4 repeats until StateObserver.takePendingChanges returns false, so changes
                // recorded during a pass get a further pass. The lock is on scopes. A pass that
                // finds isNotifying already set does nothing. The finally block clears the flag
                // even when a callback throws.
                do {
                    val frame = target as StateObserver
                    synchronized(frame.scopes) {
                        if (!frame.isNotifying) {
                            frame.isNotifying = true
                            try {
                                val scopes = frame.scopes
                                val size = scopes.size
                                if (size > 0) {
                                    val content = scopes.content
                                    var index = 0
                                    do {
                                        // Each of the first size scopes is visited in order. Its
                                        // callback gets every used element, and its changed values
                                        // are cleared afterwards whether or not any were found.
                                        val scope = content[index] as ObservedScope
                                        val changed = scope.changedValues
                                        val elements = changed.elements
                                        val metadata = changed.metadata
                                        // With a metadata array of zero or one words, lastGroup is
                                        // negative, so the scan is skipped and the values go
                                        // straight to the clear.
                                        val lastGroup = metadata.size - 2
                                        if (lastGroup >= 0) {
                                            var group = 0
                                            while (true) {
                                                var word = metadata[group]
                                                // Each metadata word covers eight slots; a clear high bit marks a used slot
                                                if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                                    // The test above equals the mask only when every
                                                    // byte has its high bit set and its low bit clear,
                                                    // as 0x80 does, and such a word is passed over
                                                    // whole. slotCount is 8 before lastGroup, because
                                                    // (group - lastGroup).inv() is then non-negative. It
                                                    // is 7 at lastGroup, where 0.inv() is -1. Example:
                                                    // with lastGroup 2, groups 0 and 1 scan 8 slots and
                                                    // group 2 scans 7.
                                                    val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                                                    for (slot in 0 until slotCount) {
                                                        // Slots are read from the low byte upward. A byte
                                                        // under 128 marks a used slot whose element sits at
                                                        // group * 8 + slot, and the shift by 8 brings the
                                                        // next slot's byte down.
                                                        if ((word and 0xffL) < 128L) {
                                                            val element = elements[(group shl 3) + slot]
                                                            scope.onValueChanged.invoke(element)
                                                        }
                                                        word = word shr 8
                                                    }
                                                    // When the last group is scanned, its 7-slot count
                                                    // ends the loop here. When its word is passed over,
                                                    // the group == lastGroup check ends the loop
                                                    // instead.
                                                    if (slotCount != 8) {
                                                        break
                                                    }
                                                }
                                                if (group == lastGroup) {
                                                    break
                                                }
                                                group++
                                            }
                                        }
                                        changed.clear()
                                        index++
                                    } while (index < size)
                                }
                            } finally {
                                frame.isNotifying = false
                            }
                        }
                    }
                } while (StateObserver.takePendingChanges(target as StateObserver))
                return Unit
            }

            5 -> {
                val outer = target as PopupLayout
                val popupLayout = PopupLayout.getParentCoordinates(outer)
                // Kind 5 is true only when the parent coordinates exist, are attached and
                // popupContentSize is set. && stops at the first false, so isAttached is never
                // called on null.
                return (popupLayout != null && popupLayout.isAttached()) &&
                    outer.popupContentSize != null
            }

            6 -> {
                val types = (target as SupertypeHolder).computeSupertypes()
                return SupertypeList(types)
            }

            7 -> {
                val expansion = (target as TypeWrapper).type
                return TypeOps.expand(expansion)
            }

            8 -> {
                val type = (target as H1_2).toString()
                // Kind 8 builds an error type of kind CANNOT_COMPUTE_ERASED_BOUND that carries the
                // text of target's toString().
                return ErrorTypeFactory.createErrorTypeForKind(ErrorTypeKind.CANNOT_COMPUTE_ERASED_BOUND, type)
            }

            9 -> {
                val bounds = (target as LazyBoundsHolder).boundsSupplier
                var list: List<*>? = null
                // Kind 9 returns null when no bounds supplier is set. Otherwise it returns the
                // supplier's result cast to List, and the cast throws for any other result.
                if (bounds != null) {
                    list = bounds.invoke() as List<*>
                }
                return list
            }

            11 -> {
                // Kind 11 runs another LambdaDispatcher and requires its result to be a
                // ViewModelStoreOwner.
                return (target as LambdaDispatcher).invoke() as ViewModelStoreOwner
            }

            14 -> {
                val controller = target as NavController
                return NavGraphProvider(controller.context, controller.navigatorProvider)
            }

            15 -> {
                val route = target as String
                return NavRouteOptions(route, null, null)
            }

            16 -> {
                return (target as ComposeLayoutFactory).invoke()
            }

            19 -> {
                val descriptor = (target as DescriptorHolder).getDescriptor()
                return TypeSubstitutor.create(descriptor)
            }

            20 -> return TypeAliasWrapper(target as TypeAliasDescriptor)
            21 -> return ValueParameterWrapper(target as ValueParameterDescriptor)
            22 -> return TypeParameterWrapper(target as TypeParameterDescriptor)
            23 -> {
                val parameter = (target as TypeParameterRef).descriptor
                val items = parameter.upperBounds
                // The list is presized with CollectionUtils5.collectionSizeOrDefault(items, 10).
                // Each upper bound is wrapped, in order, in a TypeProjection with a null second
                // argument.
                val list = ArrayList<TypeProjection>(CollectionUtils5.collectionSizeOrDefault(items, 10))
                for (item in items) {
                    list.add(TypeProjection(item, null))
                }
                return list
            }

            24 -> {
                var owner = AppContextHolder.obtain(target as Context)
                return owner
            }

            25 -> {
                // Sum of entry hashes, using content hashes for array values
                val map = target as Map<String, Any>
                // The result adds one term per entry, so entry order does not change it, Int
                // overflow wraps, and an empty map gives 0. Example: for {"a" to 1}, 97 * 127 =
                // 12319, and XOR 1 gives 12318. Arrays with equal contents add equal terms. A null
                // key stops at key!!.
                var sum = 0
                for (entry in map.entries) {
                    val key = entry.key
                    val value = entry.value
                    val valueHash = when (value) {
                        is BooleanArray -> value.contentHashCode()
                        is CharArray -> value.contentHashCode()
                        is ByteArray -> value.contentHashCode()
                        is ShortArray -> value.contentHashCode()
                        is IntArray -> value.contentHashCode()
                        is FloatArray -> value.contentHashCode()
                        is LongArray -> value.contentHashCode()
                        is DoubleArray -> value.contentHashCode()
                        is Array<*> -> java.util.Arrays.hashCode(value)
                        else -> value.hashCode()
                    }
                    sum += (key!!.hashCode() * 127) xor valueHash
                }
                return sum
            }

            26 -> {
                val fragment = target as NavHostFragment
                val context = fragment.getContext()
                // Kind 26 needs the fragment attached: with no context it throws before anything
                // is created.
                if (context == null) {
                    throw IllegalStateException("NavController cannot be created before the fragment is attached")
                }
                val output = NavController(context)
                output.setLifecycleOwner(fragment)
                output.setViewModelStore(fragment.getViewModelStore())
                val requireContext = fragment.requireContext()
                val childFragmentManager = fragment.getChildFragmentManager()
                val dialogListener = DialogDestinationNavigator(requireContext, childFragmentManager)
                // The dialog navigator is added first, then the fragment navigator. The fragment
                // navigator uses the fragment's own id as its container, or
                // nav_host_fragment_container when that id is 0 or -1.
                val listeners = output.navigatorProvider
                listeners.addNavigator(dialogListener)
                val ownerId = fragment.requireContext()
                val fragmentManager = fragment.getChildFragmentManager()
                val id = fragment.getId()
                val finalId = if (id == 0 || id == -1) {
                    androidx.navigation.fragment.R.id.nav_host_fragment_container
                } else {
                    id
                }
                listeners.addNavigator(FragmentDestinationNavigator(ownerId, fragmentManager, finalId))
                val ownerState = fragment.getSavedStateRegistry()
                // Saved controller state is read before the provider under the same key is
                // registered. Any restored bundle reaches output before setGraph runs, and the
                // provider then supplies this state on the next save.
                val existingBundle = ownerState.consumeRestoredStateForKey("android-support-nav:fragment:navControllerState")
                if (existingBundle != null) {
                    output.restoreState(existingBundle)
                }
                val ownerState2 = fragment.getSavedStateRegistry()
                val providerFactory = SavedStateProviderLambda(output, 3)
                ownerState2.registerSavedStateProvider("android-support-nav:fragment:navControllerState", providerFactory)
                val ownerState3 = fragment.getSavedStateRegistry()
                // A restored graph id is written to fragment.c before the provider for that key is
                // registered, so the graph choice below sees it.
                val bundle = ownerState3.consumeRestoredStateForKey("android-support-nav:fragment:graphId")
                if (bundle != null) {
                    fragment.c = bundle.getInt("android-support-nav:fragment:graphId")
                }
                val ownerState4 = fragment.getSavedStateRegistry()
                val providerFactory3 = SavedStateProviderLambda(fragment, 4)
                ownerState4.registerSavedStateProvider("android-support-nav:fragment:graphId", providerFactory3)
                val graphId = fragment.c
                val provider = output.graphProvider
                // A nonzero fragment.c is inflated with null start arguments. Otherwise the graph
                // id and start arguments come from the fragment's arguments, and no graph is set
                // when that id is 0 or there are no arguments. Example: fragment.c 0 with an
                // argument graphId of 5 inflates graph 5 with its start arguments.
                if (graphId != 0) {
                    // set direct graph
                    output.setGraph((provider.value as NavGraphProvider).inflate(graphId), null)
                } else {
                    // graph id and start destination arguments from the fragment arguments
                    val args = fragment.getArguments()
                    val startId = args?.getInt("android-support-nav:fragment:graphId") ?: 0
                    var start = args?.getBundle("android-support-nav:fragment:startDestinationArgs")
                    if (startId != 0) {
                        output.setGraph((provider.value as NavGraphProvider).inflate(startId), start)
                    }
                }
                return output
            }

            else -> throw IllegalStateException("Unknown kind: $kind")
        }
    }
}
