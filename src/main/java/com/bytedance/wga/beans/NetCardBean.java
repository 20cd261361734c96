/*
 * Plain Serializable holder describing one network interface: its names, MTU, DNS servers, a
 * single IPv4 address, several IPv6 addresses, the MAC, and up and virtual flags. Setters store
 * the list references they are given and getters return those same references, so a change made
 * through a returned list shows in the bean.
 */
package com.bytedance.wga.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also needs the lists held in dnsList and ipV6List to be
 * serializable.
 */
public class NetCardBean implements Serializable {
    private String name;
    private String displayName;
    /**
     * Primitive fields are never null: an unset MTU reads as 0 and the two flags read as false.
     */
    private int mtu;
    private List<String> dnsList;
    /**
     * Only one IPv4 address is kept, as a String, while IPv6 addresses are held as a list.
     */
    private String ipV4;
    private List<String> ipV6List;
    private String mac;
    private boolean isUp;
    private boolean isVirtual;

    public String getDisplayName() {
        return this.displayName;
    }

    public List<String> getDnsList() {
        return this.dnsList;
    }

    public String getIpV4() {
        return this.ipV4;
    }

    public List<String> getIpV6List() {
        return this.ipV6List;
    }

    public String getMac() {
        return this.mac;
    }

    public int getMtu() {
        return this.mtu;
    }

    public String getName() {
        return this.name;
    }

    public boolean isUp() {
        return this.isUp;
    }

    public boolean isVirtual() {
        return this.isVirtual;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDnsList(List<String> dnsList) {
        this.dnsList = dnsList;
    }

    public void setIpV4(String ipV4) {
        this.ipV4 = ipV4;
    }

    public void setIpV6List(List<String> ipV6List) {
        this.ipV6List = ipV6List;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUp(boolean isUp) {
        this.isUp = isUp;
    }

    public void setVirtual(boolean isVirtual) {
        this.isVirtual = isVirtual;
    }
}
