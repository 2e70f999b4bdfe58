/*
 * Holds one page of shop orders: data has page, total and rows, and each row has order and
 * delivery numbers, a status, a payment record as JSON text, and its goods. The page and row types
 * expose only getters and are filled by reflection during parsing, while each good has setters for
 * every field and is Serializable. content and deal_case stay raw JSON text. Reading a good's name
 * or image means parsing content, and the parsed ContentBean can be kept on the good through
 * setContentBean; nothing here parses it automatically.
 */
package com.braritec.gdzf.view.httpresult;

import com.braritec.gdzf.view.Bean.ContentBean;
import java.io.Serializable;
import java.util.List;

/** Reply of Api/Orders/myOrders: one page of the user's shop orders, one row per ordered good (rows of one order share order_num). */
public class OrderListResult {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ResultBean> result;
        /**
         * page becomes 0 when absent; total is text and has to be parsed before it is compared or
         * counted.
         */
        private int page;
        private String total;

        public List<ResultBean> getResult() {
            return result;
        }

        public int getPage() {
            return page;
        }

        public String getTotal() {
            return total;
        }

        public static class ResultBean {
            private String order_num;
            private String delivery_num;
            /** 0 lapsed, 1 unpaid, 2 paid (to send), 3 sent (to receive), 4 done, 5 after-sale. */
            private String status;
            /** JSON text of the payment ({total, vip_pay, vip_free, conpon_id, conpon, pay_money}), empty while unpaid. */
            private String deal_case;
            /**
             * Null when absent; otherwise the goods of this order, each repeating order_num and
             * delivery_num from this row.
             */
            private List<ChildItemBean> child_item;

            public String getOrder_num() {
                return order_num;
            }

            public String getDelivery_num() {
                return delivery_num;
            }

            /**
             * Returns the code as text, so a check reads "2".equals(getStatus()) for a paid order
             * waiting to be sent; calling equals on the constant also avoids a
             * NullPointerException when status is missing.
             */
            public String getStatus() {
                return status;
            }

            /**
             * An empty string is not valid JSON, so a caller tests for null and isEmpty() before
             * handing this text to a JSON parser.
             */
            public String getDeal_case() {
                return deal_case;
            }

            public List<ChildItemBean> getChild_item() {
                return child_item;
            }

            /** One ordered good; travels to RefundActivity in an Intent. */
            public static class ChildItemBean implements Serializable {
                private String id;
                private String gid;
                private String uid;
                private String order_num;
                private String delivery_num;
                /** JSON text of the good as ordered ({name, list_image}). */
                private String content;
                private String sku;
                /**
                 * Unlike ChildItemBean in OrderInfoResult, this good also carries sku_id alongside
                 * the sku text.
                 */
                private String sku_id;
                private String num;
                private String price;
                private String vprice;
                private String vip_set;
                private String user_vip;
                private String status;
                private String remark;
                private String create_time;
                private String pay_time;
                private String send_time;
                private String recieve_time;
                /**
                 * select starts false unless the reply sets it, and setSelect changes it on this
                 * object only.
                 */
                private boolean select;
                /**
                 * Java serialization writes this field with the rest of the good, so a non-null
                 * ContentBean must itself be Serializable or writing the good throws
                 * NotSerializableException.
                 */
                private ContentBean contentBean;

                public String getId() {
                    return id;
                }

                /**
                 * Setters store values as given with no checks, so any String, null included, is
                 * accepted.
                 */
                public void setId(String id) {
                    this.id = id;
                }

                public String getGid() {
                    return gid;
                }

                public void setGid(String gid) {
                    this.gid = gid;
                }

                public String getUid() {
                    return uid;
                }

                public void setUid(String uid) {
                    this.uid = uid;
                }

                public String getOrder_num() {
                    return order_num;
                }

                public void setOrder_num(String order_num) {
                    this.order_num = order_num;
                }

                public String getDelivery_num() {
                    return delivery_num;
                }

                public void setDelivery_num(String delivery_num) {
                    this.delivery_num = delivery_num;
                }

                public String getContent() {
                    return content;
                }

                /**
                 * Setting content does not touch contentBean; the two are stored apart, so a
                 * caller that changes one keeps the other in step.
                 */
                public void setContent(String content) {
                    this.content = content;
                }

                public String getSku() {
                    return sku;
                }

                public void setSku(String sku) {
                    this.sku = sku;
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

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getVprice() {
                    return vprice;
                }

                public void setVprice(String vprice) {
                    this.vprice = vprice;
                }

                public String getVip_set() {
                    return vip_set;
                }

                public void setVip_set(String vip_set) {
                    this.vip_set = vip_set;
                }

                public String getUser_vip() {
                    return user_vip;
                }

                public void setUser_vip(String user_vip) {
                    this.user_vip = user_vip;
                }

                public String getStatus() {
                    return status;
                }

                /**
                 * Changes this good's status only; the parent ResultBean's status is a separate
                 * field and stays as it was.
                 */
                public void setStatus(String status) {
                    this.status = status;
                }

                public String getRemark() {
                    return remark;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public void setCreate_time(String create_time) {
                    this.create_time = create_time;
                }

                public String getPay_time() {
                    return pay_time;
                }

                public void setPay_time(String pay_time) {
                    this.pay_time = pay_time;
                }

                public String getSend_time() {
                    return send_time;
                }

                public void setSend_time(String send_time) {
                    this.send_time = send_time;
                }

                public String getRecieve_time() {
                    return recieve_time;
                }

                public void setRecieve_time(String recieve_time) {
                    this.recieve_time = recieve_time;
                }

                public boolean isSelect() {
                    return select;
                }

                public void setSelect(boolean select) {
                    this.select = select;
                }

                public ContentBean getContentBean() {
                    return contentBean;
                }

                /**
                 * Stores the reference itself, so later changes to that ContentBean show through
                 * this good; a serialized and rebuilt good gets its own copy.
                 */
                public void setContentBean(ContentBean contentBean) {
                    this.contentBean = contentBean;
                }
            }
        }
    }
}
