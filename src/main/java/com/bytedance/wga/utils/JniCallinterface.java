/*
 * Static native file-descriptor helpers; the static block loads library OpUtils first.
 */
package com.bytedance.wga.utils;

public abstract class JniCallinterface {
    static  {
        System.loadLibrary("OpUtils");
    }
    public static native boolean setFdBlock(int fd);
    public static native boolean checkFdValid(int fd);
}
