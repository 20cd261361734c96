package com.bytedance.topgo.preference

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Another process of the app reads and writes this process's SharedPreferences through the provider. */
@RunWith(RobolectricTestRunner::class)
class MultiPreferenceProviderTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val authority get() = app.packageName + ".multipreferenceprovider"

    private fun uri(path: String) = Uri.parse("content://$authority/$path")

    /**
     * The cursor's first column holds the value as a string, so every typed read is compared as
     * text; a cursor with no row, or no cursor at all, yields null.
     */
    private fun read(path: String): Any? =
        app.contentResolver.query(uri(path), null, null, null, null)?.use { c ->
            if (c.moveToFirst()) c.getString(0) else null
        }

    @Test
    fun putsReachTheNamedPreferences_typedReadsWithDefaults_deleteAndDeleteAll() {
        // The provider must be registered under this authority before any resolver call, or the
        // resolver has nothing to route the URIs to.
        Robolectric.setupContentProvider(MultiPreferenceProvider::class.java, authority)
        val values = ContentValues().apply {
            put("name", "alice")
            put("count", 3)
            // This value is larger than Int.MAX_VALUE, so a write or read that passed through an
            // int would not match it.
            put("since", 1700000000000L)
            put("ratio", 0.5f)
            put("on", true)
        }
        app.contentResolver.insert(uri("puts/shared/"), values)

        val prefs = app.getSharedPreferences("shared", Context.MODE_PRIVATE)
        assertEquals("alice", prefs.getString("name", null))
        assertEquals(3, prefs.getInt("count", 0))
        assertEquals(1700000000000L, prefs.getLong("since", 0))
        assertEquals(0.5f, prefs.getFloat("ratio", 0f))
        assertEquals(true, prefs.getBoolean("on", false))

        assertEquals("alice", read("string/shared/name/"))
        assertEquals("3", read("integer/shared/count/"))
        assertEquals("1700000000000", read("long/shared/since/"))
        assertEquals("true", read("boolean/shared/on/"))
        // Absent keys: the default in the URI, else null / -1 / false.
        assertEquals("bob", read("string/shared/other/bob/"))
        assertNull(read("string/shared/other/"))
        assertEquals("7", read("integer/shared/missing/7/"))
        assertEquals("-1", read("integer/shared/missing/"))
        assertEquals("false", read("boolean/shared/missing/"))

        app.contentResolver.delete(uri("delete/shared/name/"), null, null)
        assertFalse(prefs.contains("name"))
        // Five values were put and one was deleted, so four keys remain.
        assertEquals(4, prefs.all.size)
        app.contentResolver.delete(uri("deleteall/shared/"), null, null)
        assertEquals(0, prefs.all.size)
    }
}
