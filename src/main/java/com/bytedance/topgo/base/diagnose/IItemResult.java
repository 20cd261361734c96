/*
 * Contract for detail objects that write a check's data into the shared report array and return
 * the JSON entry they filled.
 */
package com.bytedance.topgo.base.diagnose;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface IItemResult extends Serializable {
    public JSONObject collectionInfo(Context context, DiagnoseItemResult diagnoseItemResult, JSONArray jSONArray) throws JSONException;
}
