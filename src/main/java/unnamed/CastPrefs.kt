/*
 * Opens the MMKV store with the id "cast" for cast data.
 */
package unnamed

import com.tencent.mmkv.MMKV

/** The cast screen's store: the pending cast record ("cast_event"). */
class CastPrefs {
    val store: MMKV = MMKV.mmkvWithID("cast")
}
