/*
 * Wraps the log-collection task description that Gson reads from the task_info key; the task is
 * null when the key is absent.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;


public final class LogCollectTaskInfo {
    @SerializedName(value="task_info")
    private WsLogCollectBean taskInfo;

    public final WsLogCollectBean getTaskInfo() {
        return this.taskInfo;
    }

    public final void setTaskInfo(WsLogCollectBean wsLogCollectBean) {
        this.taskInfo = wsLogCollectBean;
    }

}
