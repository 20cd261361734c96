/*
 * Maps a character to an index in a shared table of readings that keeps growing: readings already
 * known keep their index, and new ones are appended.
 */
package unnamed

import android.icu.text.Transliterator

/**
 * Pinyin of single Chinese characters (CountryCodeResultHandler groups country names by the first
 * letter of their pinyin): getPinyinIndex gives the character's entry in PinyinResource.pinyinTable,
 * 0 when the character has none. The readings come from ICU's Han-Latin transliteration.
 */
object PinyinUtils {
    /**
     * Built on first use; the chain converts to Latin, strips accents down to ASCII and
     * upper-cases the result.
     */
    private val toLatin: Transliterator by lazy { Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper") }

    @JvmStatic
    fun getPinyinIndex(c: Char): Int {
        val pinyin = toLatin.transliterate(c.toString()).trim()
        // A character the transform leaves unchanged, such as a Latin letter, has no reading and
        // gets 0.
        if (pinyin.isEmpty() || pinyin == c.toString()) return 0
        val table = PinyinResource.pinyinTable
        val index = table.indexOf(pinyin)
        if (index > 0) return index
        // Example: the first new reading added to the one-entry table is appended and gets index
        // 1.
        table.add(pinyin)
        return table.size - 1
    }
}

/** The pinyin readings found so far; entry 0 stands for "no reading". */
object PinyinResource {
    @JvmField
    val pinyinTable: ArrayList<String> = arrayListOf("")
}
