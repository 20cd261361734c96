/*
 * One row of a security check: an id, a title, a result code defaulting to -1, a result text, a
 * description and a checked flag. Each constructor fills a different subset of these fields.
 */
package com.bytedance.topgo.bean;

import java.io.Serializable;

public class SecurityCheckItemBean implements Serializable {
    /**
     * ItemId
     */
    public String id;
    /**
     * 标题
     */
    public String title;

    /**
     * 结果
     * 默认 -1
     */
    public int result = - 1;

    /**
     * 状态Text
     */
    public String resultText;

    /**
     * 文本描述
     */
    public String desp;

    public boolean isChecked = false;

    /**
     * Leaves result at -1 and resultText and desp null.
     */
    public SecurityCheckItemBean(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public SecurityCheckItemBean(String id, String title, int result, String resultText, String desp) {
        this.id = id;
        this.title = title;
        this.result = result;
        this.resultText = resultText;
        this.desp = desp;
    }

    /**
     * Leaves title, resultText and desp null.
     */
    public SecurityCheckItemBean(String id, int result) {
        this.id = id;
        this.result = result;
    }
}
