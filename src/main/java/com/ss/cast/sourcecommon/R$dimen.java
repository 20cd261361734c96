/*
 * Android resource ids for two dimension values; the private constructor blocks instantiation.
 */
package com.ss.cast.sourcecommon;

public final class R$dimen
{
    public static final int mohist_utility_large_pad_min_height = 2131165407;
    public static final int mohist_utility_large_pad_min_width = 2131165408;

    private R$dimen() {
    }
}
