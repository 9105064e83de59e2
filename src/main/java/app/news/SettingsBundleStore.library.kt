// Library internals merged by R8 into SettingsBundleStore, moved here unchanged: kotlin-reflect's
// not-found-classes factory, Firebase Measurement's persisted-bundle preference and its script scope, and
// Media3's PGS subtitle parser. Nothing in the app builds them; this file stays out of the build.
package app.news

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import binding.RootViewProvider

import checks.Checks

import com.google.android.gms.internal.measurement.b4_2

import cue.SubtitleCue

import descriptors.ClassInfo
import descriptors.ClassRequest
import descriptors.Module
import descriptors.NotFoundClassFactory

import java.util.Arrays
import java.util.zip.DataFormatException
import java.util.zip.Inflater

import jp.co.valnerio.lanbelix.network.request.user.GetUserApiRequestImpl

import measurement.Flags
import measurement.MeasurementHost
import measurement.PrefsStore

import mediautil.ByteCursor
import mediautil.Consumer
import mediautil.MediaUtil

import names.QualifiedClassId

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import pgs.CueBuilder

import registry.Registry

import repository.NewsRepository

import script.Evaluator

import session.SessionStore

import storage.LockingStorageManager
import storage.MemoizedFunction
import storage.StorageManager

import subtitle.CueParser
import subtitle.OutputOptions
import subtitle.TimedCues

/**
 * One class plays several unrelated roles, chosen by the constructor: a name scope for an
 * evaluator, a class lookup backed by functions the storage manager creates, a subtitle bitmap
 * parser, a bundle persisted in shared preferences, and a registry holder. The four untyped fields
 * hold different things in each role. Each method casts them to the types of one role, so it is
 * meant for instances built by that role's constructor; on any other instance a cast throws
 * ClassCastException.
 */
class SettingsBundleStore : CueParser {


    /**
     * The parent scope, the storage manager, the input cursor for parsing, the default empty
     * bundle for the preferences role, or a plain placeholder object, depending on the
     * constructor.
     */
    @JvmField
    val storage: Any?

    @JvmField
    var bundle: Any? = null

    /**
     * The scope's name-to-value map, the function built with tag 1, the cue builder that collects
     * segment state while parsing, or the preferences store.
     */
    @JvmField
    var context: Any? = null

    /**
     * The map of names that assign and declare must not overwrite, the function findClass calls,
     * the lazily created Inflater, the preferences key, or the registry.
     */
    @JvmField
    var key: Any? = null

    /**
     * Child scope: its value map and protected-name map start empty, its parent goes in storage
     * and the shared evaluator in bundle; createChild builds scopes this way.
     */
    constructor(parent: SettingsBundleStore, evaluator: Evaluator) {

        this.context = HashMap<String, com.google.android.gms.internal.measurement.n_2>()
        this.key = HashMap<String, com.google.android.gms.internal.measurement.n_2>()

        this.storage = parent
        this.bundle = evaluator
    }


    /**
     * Builds two NotFoundClassFactory instances tagged 0 and 1 over this object, and has the
     * storage manager turn each into a function.
     */
    constructor(storageManager: StorageManager, module: Module) {
        this.storage = storageManager
        this.bundle = module

        val a = NotFoundClassFactory(this, 0)
        val b = NotFoundClassFactory(this, 1)

        // The manager must be a LockingStorageManager, or this cast throws.
        val l = storageManager as LockingStorageManager

        this.context = l.createMemoizedFunction(b)
        // The tag 0 function goes in key, where findClass reads it.
        this.key = l.createMemoizedFunction(a)
    }


    /**
     * Parser role: storage is the input cursor, bundle the inflate output buffer, context the cue
     * builder; key stays null until the first compressed input.
     */
    constructor() {
        this.storage = ByteCursor()
        this.bundle = ByteCursor()
        this.context = CueBuilder()
    }

    /**
     * bundle stays null here, so the first readBundle call loads from preferences; storage becomes
     * the empty default bundle used when nothing valid is stored.
     */
    constructor(service: PrefsStore, prefsKey: String) {
        this.context = service
        // An empty key is rejected before any other field is set.
        Checks.notEmpty(prefsKey)
        this.key = prefsKey
        if ((service.host as MeasurementHost).config.isEnabled(null, Flags.COPY_ON_ACCESS)) {
            this.storage = Bundle()
        } else {
            this.storage = Bundle()
        }
    }

    constructor(registry: Registry) {
        this.key = registry
        this.storage = Any()
        this.bundle = HashSet<Any>()
    }

    /**
     * Wraps the class id and list in one request and passes it to the function held in key.
     */
    fun findClass(
        classId: QualifiedClassId,
        list: List<*>
    ): ClassInfo {
        val request = ClassRequest(classId, list)
        return (this.key as MemoizedFunction<ClassRequest, *>).invoke(request) as ClassInfo
    }


    /** Loads the bundle stored under [key] once, falling back to the default bundle. */
    fun readBundle(): Bundle {
        val zee = this.context as PrefsStore

        // Preferences are read only while no bundle is cached; after the first load, or after
        // writeBundle, later calls reuse the cached bundle.
        if (this.bundle as Bundle? == null) {
            val string: String? = zee.preferences().getString(this.key as String?, null)
            if (string != null) {
                try {
                    val bundle0 = Bundle()
                    // The stored text is a JSON array of objects with name "n", type tag "t" and
                    // value "v", the value always kept as a string. For example
                    // [{"n":"a","t":"l","v":"5"}] yields a long 5 under "a".
                    val jSONArray = JSONArray(string)
                    var i = 0
                    while (i < jSONArray.length()) {
                        // An entry that is malformed or has an unparsable number is logged and
                        // dropped on its own; the other entries still load.
                        try {
                            val jSONObject = jSONArray.getJSONObject(i)
                            val string2 = jSONObject.getString("n")
                            val string3 = jSONObject.getString("t")
                            when (string3) {
                                "s" -> {
                                    bundle0.putString(string2, jSONObject.getString("v"))
                                }

                                "d" -> {
                                    bundle0.putDouble(string2, jSONObject.getString("v").toDouble())
                                }

                                "l" -> {
                                    bundle0.putLong(string2, jSONObject.getString("v").toLong())
                                }

                                "ia" -> {
                                    b4_2.a()
                                    // Array entries load only while the ARRAY_VALUES flag is on;
                                    // with it off they are skipped without a log. The value text,
                                    // such as "[1, 2]", is parsed again as a JSON array, and
                                    // optInt yields 0 for any element it cannot read as an int.
                                    if ((zee.host as MeasurementHost).config.isEnabled(null, Flags.ARRAY_VALUES)) {
                                        val jSONArray2 =
                                            JSONArray(jSONObject.getString("v"))
                                        val iArr = IntArray(jSONArray2.length())
                                        for (i2 in iArr.indices) {
                                            iArr[i2] = jSONArray2.optInt(i2)
                                        }
                                        bundle0.putIntArray(string2, iArr)
                                    }
                                }

                                "la" -> {
                                    b4_2.a()
                                    if ((zee.host as MeasurementHost).config.isEnabled(null, Flags.ARRAY_VALUES)) {
                                        val jSONArray3 =
                                            JSONArray(jSONObject.getString("v"))
                                        val jArr = LongArray(jSONArray3.length())
                                        for (i3 in jArr.indices) {
                                            jArr[i3] = jSONArray3.optLong(i3)
                                        }
                                        bundle0.putLongArray(string2, jArr)
                                    }
                                }

                                else -> {
                                    zee.logger().error.reportValue(string3,
                                        "Unrecognized persisted bundle type. Type")
                                }
                            }
                        } catch (e2: JSONException) {
                            zee.logger().error.report("Error reading value from SharedPreferences. Value dropped")

                        } catch (e3: NumberFormatException) {
                            zee.logger().error.report(
                                "Error reading value from SharedPreferences. Value dropped")

                        }
                        i++
                    }
                    // Only a fully parsed outer array replaces the cache; if the outer text is not
                    // valid JSON, bundle stays null and the default below is used.
                    this.bundle = bundle0
                } catch (e: JSONException) {
                    zee.logger().error.report("Error loading bundle from SharedPreferences. Values will be lost")
                }

            }
            if (this.bundle as Bundle? == null) {
                // The fallback is the single default instance made in the constructor, so every
                // caller that gets it without a copy shares that one object.
                this.bundle = storage as Bundle
            }
        }

        // With COPY_ON_ACCESS on, callers get a copy and their changes don't reach the cache; with
        // it off they get the cached instance itself.
        if ((zee.host as MeasurementHost).config.isEnabled(null, Flags.COPY_ON_ACCESS)) {
            val b1 = this.bundle as Bundle?
            Checks.notNull(b1)
            return Bundle(b1)
        }
        val b1 = this.bundle as Bundle?
        Checks.notNull(b1)
        return b1!!
    }

    fun evaluateNode(n: com.google.android.gms.internal.measurement.n_2): com.google.android.gms.internal.measurement.n_2 {
        // Hands the node to the evaluator with this scope, so names resolve through this scope and
        // its parents.
        return (this.bundle as Evaluator).evaluate(this, n)
    }

    /** Evaluates the statements in order and stops at the first result of type h_2. */
    fun evaluateAll(esx: com.google.android.gms.internal.measurement.e_2): com.google.android.gms.internal.measurement.n_2 {
        // With no statements, this starting value is returned unchanged.
        var n: com.google.android.gms.internal.measurement.n_2 = com.google.android.gms.internal.measurement.n_2.h0

        for (it in esx.H())
        {
            // Each item from H() is cast to Int and used as the argument to A, then evaluated in
            // this scope; evaluation stops at the first result that is an h_2, which is returned.
            val z: com.google.android.gms.internal.measurement.n_2? = esx.A(it as Int)
            n = (this.bundle as Evaluator).evaluate(this, z)
            if (n is com.google.android.gms.internal.measurement.h_2) {
                break
            }
        }

        return n
    }

    fun createChild(): SettingsBundleStore {
        // The child shares this scope's evaluator and sees its names through the parent link,
        // while declarations made in it stay local.
        return SettingsBundleStore(
                this,
                this.bundle as Evaluator)
    }

    /** Sets [c] in the nearest scope that defines it, or in this scope. */
    fun assign(
        c: String,
        n: com.google.android.gms.internal.measurement.n_2?
    ) {
        // Climbs while the current scope lacks the name and the parent chain defines it, so the
        // write lands in the nearest scope that defines it; if no scope does, it lands here. For
        // example, a name defined only in the grandparent is written there.
        var a: SettingsBundleStore = this

        while (!(a.context as HashMap<*, *>).containsKey(c)) {
            val parent = a.storage as SettingsBundleStore?
            if (parent == null || !parent.isDefined(c)) {
                break
            }
            a = parent
        }

        // A name listed in the scope's key map is left as it is; otherwise a null value removes
        // the name and any other value sets it.
        if (!(a.key as HashMap<*, *>).containsKey(c)) {
            val scope = a.context as HashMap<String, com.google.android.gms.internal.measurement.n_2>
            if (n == null) {
                scope.remove(c)
            } else {
                scope[c] = n
            }
        }
    }

    fun isDefined(
        c: String
    ): Boolean {
        // Walks the chain through the storage links until it reaches a scope whose parent is null.
        var a: SettingsBundleStore? = this

        do {
            if ((a!!.context as HashMap<*, *>).containsKey(c)) return true
            a = a.storage as SettingsBundleStore?
        } while (a != null)

        return false
    }

    /** Looks [c] up in this scope and then in its parents. */
    fun lookup(
        c: String
    ): com.google.android.gms.internal.measurement.n_2 {
        var a: SettingsBundleStore? = this

        do {
            val scope = a!!.context as HashMap<*, *>
            if (scope.containsKey(c)) return scope[c] as com.google.android.gms.internal.measurement.n_2

            a = a.storage as SettingsBundleStore?
        } while (a != null)

        // Reached only when no scope in the chain has the name.
        throw IllegalArgumentException("$c is not defined")
    }

    fun declare(
        c: String,
        n: com.google.android.gms.internal.measurement.n_2?
    ) {
            // Always writes into this scope, shadowing any parent value of the same name, unless
            // the name is in this scope's key map.
            if (!(this.key as HashMap<*, *>).containsKey(c)) {
                val scope = this.context as HashMap<String, com.google.android.gms.internal.measurement.n_2>
                if (n == null) scope.remove(c)
                else scope[c] = n
            }
    }

    /** Stores [bundle] as a JSON array of name, type and value entries. */
    fun writeBundle(
            bundle: Bundle?
    ) {
              val zee = this.context as PrefsStore
              // A null argument becomes an empty bundle, which removes the stored key below; with
              // COPY_ON_ACCESS on, a copy is kept so later changes by the caller don't alter the
              // cache.
              val bundle1 : Bundle = bundle?.let { if ((zee.host as MeasurementHost).config.isEnabled(null, Flags.COPY_ON_ACCESS)) Bundle(it) else it } ?: Bundle()
              val zee1 = zee.preferences().edit()
              if (bundle1.size() == 0) {
                  zee1.remove(this.key as String?)
              } else {
                  val stringA: MutableCollection<String> = bundle1.keySet()
                  val jSONArray = JSONArray()
              for (str in stringA) {
                  val obj : Any? = bundle1.get(str)
                  // Null values are skipped and not written.
                  if (obj == null)
                      continue

                  try {
                      val jSONObject = JSONObject()
                      jSONObject.put("n", str)
                      b4_2.a()
                      // With ARRAY_VALUES on, int and long arrays are written too, as their
                      // Arrays.toString text such as "[1, 2]", which readBundle parses back. Any
                      // other type, such as Integer or Boolean, is logged and left out in either
                      // mode.
                      if ((zee.host as MeasurementHost).config.isEnabled(null, Flags.ARRAY_VALUES)) {
                          if (obj is String) {
                              jSONObject.put("v", obj.toString())
                              jSONObject.put("t", "s")
                          } else if (obj is Long) {
                              // For example a Long 5 under "k" becomes {"n":"k","v":"5","t":"l"}.
                              jSONObject.put("v", obj.toString())
                              jSONObject.put("t", "l")
                          } else if (obj is IntArray) {
                              jSONObject.put("v", Arrays.toString(obj))
                              jSONObject.put("t", "ia")
                          } else if (obj is LongArray) {
                              jSONObject.put("v", Arrays.toString(obj))
                              jSONObject.put("t", "la")
                          } else if (obj is Double) {
                              jSONObject.put("v", obj.toString())
                              jSONObject.put("t", "d")
                          } else {
                              zee.logger().error.reportValue(obj.javaClass,"Cannot serialize bundle value to SharedPreferences. Type")
                              continue
                          }
                      } else {
                          // The value is set before its type is checked, but an unsupported type
                          // jumps to the next key before this object is added.
                          jSONObject.put("v", obj.toString())
                        if (obj is String) {
                            jSONObject.put("t", "s")
                        } else if (obj is Long) {
                            jSONObject.put("t", "l")
                        } else if (obj is Double) {
                            jSONObject.put("t", "d")
                        } else {
                            zee.logger().error.reportValue( obj.javaClass,
                                    "Cannot serialize bundle value to SharedPreferences. Type")
                            continue
                        }
                    }
                      jSONArray.put(jSONObject)
                  } catch (e: JSONException) {
                      zee.logger().error.reportValue(e, "Cannot serialize bundle value to SharedPreferences")
                  }
              }
              zee1.putString(this.key as String, jSONArray.toString())
             }
              // apply stores the change asynchronously, so the cache set below is what readBundle
              // returns until then.
              zee1.apply()
          // The cache now holds what was written, so readBundle returns it without reading
          // preferences again.
          this.bundle = bundle1
    }

    override fun cueReplacementBehavior(): Int {
        return 2
    }

    override fun parse(
        f: ByteArray,
        i: Int,
        i2: Int,
        z: OutputOptions,
        l: Consumer
    ) {
        // The cursor is reused for each call; its limit is i + i2, so only the given slice of f is
        // read.
        val o = this.storage as ByteCursor
        o.resetData(i + i2, f)
        o.setPosition(i)
        // zlib-compressed input starts with 0x78
        if (o.bytesLeft() > 0 && (o.data[o.position].toInt() and 255) == 120) {
            // The Inflater is created on first compressed input and kept for later calls; reset in
            // the finally block clears it after each use.
            if (this.key as Inflater? == null) {
                this.key = Inflater()
            }
            val inflater : Inflater? = this.key as Inflater?
            if (o.bytesLeft() > 0) {
                val ze : ByteCursor = this.bundle as ByteCursor
                // The output buffer grows to twice the input size when it is smaller than the
                // input.
                if (ze.data.size < o.bytesLeft()) ze.ensureCapacity(o.bytesLeft() * 2)
                val current: Inflater = if (inflater == null) Inflater() else inflater
                current.setInput(o.data, o.position, o.bytesLeft())
                var c2 = 0
                var inflated = false
                try {
                    while (true) {
                        // Each pass fills the rest of the buffer, and the buffer doubles when
                        // full. A stream that needs a dictionary or more input stops the loop with
                        // inflated still false.
                        c2 += current.inflate(ze.data, c2, ze.data.size - c2)
                        if (current.finished()) {
                            ze.setLimit(c2)
                            inflated = true
                            break
                        }
                        if (current.needsDictionary() || current.needsInput()) {
                            break
                        }
                        if (c2 == ze.data.size) {
                            ze.ensureCapacity(ze.data.size * 2)
                        }
                    }
                } catch (e: DataFormatException) {
                    // malformed data is parsed as it came
                } finally {
                    current.reset()
                }
                if (inflated) {
                    // Only a fully inflated stream replaces the input; otherwise the original
                    // bytes are parsed.
                    o.resetData(ze.limit, ze.data)
                }
            }
        }
        val zz : CueBuilder = this.context as CueBuilder
        // Builder state is cleared per call, so a set cut off at the end of one input doesn't
        // carry into the next.
        zz.planeWidth = 0
        zz.planeHeight = 0
        zz.bitmapX = 0
        zz.bitmapY = 0
        zz.bitmapWidth = 0
        zz.bitmapHeight = 0
        val o0 = zz.bitmapData
        o0.resetToLimit(0)
        zz.colorsSet = false
        val `eee` : ArrayList<SubtitleCue> = ArrayList()

        // each segment: type byte, 16-bit length, payload
        while (o.bytesLeft() >= 3) {
            var c0 : SubtitleCue? = null
            val e : Int = o.limit
            val i3 = o.readUnsignedByte()
            val a2 = o.readUnsignedShort()
            // The segment's end; the 3 header bytes have already been read.
            val d2 = o.position + a2

            if (d2 > e) {
                // A segment that claims more bytes than remain ends the loop by moving to the
                // limit.
                o.setPosition(e)
            } else {
                 val vn : IntArray = zz.colors
                 if (i3 == 128) {
                     // end of the set: build the bitmap cue from the collected segments
                     if (zz.planeWidth != 0 && zz.planeHeight != 0 && zz.bitmapWidth != 0 && zz.bitmapHeight != 0 && o0.limit != 0 && o0.position == o0.limit && zz.colorsSet) {
                         // A cue is built only when plane and bitmap sizes are nonzero, the bitmap
                         // data has been filled exactly to its declared limit, and a palette has
                         // arrived.
                         o0.setPosition(0)
                         // Pixel count; a 4 by 2 bitmap needs 8 entries.
                         val cc = zz.bitmapWidth * zz.bitmapHeight
                         val iArr = IntArray(cc)
                         var i4 = 0
                        var u : Int

                         // run-length encoded palette indices
                         while (i4 < cc) {
                             // A nonzero byte is one pixel whose color is the palette entry at
                             // that index.
                             u = o0.readUnsignedByte()
                             if (u != 0) {
                                 iArr[i4] = vn.get(u)
                                 ++i4
                             } else {
                                 // After a zero byte, a zero flag byte ends a line and adds no
                                 // pixels. Otherwise bit 64 selects a 14-bit run length using the
                                 // next byte, and bit 128 takes the color index from the following
                                 // byte instead of entry 0. For example 00 85 03 gives 5 pixels of
                                 // entry 3.
                                 val u2 : Int = o0.readUnsignedByte()
                                 if (u2 != 0) {
                                     val i5 = if ((u2 and 64) == 0) (u2 and 63) else (u2 and 63) shl 8 or o0.readUnsignedByte()
                                     val i6 = if ((u2 and 128) == 0) vn.get(0) else vn.get(o0.readUnsignedByte())
                                     // The fill stops at the pixel count, so a run that reaches
                                     // past the end can't write out of range; the index then
                                     // passes the count and ends the loop.
                                     iArr.fill(i6, i4, Math.min(i4 + i5, cc))
                                     i4 += i5
                                 }
                             }
                         }

                         // Position and size are given as fractions of the plane; a bitmap at x
                         // 480 on a 1920-wide plane gives 0.25.
                         c0 = SubtitleCue(null, null, null, Bitmap.createBitmap(iArr, zz.bitmapWidth, zz.bitmapHeight, Bitmap.Config.ARGB_8888), zz.bitmapY.toFloat() / zz.planeHeight.toFloat(), 0, 0, zz.bitmapX.toFloat() / zz.planeWidth.toFloat(), 0, Integer.MIN_VALUE, -3.4028235E38f, zz.bitmapWidth.toFloat() / zz.planeWidth.toFloat(), zz.bitmapHeight.toFloat() / zz.planeHeight.toFloat(), false, -16777216, Integer.MIN_VALUE, 0.0f)
                     }
                     // State is cleared after every end segment, whether or not a cue was built.
                     zz.planeWidth = 0
                     zz.planeHeight = 0
                     zz.bitmapX = 0
                     zz.bitmapY = 0
                     zz.bitmapWidth = 0
                     zz.bitmapHeight = 0
                     o0.resetToLimit(0)
                     zz.colorsSet = false
                 } else if (i3 == 20) {
                     // palette: YCbCr entries turned into ARGB colors
                     if (a2 % 5 == 2) {
                         // The payload is 2 header bytes and then 5-byte entries, so a length of
                         // 12 holds 2 entries.
                         o.skipBytes(2)
                         // Indexes that no entry in this palette sets stay 0, a fully transparent
                         // color.
                         Arrays.fill(vn, 0)
                         for (c3 in 0 until a2 / 5)  {
                             // Each entry holds an index, Y, Cr, Cb and alpha, converted to ARGB
                             // with alpha in the top byte. Y 128, Cr 128 and Cb 128 with alpha 255
                             // give 0xFF808080.
                             val u3 = o.readUnsignedByte()
                             val u4 = o.readUnsignedByte()
                             val u5 = o.readUnsignedByte()
                             val u6 = o.readUnsignedByte()
                             val u7 = o.readUnsignedByte()
                             val u8 : Double = u4.toDouble()
                             val a3 : Double = (u5 - 128).toDouble()
                             val a5 : Double = (u6 - 128).toDouble()
                             vn[u3] = MediaUtil.clamp((1.402 * a3 + u8).toInt(), 0, 255) shl 16 or (u7 shl 24) or
                                     (MediaUtil.clamp(((u8 - 0.34414 * a5) - a3 * 0.71414).toInt(), 0, 255) shl 8) or
                                     MediaUtil.clamp((a5 * 1.772 + u8).toInt(), 0, 255)
                         }
                         zz.colorsSet = true
                     }
                 } else if (i3 == 21) {
                     // bitmap data, the first fragment carrying its size
                     if (a2 >= 4) {
                         // After 3 skipped bytes, bit 128 of the next byte marks the first
                         // fragment of a bitmap; the remaining payload is a2 - 4 bytes.
                         o.skipBytes(3)
                         val htt : Boolean = (o.readUnsignedByte().and(128) != 0)
                         var iii :Int = a2 - 4
                         var readData = true
                         if (htt) {
                             // The first fragment needs 7 more bytes: a 3-byte data length and a
                             // 2-byte width and height.
                             if (iii < 7) {
                                 readData = false
                             } else {
                                 // That length counts the 4 width and height bytes, so 104 leaves
                                 // a 100-byte data buffer.
                                 val c4 = o.readUnsignedInt24()
                                 if (c4 < 4) {
                                     readData = false
                                 } else {
                                     zz.bitmapWidth = o.readUnsignedShort()
                                     zz.bitmapHeight = o.readUnsignedShort()
                                     o0.resetToLimit(c4 - 4)
                                     iii = a2 - 11
                                 }
                             }
                         }

                         if (readData) {
                             val b1 = o0.position
                             val c6 = o0.limit
                             // Later fragments append at the current position, copying no more
                             // than the space left in the data buffer.
                             if (b1 < c6 && iii > 0) {
                                val c5: Int = Math.min(iii, c6 - b1)
                                o.readBytes(o0.data, b1, c5)
                                o0.setPosition(b1 + c5)
                             }
                         }
                     }
                 } else if (i3 == 22) {
                     // plane size and bitmap position
                     if (a2 >= 19) {
                         // A payload of at least 19 bytes holds both sizes, 11 skipped bytes and
                         // the position.
                         zz.planeWidth = o.readUnsignedShort()
                         zz.planeHeight = o.readUnsignedShort()
                         o.skipBytes(11)
                         zz.bitmapX = o.readUnsignedShort()
                         zz.bitmapY = o.readUnsignedShort()
                     }
                 }

                // Parsing always resumes at the declared segment end, so unread bytes and unknown
                // segment types are skipped.
                o.setPosition(d2)
            }
            if (c0 != null) `eee`.add(c0)
        }

        // Every cue built from this input goes out in one TimedCues, with an empty list when no
        // set was complete.
        l.accept(TimedCues(`eee` , -9223372036854775807L, -9223372036854775807L))
    }
}
