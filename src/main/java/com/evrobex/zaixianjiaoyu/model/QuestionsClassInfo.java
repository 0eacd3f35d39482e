/*
 * Holds one question category as a mutable bean whose String fields stay null until set, beside a
 * boolean selection flag. Accessors only read and write fields, with no parsing or checks, so
 * callers must convert orderWeight or isShow themselves.
 */
package com.evrobex.zaixianjiaoyu.model;

/**
 * 问题分类实体
 */
public class QuestionsClassInfo {
    /**
     * Being primitive, the flag starts false, so a new category counts as unselected; bean rules
     * read isCheck and setCheck as a property named check, not isCheck.
     */
    private boolean isCheck = false;//标识是否已选中
    private String mark;
    private String questionsClassID;
    private String questionsClassName;
    private String questionsClassImg;
    private String orderWeight;
    private String isShow;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getQuestionsClassID() {
        return questionsClassID;
    }

    public void setQuestionsClassID(String questionsClassID) {
        this.questionsClassID = questionsClassID;
    }

    public String getQuestionsClassName() {
        return questionsClassName;
    }

    public void setQuestionsClassName(String questionsClassName) {
        this.questionsClassName = questionsClassName;
    }

    public String getQuestionsClassImg() {
        return questionsClassImg;
    }

    public void setQuestionsClassImg(String questionsClassImg) {
        this.questionsClassImg = questionsClassImg;
    }

    public String getOrderWeight() {
        return orderWeight;
    }

    public void setOrderWeight(String orderWeight) {
        this.orderWeight = orderWeight;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }
}
