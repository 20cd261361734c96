/*
 * Node of a room tree parsed by Gson: each node has an id, a parent id pid, a type, a name, a
 * description, a device count and its children in next, so a whole tree nests through next.
 * buildingStr and roomStr carry no @SerializedName, so Gson reads them under their own field names
 * and they otherwise start empty. toString prints only the scalar JSON fields, so it does not walk
 * the subtree or the two labels.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;


/**
 * 会议室资源树节点Bean
 */
public final class ConferenceRoomBean {
    /** 节点ID */
    @SerializedName("id")
    private String id;
    /** 节点展示名称 */
    @SerializedName("name")
    private String name;
    /** 节点名称描述 */
    @SerializedName("description")
    private String description;
    /** 父节点ID */
    @SerializedName("pid")
    private String pid;
    /** 节点类型 */
    @SerializedName("type")
    private String type;
    /** 设备数量 */
    @SerializedName("deviceQuantity")
    private Integer deviceQuantity;
    /** 子节点 */
    @SerializedName("next")
    private List<ConferenceRoomBean> next;

    /** 会议室节点名称【楼】 */
    private String buildingStr = "";
    /** 会议室节点名称：【会议室】 */
    private String roomStr = "";

    /**
     * An explicit no-arg constructor lets Gson create instances through it, so the empty-string
     * initializers for buildingStr and roomStr take effect.
     */
    public ConferenceRoomBean() {
    }

    public final String getBuildingStr() {
        return this.buildingStr;
    }

    public final String getDescription() {
        return this.description;
    }

    /**
     * Boxed, so a node without deviceQuantity returns null rather than 0.
     */
    public final Integer getDeviceQuantity() {
        return this.deviceQuantity;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Null when the next key is absent; the code here does not tell a leaf apart from a missing
     * list.
     */
    public final List<ConferenceRoomBean> getNext() {
        return this.next;
    }

    /**
     * Links to a parent only by id; no parent reference is kept, so walking upward needs a lookup
     * by id.
     */
    public final String getPid() {
        return this.pid;
    }

    public final String getRoomStr() {
        return this.roomStr;
    }

    public final String getType() {
        return this.type;
    }

    public final void setBuildingStr(String buildingStr) {
        this.buildingStr = buildingStr;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setDeviceQuantity(Integer deviceQuantity) {
        this.deviceQuantity = deviceQuantity;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setNext(List<ConferenceRoomBean> next) {
        this.next = next;
    }

    public final void setPid(String pid) {
        this.pid = pid;
    }

    public final void setRoomStr(String roomStr) {
        this.roomStr = roomStr;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public String toString() {
        return "ConferenceRoomBean(id=" + this.id + ", name=" + this.name + ", description=" + this.description + ", pid=" + this.pid + ", type=" + this.type + ", deviceQuantity=" + this.deviceQuantity + ")";
    }
}
