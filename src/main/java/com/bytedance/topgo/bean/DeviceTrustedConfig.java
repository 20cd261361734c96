/*
 * Gson holder for a need_trusted flag and a DynamicText block of six optional text items, each a
 * DynamicTextItem with type and content strings. need_trusted defaults to false, dynamic_text and
 * any of its items are null when absent, so reading one text needs a null check on the block and
 * on the item.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;


public final class DeviceTrustedConfig {
    @SerializedName("need_trusted")
    private boolean needTrusted;

    @SerializedName("dynamic_text")
    private DynamicText dynamicText;

    /**
     * Null when dynamic_text is absent, which is the first of the two checks before any content is
     * read.
     */
    public final DynamicText getDynamicText() {
        return this.dynamicText;
    }

    /**
     * Primitive, so a response without need_trusted reads as false.
     */
    public final boolean getNeedTrusted() {
        return this.needTrusted;
    }

    public final void setDynamicText(DynamicText dynamicText) {
        this.dynamicText = dynamicText;
    }

    public final void setNeedTrusted(boolean needTrusted) {
        this.needTrusted = needTrusted;
    }

    public static final class DynamicText {
        /**
         * Keys are snake_case and fields camelCase; the annotation carries the mapping, so a field
         * can be renamed without changing its JSON key.
         */
        @SerializedName("banner")
        private DynamicTextItem banner;

        @SerializedName("bottom_notice")
        private DynamicTextItem bottomNotice;

        @SerializedName("privacy_statement")
        private DynamicTextItem privacyStatement;

        @SerializedName("rm_cert_guide")
        private DynamicTextItem rmCertGuide;

        @SerializedName("quota_approval")
        private DynamicTextItem quotaApproval;

        @SerializedName("register_guide")
        private DynamicTextItem registerGuide;

        public final DynamicTextItem getBanner() {
            return this.banner;
        }

        public final DynamicTextItem getBottomNotice() {
            return this.bottomNotice;
        }

        public final DynamicTextItem getPrivacyStatement() {
            return this.privacyStatement;
        }

        public final DynamicTextItem getQuotaApproval() {
            return this.quotaApproval;
        }

        public final DynamicTextItem getRegisterGuide() {
            return this.registerGuide;
        }

        public final DynamicTextItem getRmCertGuide() {
            return this.rmCertGuide;
        }

        public final void setBanner(DynamicTextItem banner) {
            this.banner = banner;
        }

        public final void setBottomNotice(DynamicTextItem bottomNotice) {
            this.bottomNotice = bottomNotice;
        }

        public final void setPrivacyStatement(DynamicTextItem privacyStatement) {
            this.privacyStatement = privacyStatement;
        }

        public final void setQuotaApproval(DynamicTextItem quotaApproval) {
            this.quotaApproval = quotaApproval;
        }

        public final void setRegisterGuide(DynamicTextItem registerGuide) {
            this.registerGuide = registerGuide;
        }

        public final void setRmCertGuide(DynamicTextItem rmCertGuide) {
            this.rmCertGuide = rmCertGuide;
        }
    }

    /**
     * type and content are plain strings; how a type value selects rendering of content is not
     * decided here.
     */
    public static final class DynamicTextItem {
        @SerializedName("type")
        private String type;

        @SerializedName("content")
        private String content;

        public final String getContent() {
            return this.content;
        }

        /**
         * Null when the item's type key is absent.
         */
        public final String getType() {
            return this.type;
        }

        public final void setContent(String content) {
            this.content = content;
        }

        public final void setType(String type) {
            this.type = type;
        }
    }
}
