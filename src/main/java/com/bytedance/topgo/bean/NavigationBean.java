/*
 * Describes one navigation entry with a title, an icon string, a link and an int icon id, all set
 * through setters and not tied to JSON keys. equals and hashCode both use all four fields, so
 * entries with the same values match in lists, sets and maps.
 */
package com.bytedance.topgo.bean;

import java.io.Serializable;

public class NavigationBean implements Serializable {
    private String title;
    private String icon;
    private String link;
    private int iconId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    /**
     * Requires the same runtime class, so a subclass instance is never equal; a null field equals
     * only a null field.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NavigationBean that = (NavigationBean) o;

        if (iconId != that.iconId) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (icon != null ? !icon.equals(that.icon) : that.icon != null) return false;
        return link != null ? link.equals(that.link) : that.link == null;
    }

    @Override
    public int hashCode() {
        // Combines the fields with multiplier 31, and a null field adds 0. For example, all
        // strings null and iconId 5 give ((0*31+0)*31+0)*31+5 = 5. Changing a field after adding
        // the entry to a HashSet changes its hash and makes it unfindable there.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (icon != null ? icon.hashCode() : 0);
        result = 31 * result + (link != null ? link.hashCode() : 0);
        result = 31 * result + iconId;
        return result;
    }

    @Override
    public String toString() {
        return "NavigationBean{" +
                "title='" + title + '\'' +
                ", icon='" + icon + '\'' +
                ", link='" + link + '\'' +
                ", iconId=" + iconId +
                '}';
    }
}
