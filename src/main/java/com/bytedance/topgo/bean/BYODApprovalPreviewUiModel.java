/*
 * Builds the approval-flow preview shown to the user from a BYODApprovalPreviewBean: an approval
 * type string plus an ordered list of nodes, each with its raw node type, a string resource id for
 * its title, and its approver users. Companion.from is the only builder here: it walks the bean's
 * nodes in order, copies each node's users into UI User objects, and resolves each title through
 * getNodeTitleResId. A null bean, a null node list and an empty node list all give null instead of
 * a model, so callers must handle a null result. The resulting model and its nested types are
 * read-only after construction.
 */
package com.bytedance.topgo.bean;

import androidx.annotation.StringRes;

import com.byteplus.sealsuite.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptyList;

import unnamed.CollectionSizes;

/**
 * 审批流程预览 UiModel
 */
public final class BYODApprovalPreviewUiModel {
    /**
     * Companion has a private constructor, so this field is its only instance; it carries the
     * static factory from().
     */
    public static final Companion Companion = new Companion();
    /**
     * 审批类型
     */
    private final String approvalType;
    /**
     * 审批节点
     */
    private final List<Node> nodes;

    /**
     * 审批节点
     */
    public static final class Node {
        /**
         * 节点类型 START/AUTO_REJECT/SEQUENTIAL/AND/OR/AUTO_PASS/END
         */
        private final String nodeType;
        /**
         * 节点标题
         */
        @StringRes
        private final int titleResId;
        /**
         * 审批用户
         */
        private final List<User> users;

        /**
         * The users list is kept as passed, not copied; from() always passes a freshly built list.
         */
        public Node(String nodeType, int titleResId, List<User> users) {
            this.nodeType = nodeType;
            this.titleResId = titleResId;
            this.users = users;
        }

        public final String getNodeType() {
            return this.nodeType;
        }

        public final int getTitleResId() {
            return this.titleResId;
        }

        public final List<User> getUsers() {
            return this.users;
        }
    }

    /**
     * 审批用户
     */
    public static final class User {
        /**
         * 审批用户昵称
         */
        private final String name;
        /**
         * 审批用户头像
         */
        private final String avatar;

        public User(String name, String avatar) {
            this.name = name;
            this.avatar = avatar;
        }

        public final String getAvatar() {
            return this.avatar;
        }

        public final String getName() {
            return this.name;
        }
    }

    public BYODApprovalPreviewUiModel(String approvalType, List<Node> nodes) {
        this.approvalType = approvalType;
        this.nodes = nodes;
    }

    public final String getApprovalType() {
        return this.approvalType;
    }

    public final List<Node> getNodes() {
        return this.nodes;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * 未知的节点类型按 AND 显示
         */
        @StringRes
        private static int getNodeTitleResId(String nodeType) {
            // The switch matches on the string's hashCode and then confirms with equals, so a
            // different string with an equal hash still falls through to the default. A null
            // nodeType throws NullPointerException here. Example: "OR" hits its case and returns
            // the OR title, while "or" in lower case matches nothing and ends at the AND default.
            switch (nodeType.hashCode()) {
                case -793666513:
                    if (nodeType.equals("AUTO_REJECT")) {
                        return R.string.byod_approval_preview_node_auto_reject;
                    }
                    break;
                case 321080575:
                    if (nodeType.equals("SEQUENTIAL")) {
                        return R.string.byod_approval_preview_node_sequential;
                    }
                    break;
                case 64951:
                    if (nodeType.equals("AND")) {
                        return R.string.byod_approval_preview_node_and;
                    }
                    break;
                case 2531:
                    if (nodeType.equals("OR")) {
                        return R.string.byod_approval_preview_node_or;
                    }
                    break;
                case 68795:
                    if (nodeType.equals("END")) {
                        return R.string.byod_approval_preview_node_end;
                    }
                    break;
                case 79219778:
                    if (nodeType.equals("START")) {
                        return R.string.byod_approval_preview_node_start;
                    }
                    break;
                case 182351009:
                    if (nodeType.equals("AUTO_PASS")) {
                        return R.string.byod_approval_preview_node_auto_pass;
                    }
                    break;
            }
            // Any unmatched type, including an empty string, gets the AND title, as the method
            // comment states.
            return R.string.byod_approval_preview_node_and;
        }

        public static BYODApprovalPreviewUiModel from(BYODApprovalPreviewBean bean) {
            List nodes;
            // A null bean is handled like a missing node list, which then becomes empty and
            // returns null below.
            if (bean != null) {
                nodes = bean.getNodes();
            } else {
                nodes = null;
            }
            if (nodes == null) {
                nodes = EmptyList.INSTANCE;
            }
            // No model is built without nodes; returning null here also guarantees bean is
            // non-null further down.
            if (nodes.isEmpty()) {
                return null;
            }
            // The capacity hint comes from CollectionSizes.sizeOrDefault applied to the source
            // list.
            List<Node> userList = new ArrayList<>(CollectionSizes.sizeOrDefault(nodes));
            // The raw list is cast to bean nodes and walked in order, so output nodes keep the
            // server's order, e.g. START, SEQUENTIAL, END stay in that sequence.
            for (BYODApprovalPreviewBean.Node nodeBean : (List<BYODApprovalPreviewBean.Node>) nodes) {
                String nodeType = nodeBean.getNodeType();
                Iterable users = nodeBean.getUsers();
                // A node with a null user list is still kept, just with zero users.
                if (users == null) {
                    users = EmptyList.INSTANCE;
                }
                List<User> userList2 = new ArrayList<>(CollectionSizes.sizeOrDefault(users));
                for (BYODApprovalPreviewBean.User userBean : (Iterable<BYODApprovalPreviewBean.User>) users) {
                    // Each user is copied field by field; null names or avatars pass through
                    // unchanged.
                    userList2.add(new User(userBean.getName(), userBean.getAvatar()));
                }
                // The raw nodeType is stored next to its resolved title, so a node of an unknown
                // type keeps that type but shows the AND title.
                userList.add(new Node(nodeType, getNodeTitleResId(nodeBean.getNodeType()), userList2));
            }
            // bean cannot be null here, because a null bean already returned at the empty check; a
            // missing approval type becomes an empty string.
            String approvalType = bean.getApprovalType();
            if (approvalType == null) {
                approvalType = "";
            }
            return new BYODApprovalPreviewUiModel(approvalType, userList);
        }
    }
}
