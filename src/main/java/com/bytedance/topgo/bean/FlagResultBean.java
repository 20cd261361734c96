/*
 * Holds one feature-flag lookup result read by Gson: its key, existence, enabled and default
 * states, and an optional option with its own key and name. Two methods turn specific flag keys
 * into decisions. isFeedbackFlagAndHidden tells whether this result is the feedback-hidden flag
 * and whether it hides the entry. isWebOpenByBrowser tells whether pages should open in a browser.
 * Both need the flag key to match, the flag to be enabled and the option key to equal a fixed
 * value.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import kotlin.Pair;


public final class FlagResultBean {

    @SerializedName("flag_key")
    private String key;
    @SerializedName("exist")
    private boolean exist;
    @SerializedName("enabled")
    private boolean enabled;

    @SerializedName("is_default")
    private boolean isDefault;
    @SerializedName("option")
    private OptionBean option;

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final boolean getExist() {
        return this.exist;
    }

    public final String getKey() {
        return this.key;
    }

    public final OptionBean getOption() {
        return this.option;
    }

    public final boolean isDefault() {
        return this.isDefault;
    }

    /**
     * The first value is true whenever the key matches, even if the flag is off. The second is
     * true only when the flag is also enabled and the option key is hidden_feedback_entry.
     * Example: a matching key with enabled false gives (true, false), and a matching, enabled flag
     * with a null option also gives (true, false).
     */
    public final Pair<Boolean, Boolean> isFeedbackFlagAndHidden() {
        // Calling equals on the literal makes a null key give false instead of throwing.
        boolean isFeedbackFlag = "common.config.client_feedback_hidden".equals(this.key);
        boolean hidden = false;
        if (isFeedbackFlag && this.enabled) {
            OptionBean optionBean = this.option;
            hidden = "hidden_feedback_entry".equals(optionBean != null ? optionBean.getKey() : null);
        }
        Pair<Boolean, Boolean> pair = new Pair<Boolean, Boolean>(isFeedbackFlag, hidden);
        return pair;
    }

    /**
     * False when the key differs, the flag is off, the option is null, or its key is anything but
     * open_by_browser.
     */
    public final boolean isWebOpenByBrowser() {
        boolean openByBrowser;
        boolean flagEnabled = "common.config.client_web_open_by_browser".equals(this.key) && this.enabled;
        if (!flagEnabled) {
            return false;
        }
        OptionBean optionBean = this.option;
        if (optionBean != null) {
            String optionKey = optionBean.getKey();
            openByBrowser = "open_by_browser".equals(optionKey);
        } else {
            openByBrowser = false;
        }
        return openByBrowser;
    }

    public final void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setExist(boolean exist) {
        this.exist = exist;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final void setOption(OptionBean optionBean) {
        this.option = optionBean;
    }

    public String toString() {
        return "FlagResultBean(key=" + this.key + ", exist=" + this.exist + ", enabled=" + this.enabled + ", isDefault=" + this.isDefault + ", option=" + this.option + ")";
    }

    /**
     * Nested option of a flag, read from its key and name entries and compared by key in the
     * methods above.
     */
    public static final class OptionBean {

        @SerializedName("key")
        private String key;
        @SerializedName("name")
        private String name;

        public final String getKey() {
            return this.key;
        }

        public final String getName() {
            return this.name;
        }

        public final void setKey(String key) {
            this.key = key;
        }

        public final void setName(String name) {
            this.name = name;
        }

        public String toString() {
            return "OptionBean(key=" + this.key + ", name=" + this.name + ')';
        }
    }

}
