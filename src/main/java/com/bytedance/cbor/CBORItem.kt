/*
 * Models the CBOR value kinds that the encoder and decoder handle as a sealed hierarchy, so a when
 * over CBORItem can be exhaustive without an else branch. Numbers, byte strings and text compare
 * by content. toString renders the diagnostic-like text that str returns.
 */
package com.bytedance.cbor

/**
 * One decoded or to-be-encoded CBOR data item (RFC 8949). Maps keep their entries as an ordered
 * list of pairs, so duplicate keys and the caller's order survive a round trip.
 */
sealed class CBORItem

/** Major types 0 and 1: a negative value is written as major type 1. */
class CBORNum(val value: Long) : CBORItem() {
    /**
     * Lets Int values be passed directly; they are widened to Long.
     */
    constructor(value: Int) : this(value.toLong())

    override fun equals(other: Any?) = other is CBORNum && other.value == value
    override fun hashCode() = value.hashCode()
    override fun toString() = value.toString()
}

/** Major type 2. */
class CBORByteArray(val value: ByteArray) : CBORItem() {
    override fun equals(other: Any?) = other is CBORByteArray && other.value.contentEquals(value)
    override fun hashCode() = value.contentHashCode()
    /**
     * Prints lowercase hex with two digits per byte, negative bytes included: the bytes 0x0a and
     * 0xff print as h'0aff'.
     */
    override fun toString() = "h'" + value.joinToString("") { String.format("%02x", it) } + "'"
}

/** Major type 3 (UTF-8 text). */
class CBORString(val value: String) : CBORItem() {
    override fun equals(other: Any?) = other is CBORString && other.value == value
    override fun hashCode() = value.hashCode()
    override fun toString() = "\"" + value + "\""
}

/** Major type 4. */
class CBORArray(val value: List<CBORItem>) : CBORItem() {
    /**
     * Arrays and maps keep Object's identity equality, so two arrays holding equal elements do not
     * compare equal.
     */
    override fun toString() = value.joinToString(",", "[", "]")
}

/** Major type 5; entries are written in list order. */
class CBORKv(val value: List<@JvmWildcard Pair<CBORItem, CBORItem>>) : CBORItem() {
    constructor(vararg pairs: Pair<CBORItem, CBORItem>) : this(pairs.toList())

    override fun toString() = value.joinToString(",", "{", "}") { "${it.first}:${it.second}" }
}

/** Simple value 21. */
object CBORTrue : CBORItem() {
    override fun toString() = "true"
}

/** Simple value 20. */
object CBORFalse : CBORItem() {
    override fun toString() = "false"
}

/** Diagnostic text of an item, for logs. */
val CBORItem.str: String
    get() = toString()
