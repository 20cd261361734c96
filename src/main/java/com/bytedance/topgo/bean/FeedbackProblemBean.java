/*
 * Describes one selectable feedback problem: a type code from the constants below, a display name
 * and whether it is selected, all held in public mutable fields.
 */
package com.bytedance.topgo.bean;

public class FeedbackProblemBean {

    public static final int TYPE_OPTIMIZ = 2;
    public static final int TYPE_VPN_ERROR = 3;
    public static final int TYPE_NET_ADDRESS_ERROR = 4;
    public static final int TYPE_NET_OTHER_ERROR = 5;
    public static final int TYPE_OTHER = 6;


    public int type;
    public String name;
    public boolean isSelected;

    /**
     * Starts the entry unselected by passing false to the three-argument constructor.
     */
    public FeedbackProblemBean(int type, String name){
        this(type, name, false);
    }

    public FeedbackProblemBean(int type, String name, boolean isSelected){
        this.type = type;
        this.name = name;
        this.isSelected = isSelected;
    }
}
