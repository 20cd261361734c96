/*
 * Holds the unit choice offered to a user, as read from JSON: a default unit, the list of
 * selectable units, a selection-type string and a nullable flag for using the default. Three
 * string constants, "none", "select" and "code", are assigned in the static initializer and also
 * exposed through Companion getters, which read the static fields at call time.
 */
package com.bytedance.topgo.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;


public final class UnitGroupBean implements Serializable {
    public static final Companion Companion;
    public static final String UNIT_SELECT_TYPE_CODE;
    public static final String UNIT_SELECT_TYPE_NONE;
    public static final String UNIT_SELECT_TYPE_SELECT;
    @SerializedName("default_unit_detail")
    private UnitDetailBean defaultUnitDetail;
    @SerializedName("unit_detail_list")
    private List<UnitDetailBean> unitDetailList;
    /**
     * Free-form string; nothing here checks it against the UNIT_SELECT_TYPE constants.
     */
    @SerializedName("unit_select_type")
    private String unitSelectType;
    /**
     * Boxed Boolean, so it has three states: true, false, or null when use_default_unit is absent.
     */
    @SerializedName("use_default_unit")
    private Boolean useDefaultUnit;

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }

        public final String getUNIT_SELECT_TYPE_CODE() {
            return UnitGroupBean.UNIT_SELECT_TYPE_CODE;
        }

        public final String getUNIT_SELECT_TYPE_NONE() {
            return UnitGroupBean.UNIT_SELECT_TYPE_NONE;
        }

        public final String getUNIT_SELECT_TYPE_SELECT() {
            return UnitGroupBean.UNIT_SELECT_TYPE_SELECT;
        }
    }

    static {
        // Creates the Companion before the constants are assigned. Its getters read the fields
        // only when called, so once class initialization finishes they return the assigned values.
        Companion companion = new Companion(null);
        Companion = companion;
        UNIT_SELECT_TYPE_NONE = "none";
        UNIT_SELECT_TYPE_SELECT = "select";
        UNIT_SELECT_TYPE_CODE = "code";
    }

    public final UnitDetailBean getDefaultUnitDetail() {
        return this.defaultUnitDetail;
    }

    public final List<UnitDetailBean> getUnitDetailList() {
        return this.unitDetailList;
    }

    public final String getUnitSelectType() {
        return this.unitSelectType;
    }

    public final Boolean getUseDefaultUnit() {
        return this.useDefaultUnit;
    }

    public final void setDefaultUnitDetail(UnitDetailBean defaultUnitDetail) {
        this.defaultUnitDetail = defaultUnitDetail;
    }

    public final void setUnitDetailList(List<UnitDetailBean> unitDetailList) {
        this.unitDetailList = unitDetailList;
    }

    public final void setUnitSelectType(String unitSelectType) {
        this.unitSelectType = unitSelectType;
    }

    public final void setUseDefaultUnit(Boolean useDefaultUnit) {
        this.useDefaultUnit = useDefaultUnit;
    }
}
