/*
 * Holds the outcome of one VPN diagnostic run and turns it into JSON for the combined diagnostic
 * report. A checker fills the fields through the setters and through fillCurrentStatus, which
 * derives mode and connection state from a VpnInfoBean. collectionInfo is then called with the
 * shared result array. It finds or appends the entry whose type is "vpn", and writes success, the
 * current state, the server-list response and every non-auto node into that entry's info object.
 */
package com.bytedance.topgo.base.diagnose;

import android.content.Context;

import com.bytedance.topgo.base.vpn.ConnStatus;
import com.bytedance.topgo.base.vpn.ztna.FinalVpnProtocol;
import com.bytedance.topgo.base.vpn.ztna.ZtnaNodeTestState;
import com.bytedance.topgo.base.vpn.ztna.ZtnaNodeUiModel;
import com.bytedance.topgo.bean.VpnInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptyList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import unnamed.Logger2;

public final class CheckTgwItem$DiagnoseResultTgw implements Serializable, IItemResult {
    private static final String logTag = "CheckTgwItem$DiagnoseResultTgw";
    /**
     * Code and message from the server-list request, written as server_list_code and
     * server_list_msg. The code stays 0 and the message null until set, and a null message is left
     * out of the JSON.
     */
    private int serverResponseCode;
    private String serverResponseMessage;
    /**
     * Defaults describe a disconnected proxy-mode client on the "Auto" node, so collectionInfo has
     * values to write even if nothing was filled in.
     */
    private List<ZtnaNodeUiModel> nodes = EmptyList.INSTANCE;
    private String currentMode = FinalVpnProtocol.PROXY.getVpnMode().getName();
    private String currentStatus = "disconnected";
    private String selectedNodeName = "Auto";
    /**
     * Accumulated error text, reported under "error" only when it is non-empty.
     */
    private StringBuilder errorBuilder = new StringBuilder();

    public final String getCurrentMode() {
        return this.currentMode;
    }

    public final void setCurrentMode(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.currentMode = str;
    }

    public final String getCurrentStatus() {
        return this.currentStatus;
    }

    public final void setCurrentStatus(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.currentStatus = str;
    }

    public final String getSelectedNodeName() {
        return this.selectedNodeName;
    }

    public final void setSelectedNodeName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.selectedNodeName = str;
    }

    public final List<ZtnaNodeUiModel> getNodes() {
        return this.nodes;
    }

    public final void setNodes(List<ZtnaNodeUiModel> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.nodes = list;
    }

    public final int getServerResponseCode() {
        return this.serverResponseCode;
    }

    public final void setServerResponseCode(int i) {
        this.serverResponseCode = i;
    }

    public final String getServerResponseMessage() {
        return this.serverResponseMessage;
    }

    public final void setServerResponseMessage(String str) {
        this.serverResponseMessage = str;
    }

    public final StringBuilder getErrorBuilder() {
        return this.errorBuilder;
    }

    public final void setErrorBuilder(StringBuilder sb) {
        Intrinsics.checkNotNullParameter(sb, "<set-?>");
        this.errorBuilder = sb;
    }

    /**
     * Falls back to the PROXY mode name when the bean, its mode or the mode name is null. Status
     * is "connected" only when the entity's status code equals ConnStatusSuccess's code. Any null
     * along that chain, or any other code, gives "disconnected".
     */
    public final void fillCurrentStatus(VpnInfoBean vpnInfo) {
        VpnInfoBean.ConnEntityBean entity;
        ConnStatus status;
        VpnInfoBean.VpnMode mode;
        String name;
        if (vpnInfo == null || (mode = vpnInfo.getMode()) == null || (name = mode.getName()) == null) {
            name = FinalVpnProtocol.PROXY.getVpnMode().getName();
            Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
        }
        this.currentMode = name;
        this.currentStatus = (vpnInfo == null || (entity = vpnInfo.getEntity()) == null || (status = entity.getStatus()) == null || status.getCode() != ConnStatus.ConnStatusSuccess.getCode()) ? "disconnected" : "connected";
    }

    /**
     * Returns the first element whose "type" is "vpn". If there is none, it appends
     * {"type":"vpn","success":false}, so repeated calls on the same array reuse one entry instead
     * of adding duplicates.
     */
    private final JSONObject findOrCreateVpnObject(JSONArray jSONArray) throws JSONException {
        int length = jSONArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject optJSONObject = jSONArray.optJSONObject(i);
            if ("vpn".equals(optJSONObject.optString("type"))) {
                return optJSONObject;
            }
        }
        JSONObject put = new JSONObject().put("type", "vpn").put("success", false);
        jSONArray.put(put);
        return put;
    }

    /**
     * findOrCreateVpnObject runs outside the try, so a JSONException there propagates to the
     * caller. Any exception inside the try is logged, and the partly filled entry is still
     * returned.
     */
    @Override
    public JSONObject collectionInfo(Context ctx, DiagnoseItemResult itemResult, JSONArray resultTotalArr) throws JSONException {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(itemResult, "itemResult");
        Intrinsics.checkNotNullParameter(resultTotalArr, "resultTotalArr");
        JSONObject vpnObject = findOrCreateVpnObject(resultTotalArr);
        try {
            // success mirrors the item's overall result, not the individual node tests.
            vpnObject.put("success", itemResult.getResult() == DiagnoseResultType.ITEM_SUCCESS);
            JSONObject info = new JSONObject();
            // info is attached before it is filled, so fields written before a failure still
            // appear in the returned entry.
            vpnObject.put("info", info);
            info.put("mode", this.currentMode);
            info.put("status", this.currentStatus);
            info.put("server", this.selectedNodeName);
            info.put("server_list_code", this.serverResponseCode);
            String str = this.serverResponseMessage;
            if (str != null) {
                info.put("server_list_msg", str);
            }
            JSONArray nodeArray = new JSONArray();
            info.put("list", nodeArray);
            // Nodes flagged auto are left out of the JSON list.
            ArrayList<ZtnaNodeUiModel> realNodes = new ArrayList<>();
            for (ZtnaNodeUiModel node : this.nodes) {
                if (!node.isAuto()) {
                    realNodes.add(node);
                }
            }
            for (ZtnaNodeUiModel node : realNodes) {
                JSONObject nodeObject = new JSONObject();
                nodeObject.put("id", node.getServerId());
                nodeObject.put("name", node.getDisplayName());
                nodeObject.put("address", node.getAddress());
                nodeObject.put("ip", node.getResolvedAddressIp());
                nodeObject.put("port", node.getPort());
                // Delay becomes text, e.g. 35 gives "35ms". A node counts as successful only when
                // its test state is SUCCESS.
                nodeObject.put("delay", node.getDelayMs() + "ms");
                nodeObject.put("success", node.getTestState() == ZtnaNodeTestState.SUCCESS);
                nodeArray.put(nodeObject);
            }
            if (this.errorBuilder.length() > 0) {
                info.put("error", this.errorBuilder.toString());
            }
            return vpnObject;
        } catch (Exception e) {
            Logger2.s(logTag, "failed to new jsonobject", e);
            return vpnObject;
        }
    }
}
