/*
 * Groups helpers keyed or labelled by an integer type: an identity apply, a UTF-8 JSON file
 * reader, a two-point Android Path builder and a container factory. The reader decodes through a
 * Moshi instance cached on IconButtonHost. Type 16 changes only toString, and type 13 makes
 * createContainer return a LinkedHashSet instead of a ConcurrentHashMap.
 */
package app.util2

import android.graphics.Path


import widgets.IconButtonHost

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap


class ConfigValueProvider(val type: Int) {
    fun apply(t: Any?): Any? {
        return t
    }
    @Throws(FileNotFoundException::class)
    fun readJsonFile(jsonFile: File, tmp: Class<*>): Any {
        // A missing file throws FileNotFoundException here, before any reading.
        val inputStreamReader = InputStreamReader(FileInputStream(jsonFile.absoluteFile), Charsets.UTF_8)
        val reader = BufferedReader(inputStreamReader, 8192)
        val json = reader.use { it.readText() }
        // The mapper is created once and cached for later reads.
        var moshi = IconButtonHost.moshi
        if (moshi == null) {
            moshi = IconButtonHost.buildMoshi()
            IconButtonHost.moshi = moshi
        }
        val jsonAdapter = moshi.adapter<Any>(tmp)
        // A null result from fromJson, as for a JSON null literal, becomes an
        // IllegalArgumentException naming the target class.
        val result = jsonAdapter.fromJson(json)
            ?: throw IllegalArgumentException("Failed to convert JSON from ${tmp.simpleName} class")

        return result
    }

    override fun toString(): String {
        return when (type) {
            16 -> "IdentityFunction"
            else -> super.toString()
        }
    }
    companion object {
        @JvmStatic
        fun buildPath(startX: Float, startY: Float, endX: Float, endY: Float): Path {
            val path = Path()
            path.moveTo(startX, startY)
            path.lineTo(endX, endY)
            return path
        }
    }
    fun createContainer(): Any {
        return when (type) {
            13 -> LinkedHashSet<Any>()
            else -> ConcurrentHashMap<Any, Any>()
        }
    }

    }
