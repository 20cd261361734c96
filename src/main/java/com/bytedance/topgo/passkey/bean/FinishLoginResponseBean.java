/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.bytedance.topgo.passkey.bean;

public final class FinishLoginResponseBean {
}
