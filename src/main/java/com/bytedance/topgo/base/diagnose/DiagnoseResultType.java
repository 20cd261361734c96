/*
 * Outcome of one check: failed, passed, or not run.
 */
package com.bytedance.topgo.base.diagnose;

import java.io.Serializable;

public enum DiagnoseResultType implements Serializable {
    ITEM_FAIL,
    ITEM_SUCCESS,
    ITEM_NOT_DIAGNOSE
}
