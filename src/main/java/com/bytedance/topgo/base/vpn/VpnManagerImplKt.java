/*
 * Derives status copies of a VpnInfoBean and records its connect time. pendingMfaView builds a new
 * bean carrying the mfaRequestId, mode, export id, connection status fields and a rebuilt
 * location. invalidatedMfaView and cancelledMfaView start from that copy and overwrite its status,
 * error code and error message. recordVpnConnectedTime changes the given bean in place instead of
 * copying it.
 */
package com.bytedance.topgo.base.vpn;

import com.bytedance.topgo.bean.VpnInfoBean;
import com.bytedance.topgo.bean.VpnLocationBean;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class VpnManagerImplKt {
     public static final VpnInfoBean pendingMfaView(VpnInfoBean bean) {
          // Rejects a null bean with an exception before any field is touched.
          Intrinsics.checkNotNullParameter(bean, "bean");
          VpnInfoBean view = new VpnInfoBean();
          view.mfaRequestId = bean.mfaRequestId;
          view.setMode(bean.getMode());
          view.setExportId(bean.getExportId());
          view.getEntity().setStatus(bean.getEntity().getStatus());
          view.getEntity().setReConnectStatus(bean.getEntity().getReConnectStatus());
          view.getEntity().setConnectTime(bean.getEntity().getConnectTime());
          view.getEntity().setStatisticInfo(bean.getEntity().getStatisticInfo());
          VpnLocationBean location = bean.getLocation();
          VpnLocationBean view1;
          // 复制一份位置信息，节点列表使用新的列表
          if (location != null) {
               // The location object is rebuilt field by field, so changing name, ip or other
               // location fields on the copy leaves the source's location unchanged.
               view1 = new VpnLocationBean();
               view1.name = location.name;
               view1.ip = location.ip;
               view1.type = location.type;
               view1.isAuto = location.isAuto;
               List dotBeans = location.vpnDotBeans;
               // The node list is a new ArrayList holding the same element references, so adding
               // or removing nodes on the copy does not alter the source list. A null list stays
               // null rather than becoming empty.
               view1.vpnDotBeans = dotBeans != null ? new ArrayList<>(dotBeans) : null;
               view1.currentDotBean = location.currentDotBean;
          } else {
               // A bean without a location yields a copy without one.
               view1 = null;
          }

          view.setLocation(view1);
          return view;
     }

     public static final VpnInfoBean invalidatedMfaView(VpnInfoBean bean) {
          Intrinsics.checkNotNullParameter(bean, "bean");
          VpnInfoBean view = pendingMfaView(bean);
          // The two error views carry the same message text and differ only in status and error
          // code. This one uses ConnStatusUserBreak, and cancelledMfaView uses ConnStatusOther.
          view.getEntity().setStatus(ConnStatus.ConnStatusUserBreak);
          view.getEntity().setErrorCode(20210009);
          view.getEntity().setErrorMessage("认证已取消");
          return view;
     }

     public static final VpnInfoBean cancelledMfaView(VpnInfoBean bean) {
          Intrinsics.checkNotNullParameter(bean, "bean");
          VpnInfoBean view = pendingMfaView(bean);
          view.getEntity().setStatus(ConnStatus.ConnStatusOther);
          view.getEntity().setErrorCode(20210008);
          view.getEntity().setErrorMessage("认证已取消");
          return view;
     }

     public static final void recordVpnConnectedTime(VpnInfoBean bean, long connectTime) {
          Intrinsics.checkNotNullParameter(bean, "bean");
          // Only the first nonzero time is kept. For example, with a stored 0, a call with 1500
          // stores 1500, and a later call with 2000 leaves 1500 in place.
          if (bean.getEntity().getConnectTime() == 0L) {
               bean.getEntity().setConnectTime(connectTime);
          }
     }
}
