/*
 * Holds the logistics reply: code, then a DataBean with an int status and the node_data list,
 * whose entries each pair a time with its context text.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

/** Reply of Api/Orders/logistics: the tracking nodes of one delivery, newest first. */
public class DeliveryResult {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A missing status reads 0, and a missing node_data stays null rather than empty.
         */
        private int status;
        private List<NodeDataBean> node_data;

        public int getStatus() {
            return status;
        }

        public List<NodeDataBean> getNode_data() {
            return node_data;
        }

        public static class NodeDataBean {
            private String time;
            private String context;

            public String getTime() {
                return time;
            }

            public String getContext() {
                return context;
            }
        }
    }
}
