/*
 * Turns a loaded country list into the flat, sectioned list that the country-code screen shows.
 * Each named entry is keyed by the uppercased first character of its name, after Chinese
 * characters are replaced with their pinyin spellings. Entries whose key is not a letter go under
 * '#'. A TreeMap keeps the letter groups in character order, and each group becomes a header bean
 * followed by its entries, with '#' appended last. A null list shows the error layout instead.
 */
package unnamed

import android.view.View
import com.bytedance.topgo.bean.CountryInfoItemBean
import com.bytedance.topgo.bean.CountryInfoListBean
import com.bytedance.topgo.loginv2.activity.LoginV2CountryCodeActivity
import java.util.ArrayList
import java.util.TreeMap

class CountryCodeResultHandler(private val receiver: LoginV2CountryCodeActivity) :
    (Any?) -> Any? {
    /**
     * This is the unchecked entry point: the value is cast to CountryInfoListBean? and passed on,
     * so any other type throws ClassCastException.
     */
    override fun invoke(value: Any?): Any? {
        invoke(value as CountryInfoListBean?)
        return Unit
    }

    fun invoke(result: CountryInfoListBean?) {
        val countryCodeDefaultValue =
            LoginV2CountryCodeActivity.DEFAULT_VALUE
        if (result?.countryInfoList != null) {
            ((receiver.mBinding.layoutError as ViewBindingHolder).primary as View).visibility = View.GONE
            val map =
                TreeMap<Char, ArrayList<CountryInfoItemBean>>()
            result.countryInfoList!!.forEach {
                var firstLetter = '#'
                val name = it.name
                // Entries with a null name are dropped and never appear in the result.
                if (name != null) {
                    val pinyin = if (name.isEmpty()) {
                        name
                    } else {
                        val sb = StringBuffer()
                        for (i in name.indices) {
                            val c = name[i]
                            // Only characters in U+4E00..U+9FA5 with a pinyin index above 0, or
                            // U+3007, are replaced. Everything else, including Latin letters and
                            // digits, is copied as is.
                            if ((('\u4E00'.code <= c.code && c.code <= '\u9FA5'.code && PinyinUtils.getPinyinIndex(c) > 0) || ('\u3007' == c))) {
                                val strCapital: String = if (c != '\u3007') {
                                    PinyinResource.pinyinTable[PinyinUtils.getPinyinIndex(c)]
                                } else {
                                    "LING"
                                }
                                sb.append(strCapital)
                            } else {
                                sb.append(c)
                            }
                            if (i != name.length - 1) {
                                sb.append("")
                            }
                        }
                        sb.toString()
                    }
                    // An empty name has no first character and falls back to '#'. For example,
                    // "Brazil" is keyed to 'B' and "1st" to '#'.
                    firstLetter = pinyin.firstOrNull()?.uppercaseChar() ?: '#'
                    // isLetter is also true for CJK characters that were not converted, so such a
                    // name forms its own group keyed by that character.
                    if (!firstLetter.isLetter()) {
                        firstLetter = '#'
                    }
                    if (!map.containsKey(firstLetter)) {
                        map[firstLetter] = arrayListOf()
                    }
                    map[firstLetter]?.add(it)
                }
            }

            val beans = ArrayList<CountryInfoItemBean>()

            // '#' sorts before letters in the TreeMap, so it is skipped here and added after all
            // letter groups.
            map.forEach { (letter, list) ->
                if ('#' != letter && list.isNotEmpty()) {
                    // Each group is a header bean, then the rest of the list, then its last bean
                    // flagged isLast.
                    val letterBean = CountryInfoItemBean().apply {
                        isLetter = true
                        name = letter.toString()
                    }
                    beans.add(letterBean)
                    val last = list.last()
                    beans.addAll(list.dropLast(1))
                    // isLast is set on the caller's own bean, which marks the end of its section.
                    last.isLast = true
                    beans.add(last)
                }
            }
            val others = map['#']
            if (others != null) {
                if (others.isNotEmpty()) {
                    val letterBean = CountryInfoItemBean().apply {
                        isLetter = true
                        name = "#"
                    }
                    beans.add(letterBean)
                    val last = others.last()
                    beans.addAll(others.dropLast(1))
                    last.isLast = true
                    beans.add(last)
                }
            }
            Logger2.logInfo(receiver.TAG, "country result =$beans")
            // The same list is stored on the activity and submitted to its adapter.
            receiver.countryCodes = beans
            receiver.adapter.submitList(beans)
        } else {
            receiver.showErrorLayout()
        }
    }
}
