/*
 * Describes why a session ended: a scene code plus a reason text, read from JSON by Gson or built
 * from a scene. isNeedLogoutCas decides from the scene alone whether CAS logout is needed, and
 * reason plays no part in it.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


public final class LogoutReason implements Serializable {
    /**
     * cas注销原因
     */
    @SerializedName("reason")
    private String reason;
    @SerializedName("scene")
    private String scene;

    public LogoutReason(String scene) {
        this.scene = scene;
    }

    public final String getReason() {
        return this.reason;
    }

    public final String getScene() {
        return this.scene;
    }

    /**
     * 当前是否需要登出
     */
    public final boolean isNeedLogoutCas() {
        // A null or empty scene returns false before the switch, because switching on a null
        // String throws NullPointerException.
        CharSequence sceneText = this.scene;
        if (sceneText != null && sceneText.length() != 0) {
            String currentScene = this.scene;
            if (currentScene != null) {
                // Exact, case-sensitive match against six scene names: "logout" returns true,
                // while "Logout" or any unlisted scene returns false.
                switch (currentScene) {
                    case "logout":
                    case "admin_kick_out":
                    case "api_kick_out":
                    case "self_kick_out":
                    case "xiaomi_cas_kick_out":
                    case "dynamic_control_kick_out":
                        return true;
                    default:
                        return false;
                }
            }
        }
        return false;
    }

    public final void setReason(String reason) {
        this.reason = reason;
    }

    public final void setScene(String scene) {
        this.scene = scene;
    }

    @Override
    public String toString() {
        return "LogoutReason(reason=" + this.reason + ", scene=" + this.scene + ')';
    }
}
