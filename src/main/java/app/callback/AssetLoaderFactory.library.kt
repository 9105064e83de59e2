/*
 * Combines three roles in one class: it opens a raw resource as an AssetFileDescriptor and closes
 * it, builds a model loader chosen by type, and picks a MediaCodec adapter from the API level and
 * a device feature. It also wires a transport component graph from the held context. The
 * constructor used fixes type, and only build() reads it. context is read by buildDependencyGraph,
 * createAdapter and build, and buildDependencyGraph needs it set before the call.
 */
package app.callback

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import codec.FallbackAdapterFactory
import com.google.android.gms.internal.measurement.H1_2
import app.model.BookKind as DownloadKind
import di.SingletonProvider
import fileops.FileDeletion
import java.io.File
import java.io.IOException
import loaders.ContextLoader
import loaders.LoaderFactory
import loaders.LoaderRegistry
import loaders.ModelLoader
import loaders.ResourceLoader
import loaders.ResourceOpener
import mediatypes.MimeTypeUtil
import options.LoaderOptions
import paths.AppDirectories
import platform.DebugLog
import platform.DeviceInfo
import providers.IndexedFactory
import providers.PairedFactory
import scheduler.SchedulerFactory
import transport.CompositeFactory
import transport.DefaultExecutor
import transport.IndexedSupplier
import transport.TransportComponent
import uploads.InitializerFactory
import uploads.UploaderFactory


// Library internals merged into app.callback.AssetLoaderFactory: Glide's AssetFileDescriptor resource
// opener and model-loader factory, the datatransport component graph, Media3's MediaCodec adapter
// factory. Moved here unchanged; this file stays out of the build.
class AssetLoaderFactoryLibrary : CodecAdapterFactory, LoaderFactory, ResourceOpener {
    /**
     * The no-argument constructor sets 1 and the options constructor sets 2; otherwise the
     * caller's value is kept. build() returns a ResourceLoader only for 4.
     */
    val type: Int
    @JvmField
    var context: Context? = null

    constructor() {
        type = 1
    }

    constructor(context: Context?, type: Int) {
        this.type = type
        this.context = context
    }

    /**
     * options is not stored; this constructor only fixes type 2 and keeps context.
     */
    constructor(context: Context?, options: LoaderOptions?) {
        type = 2
        this.context = context
    }

    override fun getDataClass(): Class<AssetFileDescriptor> {
        return AssetFileDescriptor::class.java
    }

    /**
     * openRawResourceFd throws Resources.NotFoundException for an unknown id. The descriptor it
     * returns must later be passed to close().
     */
    override fun open(resources: Resources, resourceId: Int, theme: Resources.Theme?): AssetFileDescriptor {
        return resources.openRawResourceFd(resourceId)
    }

    @Throws(IOException::class)
    override fun close(descriptor: AssetFileDescriptor) {
        descriptor.close()
    }

    fun buildDependencyGraph(): TransportComponent {
        // Throws IllegalStateException when context is null, and nothing is built in that case.
        val applicationContext = context ?: throw IllegalStateException(Context::class.java.canonicalName + " must be set")

        // Several steps read back a field set on component a line or two earlier, so the
        // assignments must stay in this order: contextFactory before the registry and store
        // factories, storeFactory before storeProvider, and every provider before runtimeProvider.
        val component = TransportComponent()
        component.executorProvider = SingletonProvider.of(DefaultExecutor.INSTANCE)
        val contextFactory = IndexedFactory(applicationContext, 3)
        component.contextFactory = contextFactory
        val wrappedContext = IndexedFactory(contextFactory, 0)
        component.registryProvider = SingletonProvider.of(PairedFactory(contextFactory, wrappedContext, 0))
        val factory = component.contextFactory
        component.storeFactory = IndexedFactory(factory, 2)
        val schemaProvider = SingletonProvider.of(IndexedFactory(factory, 1))
        val storeFactory = component.storeFactory
        // The same storeProvider instance is passed for several parameters of the scheduler,
        // uploader and initializer factories below.
        val storeProvider = SingletonProvider.of(PairedFactory(storeFactory, schemaProvider, 1))
        component.storeProvider = storeProvider
        val supplier = IndexedSupplier(1)
        val sharedContext = component.contextFactory
        val composite = CompositeFactory(sharedContext, storeProvider, supplier, 1)
        val executorProvider = component.executorProvider
        val registryProvider = component.registryProvider
        val scheduler = SchedulerFactory(executorProvider, registryProvider, composite, storeProvider, storeProvider)
        val uploader = UploaderFactory(sharedContext, registryProvider, storeProvider, composite, executorProvider, storeProvider, storeProvider)
        val initializer = InitializerFactory(executorProvider, storeProvider, composite, storeProvider)
        // runtimeProvider is assigned last, after every factory it combines has been created.
        component.runtimeProvider = SingletonProvider.of(CompositeFactory(scheduler, uploader, initializer, 0))
        return component
    }

    @Throws(IOException::class)
    override fun createAdapter(k: CodecConfiguration): CodecAdapter {
        // Below API 23 the fallback factory is always used, and from API 31 the asynchronous
        // branch is taken on every device. Below 31, a null context also leads to the fallback.
        val sdkInt = DeviceInfo.sdkInt
        val context = this.context
        // Below API 31 the asynchronous adapter is only used from API 28 on devices with the Amazon TV screen feature
        return if (sdkInt >= 23 &&
            (sdkInt >= 31 || (context != null && sdkInt >= 28 && context.packageManager.hasSystemFeature(
                "com.amazon.hardware.tv_screen"
            )))
        ) {
            // The track type comes from the format's sample MIME type. It is logged by name and
            // passed to H1_2 together with the configuration.
            val trackType = MimeTypeUtil.trackTypeOf(k.format.sampleMimeType)
            DebugLog.log("Creating an asynchronous MediaCodec adapter for track type " + DeviceInfo.trackTypeName(trackType))
            H1_2(trackType).v(k)
        } else {
            FallbackAdapterFactory(1).createAdapter(k)
        }
    }

    /**
     * Type 4 gives a ResourceLoader that uses this object as its opener. Every other type,
     * including 1 and 2 from the constructors here, gives ContextLoader(context, 2).
     */
    override fun build(registry: LoaderRegistry): ModelLoader {
        return when (type) {
            4 -> ResourceLoader(context, this)
            else -> ContextLoader(context, 2)
        }
    }
}
