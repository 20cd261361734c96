/*
 * Android resource ids for four string resources, held as constants in a class that cannot be
 * instantiated.
 */
package com.ss.cast.sourcecommon;

public final class R$string
{
    public static final int app_name = 2131820672;
    public static final int hours_ago = 2131821086;
    public static final int just_now = 2131821092;
    public static final int minutes_ago = 2131821291;

    private R$string() {
    }
}
