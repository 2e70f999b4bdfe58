package com.braritec.gdzf.view.user.message;

import java.util.List;

/** Posted by SelectGoodArrsDialog with the chosen specification of a good: the good's id, the chosen values (content, joined by ","), their indexes (listIndex), the specification's id (sku_id, empty for goods without), the quantity (num), the stock (maxNum) and the dialog's "add" argument (isAddToCar: "1" to put the choice into the cart). */
public class MessageGoodArrsSelect {
    private String id;
    private String content;
    private List<Integer> listIndex;
    private String sku_id;
    private String num;
    private String maxNum;
    private String isAddToCar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setListIndex(List<Integer> listIndex) {
        this.listIndex = listIndex;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setMaxNum(String maxNum) {
        this.maxNum = maxNum;
    }

    public String getIsAddToCar() {
        return isAddToCar;
    }

    public void setIsAddToCar(String isAddToCar) {
        this.isAddToCar = isAddToCar;
    }
}
