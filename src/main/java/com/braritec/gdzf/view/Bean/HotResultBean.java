/*
 * Holds a reply's message and its list of entries, each an id and a name. Each entry can be used
 * directly as a picker row that shows its name.
 */
package com.braritec.gdzf.view.Bean;

import com.contrarywind.interfaces.IPickerViewData;
import java.util.List;

/**
 * Reply listing hot districts (or areas) as id/name pairs for a picker.
 */
public class HotResultBean {
    private String msg;
    private List<DataBean> data;

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Unlike the outer reply, entries have setters, so they can also be built or changed in code.
     */
    public static class DataBean implements IPickerViewData {
        private String name;
        private String id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Returns the name unchanged, so a null name reaches the picker as null.
         */
        @Override
        public String getPickerViewText() {
            return name;
        }
    }
}
