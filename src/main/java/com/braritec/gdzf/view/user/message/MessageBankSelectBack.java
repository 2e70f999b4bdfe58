package com.braritec.gdzf.view.user.message;

/**
 * The bank card picked in MyBankCardActivity_hezu's select mode: bank name, card number, card id.
 */
public class MessageBankSelectBack {
    private String name;
    private String num;
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
