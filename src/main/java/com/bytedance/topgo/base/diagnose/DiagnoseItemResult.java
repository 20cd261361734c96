/*
 * Mutable record of one diagnostic check: its type, outcome, message, suggestion and an optional
 * IItemResult that renders extra detail as JSON. isChecked and failCount are public fields that
 * callers update directly.
 */
package com.bytedance.topgo.base.diagnose;

import java.io.Serializable;

public class DiagnoseItemResult implements Serializable {
    private DiagnoseCheckType type;
    private DiagnoseResultType result;
    private String msg;
    private String suggest;
    /**
     * Detail object whose collectionInfo adds this check's data to the report; it is null unless
     * set.
     */
    private IItemResult info;
    public boolean isChecked = false;
    public int failCount = 0;

    public DiagnoseItemResult() {
    }

    public DiagnoseItemResult(DiagnoseCheckType type) {
        this.type = type;
    }

    /**
     * Copies every field, including isChecked and failCount. info is assigned by reference, so
     * both results then share the same IItemResult object.
     */
    public void copyFrom(DiagnoseItemResult diagnoseItemResult) {
        this.type = diagnoseItemResult.type;
        this.result = diagnoseItemResult.result;
        this.msg = diagnoseItemResult.msg;
        this.suggest = diagnoseItemResult.suggest;
        this.info = diagnoseItemResult.info;
        this.isChecked = diagnoseItemResult.isChecked;
        this.failCount = diagnoseItemResult.failCount;
    }

    public DiagnoseCheckType getType() {
        return this.type;
    }

    public void setType(DiagnoseCheckType type) {
        this.type = type;
    }

    public DiagnoseResultType getResult() {
        return this.result;
    }

    public void setResult(DiagnoseResultType result) {
        this.result = result;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSuggest() {
        return this.suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public IItemResult getInfo() {
        return this.info;
    }

    public void setInfo(IItemResult iItemResult) {
        this.info = iItemResult;
    }

    /**
     * Leaves out isChecked and failCount, and prints info through its own toString.
     */
    @Override
    public String toString() {
        return "DiagnoseItemResult{type=" + this.type + ", result=" + this.result + ", msg='" + this.msg + "', suggest='" + this.suggest + "', info=" + this.info + '}';
    }
}
