/*
 * Gathers a security check's items with the total problem count, overall grade and grade name, all
 * set in the constructor. The list is stored as passed, not copied.
 */
package com.bytedance.topgo.bean;

import java.io.Serializable;
import java.util.List;

public class SecurityCheckResultBean implements Serializable {
    /**
     * 安全项数据结果
     */
    public List<SecurityCheckItemBean> securityCheckItemBeanList;

    public int totalProblemNum;

    /**
     * 总等级
     */
    public int totalGrade;

    public String gradeName;

    public SecurityCheckResultBean(List<SecurityCheckItemBean> securityCheckItemBeanList, int totalProblemNum, int totalGrade, String gradeName) {
        this.securityCheckItemBeanList = securityCheckItemBeanList;
        this.totalProblemNum = totalProblemNum;
        this.totalGrade = totalGrade;
        this.gradeName = gradeName;
    }
}
