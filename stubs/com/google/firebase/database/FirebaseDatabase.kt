/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase.database), which no
 * registry here serves: a small in-process database holding a JSON tree, read from the file that
 * the system property "firebase.database.file" names (default stubs/firebase-database.json), with
 * just the members that the app calls. Answers come on the main thread, after the call returns.
 */
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.util.UUID

class FirebaseDatabase private constructor() {
    val reference = DatabaseReference(emptyList())

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance() = instance
    }
}

open class Query internal constructor(
    protected val path: List<String>,
    private val orderBy: String?,
    private val limit: Int
) {
    fun orderByChild(key: String) = Query(path, key, limit)

    fun limitToFirst(limit: Int) = Query(path, orderBy, limit)

    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        Handler(Looper.getMainLooper()).post {
            val tree = try {
                JsonParser.parseString(File(System.getProperty("firebase.database.file", "stubs/firebase-database.json")).readText())
            } catch (e: Exception) {
                listener.onCancelled(DatabaseError(e.toString()))
                return@post
            }
            var children = childrenOf(path.fold<String, JsonElement?>(tree) { node, key -> childrenOf(node)[key] }).entries.toList()
            if (orderBy != null) {
                children = children.sortedWith(compareBy({ rank(it.value, orderBy).first }, { rank(it.value, orderBy).second }))
            }
            val result = JsonObject()
            children.take(limit).forEach { result.add(it.key, it.value) }
            listener.onDataChange(DataSnapshot(result))
        }
    }

    /** Firebase's order: no value, false, true, numbers, strings, then objects. */
    private fun rank(node: JsonElement, key: String): Pair<Int, Comparable<*>> {
        val value = (node as? JsonObject)?.get(key)
        return when {
            value == null || value.isJsonNull -> 0 to 0
            !value.isJsonPrimitive -> 4 to 0
            value.asJsonPrimitive.isBoolean -> 1 to value.asBoolean
            value.asJsonPrimitive.isNumber -> 2 to value.asDouble
            else -> 3 to value.asString
        }
    }
}

/** A JSON array stands for children keyed "0", "1", ...; its nulls are no children. */
internal fun childrenOf(node: JsonElement?): Map<String, JsonElement> = when (node) {
    is JsonObject -> node.entrySet().filter { !it.value.isJsonNull }.associate { it.key to it.value }
    is JsonArray -> node.withIndex().filter { !it.value.isJsonNull }.associate { it.index.toString() to it.value }
    else -> emptyMap()
}

class DatabaseReference internal constructor(path: List<String>) : Query(path, null, Int.MAX_VALUE) {
    val key: String?
        get() = path.lastOrNull()

    fun child(pathString: String) = DatabaseReference(path + pathString.split('/').filter { it.isNotEmpty() })

    /** A new unique child key; nothing is written. */
    fun push() = DatabaseReference(path + UUID.randomUUID().toString())
}

class DataSnapshot internal constructor(private val value: JsonElement) {
    val children: Iterable<DataSnapshot>
        get() = childrenOf(value).values.map { DataSnapshot(it) }

    fun <T> getValue(valueType: Class<T>): T? = Gson().fromJson(value, valueType)
}

class DatabaseError internal constructor(val message: String)

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)

    fun onCancelled(error: DatabaseError)
}
