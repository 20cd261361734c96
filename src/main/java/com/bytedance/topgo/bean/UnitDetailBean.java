/*
 * Describes one unit as parsed from JSON: its open id, name, union id and a numeric type, with
 * isMainUnit classifying the type.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


public final class UnitDetailBean implements Serializable {
    @SerializedName("open_id")
    private String openId;
    @SerializedName("unit_name")
    private String unitName;
    /**
     * Boxed Integer, so a missing unit_type stays null instead of defaulting to 0, which
     * isMainUnit relies on.
     */
    @SerializedName("unit_type")
    private Integer unitType;
    @SerializedName("unit_union_id")
    private String unitUnionId;

    public final String getOpenId() {
        return this.openId;
    }

    public final String getUnitName() {
        return this.unitName;
    }

    public final Integer getUnitType() {
        return this.unitType;
    }

    public final String getUnitUnionId() {
        return this.unitUnionId;
    }

    /**
     * True only for a unit type of exactly 0. A null type returns false, so a unit without a type
     * is never treated as the main one, and any other number, such as 1, also gives false.
     */
    public final boolean isMainUnit() {
        Integer num = this.unitType;
        return num != null && num.intValue() == 0;
    }

    public final void setOpenId(String openId) {
        this.openId = openId;
    }

    public final void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public final void setUnitType(Integer unitType) {
        this.unitType = unitType;
    }

    public final void setUnitUnionId(String unitUnionId) {
        this.unitUnionId = unitUnionId;
    }
}
