/*
 * Holds one help entry, its title and content, and the ID and name of the class it belongs to, all
 * as Strings that stay null until set. Accessors only assign and return values, so the class name
 * is not looked up from helperClassID and the two can disagree if set separately.
 */
package com.evrobex.zaixianjiaoyu.model;

/**
 * 使用帮助实体类
 */

public class UseHelperInfo {
    private String helperID;
    private String helperTitle;
    private String helperContent;
    private String helperClassID;
    private String helperClassName;

    public String getHelperID() {
        return helperID;
    }

    public void setHelperID(String helperID) {
        this.helperID = helperID;
    }

    public String getHelperTitle() {
        return helperTitle;
    }

    public void setHelperTitle(String helperTitle) {
        this.helperTitle = helperTitle;
    }

    public String getHelperContent() {
        return helperContent;
    }

    public void setHelperContent(String helperContent) {
        this.helperContent = helperContent;
    }

    public String getHelperClassID() {
        return helperClassID;
    }

    public void setHelperClassID(String helperClassID) {
        this.helperClassID = helperClassID;
    }

    public String getHelperClassName() {
        return helperClassName;
    }

    public void setHelperClassName(String helperClassName) {
        this.helperClassName = helperClassName;
    }
}
