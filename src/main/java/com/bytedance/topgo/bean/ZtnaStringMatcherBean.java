package com.bytedance.topgo.bean;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

import kotlin.collections.EmptyList;


/**
 * One string test. The meaning of operator is given by its int value, which is not interpreted in
 * this class.
 */
public final class ZtnaStringMatcherBean implements Serializable {
    @SerializedName("operator")
    private int operator;
    /**
     * Starts as Kotlin's shared immutable EmptyList. Callers must replace this list through the
     * setter rather than change it in place.
     */
    @SerializedName("string_values")
    private List<String> stringValues = EmptyList.INSTANCE;
    /**
     * Defaults to false when the value is never set.
     */
    @SerializedName("is_case_sensitive")
    private boolean isCaseSensitive;

    /**
     * 获取 operator 属性值。
     * @return 属性值
     */
    public final int getOperator() {
        return operator;
    }

    /**
     * 设置 operator 属性值。
     * @param operator 属性值
     */
    public final void setOperator(int operator) {
        this.operator = operator;
    }

    /**
     * 获取 stringValues 属性值。
     * @return 属性值
     */
    public final List<String> getStringValues() {
        return stringValues;
    }

    /**
     * 设置 stringValues 属性值。
     * @param stringValues 属性值
     */
    public final void setStringValues(List<String> stringValues) {
        Intrinsics.checkNotNullParameter(stringValues, "<set-?>");
        this.stringValues = stringValues;
    }

    /**
     * 获取 isCaseSensitive 属性值。
     * @return 属性值
     */
    public final boolean isCaseSensitive() {
        return isCaseSensitive;
    }

    /**
     * 设置 isCaseSensitive 属性值。
     * @param caseSensitive 属性值
     */
    public final void setCaseSensitive(boolean caseSensitive) {
        this.isCaseSensitive = caseSensitive;
    }
}
