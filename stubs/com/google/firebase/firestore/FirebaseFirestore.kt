/*
 * Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which the registry does not
 * serve. A small working replacement held in memory, written from the app's calls: collections of
 * documents; set; queries with whereEqualTo, whereIn, whereArrayContains, orderBy, startAfter and
 * limit; get; count; snapshot listeners. A document is stored as the JSON tree Gson makes of the
 * object given to set(), and toObject() reads it back into the app's class the same way.
 * Every call answers with a Task that is already complete; snapshot listeners are called on the main
 * thread, once when added and again whenever a write changes their result.
 */
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

class FirebaseFirestore private constructor() {

    internal val gson = Gson()
    private val collections = mutableMapOf<String, LinkedHashMap<String, JsonObject>>()
    private val listeners = mutableListOf<Listening>()
    private val mainThread = Handler(Looper.getMainLooper())

    fun collection(collectionPath: String): CollectionReference = CollectionReference(this, collectionPath)

    @Synchronized
    internal fun documents(path: String): List<DocumentSnapshot> =
        collections[path].orEmpty().map { (id, data) -> QueryDocumentSnapshot(id, data.deepCopy(), this) }

    @Synchronized
    internal fun write(path: String, id: String, data: JsonObject) {
        collections.getOrPut(path) { LinkedHashMap() }[id] = data
        listeners.filter { it.query.path == path }.forEach { deliver(it) }
    }

    @Synchronized
    internal fun listen(query: Query, listener: EventListener<QuerySnapshot>): ListenerRegistration {
        val listening = Listening(query, listener)
        listeners.add(listening)
        deliver(listening)
        return ListenerRegistration { synchronized(this) { listeners.remove(listening) } }
    }

    /** Sends the query's result to the listener when it differs from the last one it got. */
    private fun deliver(listening: Listening) {
        val result = listening.query.run()
        val content = result.map { it.id to it.data }
        if (content == listening.last) return
        listening.last = content
        mainThread.post {
            val active = synchronized(this) { listeners.contains(listening) }
            if (active) listening.listener.onEvent(QuerySnapshot(result), null)
        }
    }

    private class Listening(val query: Query, val listener: EventListener<QuerySnapshot>) {
        var last: List<Pair<String, JsonObject>>? = null
    }

    companion object {
        private val shared by lazy { FirebaseFirestore() }

        @JvmStatic
        fun getInstance(): FirebaseFirestore = shared
    }
}

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val path: String,
    private val filters: List<(DocumentSnapshot) -> Boolean> = emptyList(),
    private val order: List<Pair<String, Direction>> = emptyList(),
    private val limit: Long? = null,
    private val after: DocumentSnapshot? = null
) {
    enum class Direction { ASCENDING, DESCENDING }

    fun whereEqualTo(field: String, value: Any?): Query {
        val wanted = firestore.gson.toJsonTree(value)
        return copy(filters = filters + { doc -> doc.field(field) == wanted })
    }

    /**
     * There is no cap on the number of values and no check for an empty list, which simply matches
     * nothing here. The real client throws IllegalArgumentException for an empty list or too many
     * values.
     */
    fun whereIn(fieldPath: FieldPath, values: List<Any?>): Query {
        val wanted = values.map { firestore.gson.toJsonTree(it) }
        return copy(filters = filters + { doc -> doc.field(fieldPath.name) in wanted })
    }

    fun whereArrayContains(field: String, value: Any): Query {
        val wanted = firestore.gson.toJsonTree(value)
        return copy(filters = filters + { doc ->
            val array = doc.field(field)
            array != null && array.isJsonArray && array.asJsonArray.contains(wanted)
        })
    }

    @JvmOverloads
    fun orderBy(field: String, direction: Direction = Direction.ASCENDING): Query =
        copy(order = order + (field to direction))

    /**
     * The real client rejects a limit that is not positive. Here 0 gives an empty result, and a
     * negative limit makes take() throw when the query runs.
     */
    fun limit(limit: Long): Query = copy(limit = limit)

    fun startAfter(snapshot: DocumentSnapshot): Query = copy(after = snapshot)

    fun get(): Task<QuerySnapshot> = Tasks.forResult(QuerySnapshot(run()))

    fun count(): AggregateQuery = AggregateQuery(this)

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
        firestore.listen(this, listener)

    /** Filters, sorts (documents without an ordered field drop out), skips to the cursor, limits. */
    internal fun run(): List<DocumentSnapshot> {
        var docs = firestore.documents(path).filter { doc ->
            filters.all { it(doc) } && order.all { doc.field(it.first) != null }
        }
        val comparator = ordering().asComparator()
        docs = docs.sortedWith(comparator)
        after?.let { cursor -> docs = docs.filter { comparator.compare(it, cursor) > 0 } }
        limit?.let { docs = docs.take(it.toInt()) }
        return docs
    }

    /** The orderings, ending with the document id in the direction of the last one. */
    private fun ordering(): List<Pair<String, Direction>> =
        order + (FieldPath.DOCUMENT_ID to (order.lastOrNull()?.second ?: Direction.ASCENDING))

    private fun List<Pair<String, Direction>>.asComparator() = Comparator<DocumentSnapshot> { a, b ->
        for ((field, direction) in this) {
            val c = compareFields(a.field(field), b.field(field))
            if (c != 0) return@Comparator if (direction == Direction.DESCENDING) -c else c
        }
        0
    }

    private fun copy(
        filters: List<(DocumentSnapshot) -> Boolean> = this.filters,
        order: List<Pair<String, Direction>> = this.order,
        limit: Long? = this.limit,
        after: DocumentSnapshot? = this.after
    ) = Query(firestore, path, filters, order, limit, after)

    private companion object {
        /** Nulls, then booleans, then numbers, then strings; within a kind, natural order. */
        fun compareFields(a: JsonElement?, b: JsonElement?): Int {
            val x = a?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive
            val y = b?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive
            // Arrays and objects rank 0 together with null here, while Firestore sorts arrays and
            // maps after every scalar type.
            fun rank(p: JsonPrimitive?) = when { p == null -> 0; p.isBoolean -> 1; p.isNumber -> 2; else -> 3 }
            if (x == null || y == null || rank(x) != rank(y)) return rank(x) - rank(y)
            return when {
                x.isBoolean -> x.asBoolean.compareTo(y.asBoolean)
                x.isNumber -> x.asBigDecimal.compareTo(y.asBigDecimal)
                else -> x.asString.compareTo(y.asString)
            }
        }
    }
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) : Query(firestore, path) {
    fun document(documentPath: String): DocumentReference = DocumentReference(firestore, path, documentPath)
}

class DocumentReference internal constructor(
    private val firestore: FirebaseFirestore,
    private val collectionPath: String,
    val id: String
) {
    fun set(data: Any): Task<Void> {
        firestore.write(collectionPath, id, firestore.gson.toJsonTree(data).asJsonObject)
        return Tasks.forResult(null)
    }
}

class FieldPath private constructor(internal val name: String) {
    companion object {
        internal const val DOCUMENT_ID = "__name__"

        @JvmStatic
        fun documentId(): FieldPath = FieldPath(DOCUMENT_ID)
    }
}

open class DocumentSnapshot internal constructor(
    val id: String,
    internal val data: JsonObject,
    private val firestore: FirebaseFirestore
) {
    /**
     * Gson reads every JSON number back as a Double, so a stored 2 comes back as 2.0, where the
     * real client gives a Long.
     */
    operator fun get(field: String): Any? =
        data.get(field)?.let { firestore.gson.fromJson(it, Any::class.java) }

    fun <T> toObject(valueType: Class<T>): T? = firestore.gson.fromJson(data, valueType)

    internal fun field(name: String): JsonElement? =
        if (name == FieldPath.DOCUMENT_ID) firestore.gson.toJsonTree(id) else data.get(name)
}

class QueryDocumentSnapshot internal constructor(id: String, data: JsonObject, firestore: FirebaseFirestore) :
    DocumentSnapshot(id, data, firestore)

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>) : Iterable<QueryDocumentSnapshot> {
    fun <T> toObjects(clazz: Class<T>): List<T> = documents.map { it.toObject(clazz)!! }

    override fun iterator(): Iterator<QueryDocumentSnapshot> =
        documents.filterIsInstance<QueryDocumentSnapshot>().iterator()
}

class AggregateQuery internal constructor(private val query: Query) {
    fun get(source: AggregateSource): Task<AggregateQuerySnapshot> =
        Tasks.forResult(AggregateQuerySnapshot(query.run().size.toLong()))
}

enum class AggregateSource { SERVER }

class AggregateQuerySnapshot internal constructor(val count: Long)

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

class FirebaseFirestoreException(message: String) : FirebaseException(message)
