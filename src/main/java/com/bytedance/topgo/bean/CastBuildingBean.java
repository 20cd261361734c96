/*
 * Groups rooms under one building label for display, with no Gson annotations. Both fields start
 * non-null, as an empty string and an empty list, but the setters accept any value including null.
 * toString prints the label and each child through CastRoomBean.toString.
 */
package com.bytedance.topgo.bean;

import java.util.ArrayList;

public final class CastBuildingBean {
    private String buildingStr = "";
    /**
     * getChildren returns this live list, so callers can add rooms to it directly without calling
     * setChildren.
     */
    private ArrayList<CastRoomBean> children = new ArrayList<>();

    public final String getBuildingStr() {
        return this.buildingStr;
    }

    public final ArrayList<CastRoomBean> getChildren() {
        return this.children;
    }

    public final void setBuildingStr(String buildingStr) {
        this.buildingStr = buildingStr;
    }

    public final void setChildren(ArrayList<CastRoomBean> children) {
        this.children = children;
    }

    public String toString() {
        return "CastBuildingBean(buildingStr='" + this.buildingStr + "', children=" + this.children + ')';
    }
}
