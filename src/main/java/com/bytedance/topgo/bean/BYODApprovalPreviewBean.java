/*
 * Models an approval-flow preview parsed by Gson: an approval type and a list of nodes, each with
 * a node type, an id and the users assigned to it. String fields that start as empty text have
 * setters that throw on null. nodes, users, nodeId and avatar have no default and may stay null.
 * Node and User are static nested types, so Gson can build them without an enclosing instance.
 */
package com.bytedance.topgo.bean;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;
import java.util.List;


public final class BYODApprovalPreviewBean {
  @SerializedName("nodes")
  private List<Node> nodes;
  
  @SerializedName("approval_type")
  private String approvalType = "";
  
  public final String getApprovalType() {
    return this.approvalType;
  }
  
  public final List<Node> getNodes() {
    return this.nodes;
  }
  
  public final void setApprovalType(String approvalType) {
    Intrinsics.checkNotNullParameter(approvalType, "<set-?>");
    this.approvalType = approvalType;
  }
  
  public final void setNodes(List<Node> nodes) {
    this.nodes = nodes;
  }
  
  /**
   * Keeps the nodes in the order the JSON lists them; node_id is the only Node string without an
   * empty default.
   */
  public static final class Node {
    @SerializedName("users")
    private List<User> users;
    
    @SerializedName("node_type")
    private String nodeType = "";
    
    @SerializedName("node_id")
    private String nodeId;
    
    public final String getNodeId() {
      return this.nodeId;
    }
    
    public final String getNodeType() {
      return this.nodeType;
    }
    
    public final List<User> getUsers() {
      return this.users;
    }
    
    public final void setNodeId(String nodeId) {
      this.nodeId = nodeId;
    }
    
    public final void setNodeType(String nodeType) {
      Intrinsics.checkNotNullParameter(nodeType, "<set-?>");
      this.nodeType = nodeType;
    }
    
    public final void setUsers(List<User> users) {
      this.users = users;
    }
  }
  
  /**
   * avatar may be null, unlike name and userId, which start empty and whose setters reject null.
   */
  public static final class User {
    @SerializedName("avatar")
    private String avatar;
    
    @SerializedName("name")
    private String name = "";
    
    @SerializedName("user_id")
    private String userId = "";
    
    public final String getAvatar() {
      return this.avatar;
    }
    
    public final String getName() {
      return this.name;
    }
    
    public final String getUserId() {
      return this.userId;
    }
    
    public final void setAvatar(String avatar) {
      this.avatar = avatar;
    }
    
    public final void setName(String name) {
      Intrinsics.checkNotNullParameter(name, "<set-?>");
      this.name = name;
    }
    
    public final void setUserId(String userId) {
      Intrinsics.checkNotNullParameter(userId, "<set-?>");
      this.userId = userId;
    }
  }
}
