/*
 * Plain model of one room, holding an id, a device count and three display strings, with no Gson
 * annotations. The strings start empty, id starts null and deviceQuantity starts at 0. Every field
 * can be replaced through its setter.
 */
package com.bytedance.topgo.bean;

public final class CastRoomBean {
    private int deviceQuantity;
    private String id;
    private String roomStr = "";
    private String fullNameStr = "";
    /**
     * Kept separately from fullNameStr; nothing in this class derives one from the other, so each
     * must be set on its own.
     */
    private String fullNameStrForShow = "";

    public final int getDeviceQuantity() {
        return this.deviceQuantity;
    }

    public final String getFullNameStr() {
        return this.fullNameStr;
    }

    public final String getFullNameStrForShow() {
        return this.fullNameStrForShow;
    }

    public final String getId() {
        return this.id;
    }

    public final String getRoomStr() {
        return this.roomStr;
    }

    public final void setDeviceQuantity(int deviceQuantity) {
        this.deviceQuantity = deviceQuantity;
    }

    public final void setFullNameStr(String fullNameStr) {
        this.fullNameStr = fullNameStr;
    }

    public final void setFullNameStrForShow(String fullNameStrForShow) {
        this.fullNameStrForShow = fullNameStrForShow;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setRoomStr(String roomStr) {
        this.roomStr = roomStr;
    }

    /**
     * Prints only roomStr, fullNameStr and id; deviceQuantity and fullNameStrForShow are left out.
     */
    public String toString() {
        return "CastRoomBean(roomStr='" + this.roomStr + "', fullNameStr='" + this.fullNameStr + "', id=" + this.id + ')';
    }
}
