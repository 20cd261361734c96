package com.bytedance.cbor

fun ByteArray.hexString(): String {
    // %02x pads each byte to two digits; negative bytes print as their unsigned value.
    val parts = map { String.format("%02x", it) }
    return buildString {
        // Output begins with the byte count, e.g. two bytes 0x0a,0xff give "(hex:2)0a ff " with a
        // trailing space.
        append("(hex:${parts.size})")
        parts.forEach { part ->
            append(part)
            append(" ")
        }
    }
}

// Entries whose key is not a number, or repeats an earlier key, go to the second list.
internal fun CBORKv.unwrapNumberMap(): Pair<Map<Long, CBORItem>, List<Pair<CBORItem, CBORItem>>> {
    val intMap = mutableMapOf<Long, CBORItem>()
    val special = mutableListOf<Pair<CBORItem, CBORItem>>()
    value.forEach {
        val k = it.first
        if (k is CBORNum) {
            val kv = k.value
            // The first value for a key wins; later duplicates are kept in order in the second
            // list.
            if (intMap[kv] == null) {
                intMap[kv] = it.second
            } else {
                special.add(it)
            }
        } else {
            special.add(it)
        }
    }
    return Pair(intMap, special)
}

// Entries whose key is not a string, or repeats an earlier key, go to the second list.
internal fun CBORKv.unwrapStringMap(): Pair<Map<String, CBORItem>, List<Pair<CBORItem, CBORItem>>> {
    val stringMap = mutableMapOf<String, CBORItem>()
    val special = mutableListOf<Pair<CBORItem, CBORItem>>()
    value.forEach {
        val k = it.first
        if (k is CBORString) {
            val kv = k.value
            if (stringMap[kv] == null) {
                stringMap[kv] = it.second
            } else {
                special.add(it)
            }
        } else {
            special.add(it)
        }
    }
    return Pair(stringMap, special)
}

/**
 * Returns null for any item that is not a CBOR true or false.
 */
internal fun CBORItem.unwrapTF(): Boolean? {
    return when (this) {
        is CBORTrue -> true
        is CBORFalse -> false
        else -> null
    }
}
