/*
 * Holds the member's label data as two lists: full, label groups each holding ItemBean labels, and
 * self, the member's own id and name pairs. The select and checked flags have setters, so a screen
 * can keep fold and tick state on these objects after the reply arrives.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

/**
 * Reply of Api/Member/getPersonLabel: the label groups to choose from (full), with the labels the
 * member already has marked checked, and the member's own labels (self).
 */
public class MyLabsResult {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<FullBean> full;
        /**
         * Both lists can be null when absent and are returned without copying.
         */
        private List<SelfBean> self;

        public List<FullBean> getFull() {
            return full;
        }

        public List<SelfBean> getSelf() {
            return self;
        }

        /**
         * One label group; select says whether its labels are shown unfolded.
         */
        public static class FullBean {
            private String name;
            private boolean select;
            private List<ItemBean> item;

            public String getName() {
                return name;
            }

            public boolean isSelect() {
                return select;
            }

            /**
             * Changes only this object; nothing here sends the new value back or touches other
             * groups.
             */
            public void setSelect(boolean select) {
                this.select = select;
            }

            public List<ItemBean> getItem() {
                return item;
            }

            public static class ItemBean {
                private String id;
                private String name;
                private boolean checked;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public boolean isChecked() {
                    return checked;
                }

                /**
                 * Ticking an item here does not add or remove anything in the self list; keeping
                 * self in step with checked items is up to the caller.
                 */
                public void setChecked(boolean checked) {
                    this.checked = checked;
                }
            }
        }

        /**
         * Carries the same id and name pair as ItemBean but holds no link to any ItemBean object,
         * so tying the two together has to go through their id strings.
         */
        public static class SelfBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
