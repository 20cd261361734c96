package com.ss.cast.sourcecommon2;

/**
 * Resource class for go.wireguard.gojni.
 *
 */
public final class R
{
    private R() {
    }
}
