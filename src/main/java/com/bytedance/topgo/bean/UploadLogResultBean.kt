/*
 * Holds an upload-log reply: code, msg and task id.
 */
package com.bytedance.topgo.bean

data class UploadLogResultBean(var code : Int, var msg : String, var taskId : String)
