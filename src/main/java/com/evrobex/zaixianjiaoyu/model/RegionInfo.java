/*
 * Describes one region node that points upward through parentID and records its layer, initial
 * letter, child count and open flag. The one constructor sets only the name, so every other field
 * is null until a setter assigns it.
 */
package com.evrobex.zaixianjiaoyu.model;

/**
 * 地区信息实体
 */

public class RegionInfo {
    private String regionID;//地区ID
    private String regionName;//地区名称
    private String layerID;//层级ID
    private String parentID;//地区上级ID
    private String initialLetter;//地区名称首字母
    /**
     * Stored as text, so comparing it with a number requires parsing it first; null means it was
     * never set.
     */
    private String childCount;//子级地区个数.
    private String isOpen;//该地区是否开启

    /**
     * Declaring this constructor removes the implicit no-argument one, so each instance must be
     * built with a name, which may itself be null.
     */
    public RegionInfo(String regionName) {
        this.regionName = regionName;
    }

    public String getRegionID() {
        return regionID;
    }

    public void setRegionID(String regionID) {
        this.regionID = regionID;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getLayerID() {
        return layerID;
    }

    public void setLayerID(String layerID) {
        this.layerID = layerID;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public String getInitialLetter() {
        return initialLetter;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    public String getChildCount() {
        return childCount;
    }

    public void setChildCount(String childCount) {
        this.childCount = childCount;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }
}
