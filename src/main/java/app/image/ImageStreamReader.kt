/*
 * Holds three untyped fields whose meaning depends on which constructor built the object. Each
 * method casts the fields back to what its matching constructor stored, so a method works only on
 * an instance built that way. The stream constructor backs the ImageInput reads, which rewind the
 * buffered stream before each orientation, type or bitmap read. The container constructor backs
 * measuring and child collection, and the UI-state constructor backs the purchase handler. The
 * companion builds a DrmManager from a DrmSetup.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import app.billing.BillingOutcome
import app.bitmap.BufferedImageStream
import app.bitmap.ImageInput
import app.buffers.Buffer
import app.common.Dismissible
import app.common.IntArrays
import app.coroutines.BackgroundScope
import app.coroutines.CoroutineLauncher
import app.drm.DrmManager
import app.http.RequestFactory
import app.layout.Widget
import app.layout.WidgetContainer
import app.license.LicenseCallback
import app.listen.ListenUiState
import app.measure.Measurer
import app.media.Conditions
import app.parsers.ParserUtils
import app.player.DrmIds
import app.player.DrmSetup
import app.pool.BytePool
import app.ranges.IndexRange
import app.retry.ReconnectTask
import app.retrypolicy.RetryPolicy
import app.utilities.DataStream
import app.utilities.NullChecks
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import io.realm.y_2
import java.io.IOException
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.UUID
import timber.log.Timber

class ImageStreamReader : ImageInput {
    /**
     * Depending on the constructor, this holds an IndexRange, a plain Any, the matched-child list,
     * a Uri, the list handed to ParserUtils, or the success callback.
     */
    @JvmField
    val source: Any?
    @JvmField
    var decoder: Any? = null
    /**
     * Holds the Method, the WidgetContainer, the y_2 value, the BytePool or the failure callback,
     * matching the constructor used.
     */
    @JvmField
    var helper: Any? = null

    constructor(argumentRange: IndexRange, methods: Array<Method>, method: Method) {
        this.source = argumentRange
        this.decoder = methods
        this.helper = method
    }

    /**
     * Only source is set; decoder and helper stay null.
     */
    constructor() {
        this.source = Any()
    }

    constructor(container: WidgetContainer) {
        this.source = ArrayList<Any>()
        this.decoder = BaseSource()
        this.helper = container
    }

    constructor(uri: Uri) {
        this.decoder = Buffer()
        this.helper = y_2(0)
        this.source = uri
    }

    /**
     * Pool and list are checked for null before they are stored, and the stream is combined with
     * the pool into decoder.
     */
    constructor(stream: DataStream, list: ArrayList<Any>, pool: BytePool) {
        NullChecks.checkNotNull(pool, "Argument must not be null")
        this.helper = pool
        NullChecks.checkNotNull(list, "Argument must not be null")
        this.source = list
        this.decoder = com.bumptech.glide.load.data.i_2(stream, pool)
    }

    constructor(state: ListenUiState, onSuccess: () -> Unit, onFailure: (Int) -> Unit) {
        this.source = onSuccess
        this.decoder = state
        this.helper = onFailure
    }

    @Throws(IOException::class)
    override fun getOrientation(): Int {
        val reader = (this.decoder as com.bumptech.glide.load.data.i_2).b as BufferedImageStream
        // reset repositions the stream to its last mark, so orientation, type and bitmap reads
        // each start from the same point, not where the previous read stopped.
        reader.reset()
        return ParserUtils.readOrientation(this.source as ArrayList<Any>, reader, this.helper as BytePool)
    }

    override fun decodeBitmap(options: BitmapFactory.Options?): Bitmap? {
        val reader = (this.decoder as com.bumptech.glide.load.data.i_2).b as BufferedImageStream
        reader.reset()
        return BitmapFactory.decodeStream(reader, null, options)
    }

    override fun markLimit() {
        val reader = (this.decoder as com.bumptech.glide.load.data.i_2).b as BufferedImageStream
        synchronized(reader) {
            // Runs under the reader's own lock and sets limit to the current buffer length.
            reader.limit = reader.buffer.size
        }
    }

    @Throws(IOException::class)
    override fun getImageType(): ImageType {
        val reader = (this.decoder as com.bumptech.glide.load.data.i_2).b as BufferedImageStream
        reader.reset()
        return ParserUtils.readType(this.source as ArrayList<Any>, reader, this.helper as BytePool)
    }

    /**
     * Copies the widget's modes and size into the BaseSource held in decoder, lets measurer write
     * results into it, then copies those results back onto the widget. An axis in mode 3 with a
     * positive ratio and ratio mode 4 on that axis is switched to mode 1 before measuring.
     * Example: modes [3,2], ratio 1.5 and ratioModes [4,0] give horizontalMode 1 and leave
     * verticalMode 2.
     */
    fun measure(strategy: Int, widget: Widget, measurer: Measurer): Boolean {
        val sizes = widget.dimensionModes
        val horizontal = sizes[0]
        val source = this.decoder as BaseSource
        source.horizontalMode = horizontal
        source.verticalMode = sizes[1]
        source.width = widget.width()
        source.height = widget.height()
        // Cleared before measuring so the returned flag reflects only this call.
        source.resultRemeasure = false
        source.strategy = strategy
        val canRatioX = source.horizontalMode == 3
        val canRatioY = source.verticalMode == 3
        val ratioX = canRatioX && widget.ratio > 0.0f
        val ratioY = canRatioY && widget.ratio > 0.0f
        val childTypes = widget.ratioModes
        if (ratioX && childTypes[0] == 4) {
            source.horizontalMode = 1
        }
        if (ratioY && childTypes[1] == 4) {
            source.verticalMode = 1
        }
        measurer.measure(widget, source)
        widget.setWidth(source.resultWidth)
        widget.setHeight(source.resultHeight)
        widget.hasBaseline = source.resultHasBaseline
        widget.setBaseline(source.resultBaseline)
        // Only strategy is reset once the results are copied back; the other inputs stay in the
        // shared BaseSource.
        source.strategy = 0
        return source.resultRemeasure
    }

    /**
     * Response code 0 runs onSuccess. On the first failure, state.retried is set and a
     * ReconnectTask is launched in the background. Any later failure logs the code, dismisses the
     * dialog and passes the code to onFailure. retried is never cleared here, so each
     * ListenUiState gets one reconnect attempt through this method.
     */
    fun onPurchaseResult(billingResult: BillingOutcome) {
        val responseCode = billingResult.responseCode
        val onSuccess = this.source
        if (responseCode == 0) {
            (onSuccess as () -> Unit).invoke()
        } else {
            val state = this.decoder as ListenUiState
            val retried = state.retried
            val onFailure = this.helper
            if (!retried) {
                state.retried = true
                CoroutineLauncher.launchDefault(BackgroundScope.instance, null, null, ReconnectTask(state, onSuccess as () -> Unit, onFailure as (Int) -> Unit, null), 3)
            } else {
                Timber.a.c("billingResult.responseCode : %d, debugMessage : %s", responseCode, billingResult.debugMessage)
                (state.dialog as Dismissible).dismiss()
                (onFailure as (Int) -> Unit).invoke(billingResult.responseCode)
            }
        }
    }

    /**
     * Zeroes both minimums before setting the size, then restores them clamped at zero. For
     * example, a saved minWidth of -5 comes back as 0 and 40 stays 40. The level is applied to the
     * container held in helper, not to the argument.
     */
    fun setWidgetBounds(container: WidgetContainer, level: Int, width: Int, height: Int) {
        val minWidth = container.minWidth
        val minHeight = container.minHeight
        container.minWidth = 0
        container.minHeight = 0
        container.setWidth(width)
        container.setHeight(height)
        if (minWidth < 0) {
            container.minWidth = 0
        } else {
            container.minWidth = minWidth
        }
        if (minHeight < 0) {
            container.minHeight = 0
        } else {
            container.minHeight = minHeight
        }
        val target = this.helper as WidgetContainer
        target.level = level
        target.applyLevel()
    }

    /**
     * Rebuilds the source list with the children that have mode 3 on either axis. For example,
     * children with modes [3,1], [1,1] and [1,3] yield the first and third. The graph is marked
     * dirty even when nothing matches.
     */
    fun collectMatchChildren(container: WidgetContainer) {
        val matched = this.source as ArrayList<Any>
        matched.clear()
        val size = container.children.size
        for (i in 0 until size) {
            val v = container.children[i] as Widget
            val sizes = v.dimensionModes
            if (sizes[0] == 3 || sizes[1] == 3) {
                matched.add(v)
            }
        }
        container.graph.dirty = true
    }

    companion object {
        @JvmStatic
        fun createRequest(setup: DrmSetup): DrmManager {
            val factory = RequestFactory(10)
            val licenseUri = setup.licenseUri
            val callback = LicenseCallback(licenseUri?.toString(), setup.forceDefaultUri, factory)
            val headerMap = setup.headers
            // The entry view is created once and cached on the header map for later calls.
            var entries = headerMap.cachedEntries
            if (entries == null) {
                entries = headerMap.createEntries()
                headerMap.cachedEntries = entries
            }
            // Copy the request headers into the license callback.
            val iterator = entries.entryIterator()
            while (iterator.hasNext()) {
                val entry = iterator.next() as Map.Entry<*, *>
                val key = entry.key as String
                val value = entry.value as String
                // Each put locks the callback's header map for the duration of that single
                // insertion.
                synchronized(callback.headers as HashMap<*, *>) {
                    (callback.headers as HashMap<String, String>).put(key, value)
                }
            }
            val map = HashMap<String, String>()
            val defaultUuid = DrmIds.defaultUuid
            val retryPolicy = RetryPolicy(8)
            val uuid: UUID = setup.schemeId
            val multiSession = setup.multiSession
            val clearPlayback = setup.clearPlayback
            val trackTypes = IntArrays.toIntArray(setup.trackTypes)
            for (type in trackTypes) {
                Conditions.checkArgument(type == 2 || type == 1)
            }
            val trackTypesCopy = trackTypes.clone()
            val manager = DrmManager(uuid, callback, map, multiSession, trackTypesCopy, clearPlayback, retryPolicy)
            val keyData = setup.keyData
            // A null keyData stays null; otherwise the manager gets its own copy.
            val keyCopy = if (keyData != null) Arrays.copyOf(keyData, keyData.size) else null
            // checkState throws if the new manager already has sessions before the key data is
            // assigned.
            Conditions.checkState(manager.sessions.isEmpty())
            manager.keyData = keyCopy
            return manager
        }
    }
}
