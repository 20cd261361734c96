/*
 * One security setting: a key, a reminder level and whether it is in force. Gson fills it from
 * JSON through the SerializedName keys, or code builds it with the three-argument constructor.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


public class SecurityConfig implements Serializable {
    /**
     * 主键
     */
    @SerializedName("key")
    public String key;
    /**
     * 提醒等级
     */
    @SerializedName("level")
    public int level;

    /**
     * 当前项是否生效
     */
    @SerializedName("enable")
    public boolean enable;

    public SecurityConfig(String key, int level, boolean enable) {
        this.key = key;
        this.level = level;
        this.enable = enable;
    }

    @Override
    public String toString() {
        // Prints as "key: x level: 2 enable: true" for a key x at level 2 that is enabled.
        return "key: " + key + " level: " + level + " enable: " + enable;
    }
}
