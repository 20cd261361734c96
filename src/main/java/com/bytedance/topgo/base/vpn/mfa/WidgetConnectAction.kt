/*
 * Keeps at most one pending connect id, tied to the generation and Identity it was created for.
 * create replaces any earlier entry with a fresh random UUID. current returns that id only while
 * both still match, and drops the entry on the first mismatch. consume succeeds once per id, and
 * clear drops the entry, either unconditionally or only when the given id matches.
 */
package com.bytedance.topgo.base.vpn.mfa

import java.util.UUID

internal class WidgetConnectAction {
    data class Identity(
        val account: String,
        val tenant: String,
        val mode: Int,
        val node: String,
        val export: Int,
    )

    private var entry: Entry? = null

    fun create(
        generation: Long,
        identity: Identity,
    ): String {
        val id = UUID.randomUUID().toString()
        entry = Entry(id = id, generation = generation, identity = identity)
        return id
    }

    fun current(
        generation: Long,
        identity: Identity,
    ): String? {
        val activeEntry = entry ?: return null
        return if (activeEntry.generation == generation && activeEntry.identity == identity) {
            activeEntry.id
        } else {
            entry = null
            null
        }
    }

    fun consume(
        id: String,
        generation: Long,
        identity: Identity,
    ): Boolean {
        // A mismatch inside current also wipes the entry, so a failed consume can discard a
        // pending id.
        if (current(generation, identity)?.equals(id) != true) {
            return false
        }

        entry = null
        return true
    }

    fun clear(id: String? = null) {
        if (id == null || entry?.id == id) {
            entry = null
        }
    }

    fun hasEntry(): Boolean = entry != null

    class Entry(
        val id: String,
        val generation: Long,
        val identity: Identity,
    )
}
