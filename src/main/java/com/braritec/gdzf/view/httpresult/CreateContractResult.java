/*
 * Wraps the reply to making a contract: code and msg at the top, and a DataBean with contract_num,
 * owner_name, owner_idcard, use_name, use_idcard and address, all text. No field has a setter.
 * When the reply carries no data object, getData() returns null, so check it before reading the
 * contract fields.
 */
package com.braritec.gdzf.view.httpresult;

/**
 * A contract made for a room (Api/Member/createContract).
 */
public class CreateContractResult {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String contract_num;
        private String owner_name;
        private String owner_idcard;
        private String use_name;
        private String use_idcard;
        private String address;

        public String getContract_num() {
            return contract_num;
        }

        public String getOwner_name() {
            return owner_name;
        }

        public String getOwner_idcard() {
            return owner_idcard;
        }

        public String getUse_name() {
            return use_name;
        }

        public String getUse_idcard() {
            return use_idcard;
        }

        public String getAddress() {
            return address;
        }
    }
}
