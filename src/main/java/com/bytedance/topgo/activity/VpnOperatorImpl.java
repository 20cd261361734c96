/*
 * Declares VpnOperatorImpl with no fields or methods of its own.
 */
package com.bytedance.topgo.activity;

public class VpnOperatorImpl {
}
