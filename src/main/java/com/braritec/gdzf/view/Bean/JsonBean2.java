/*
 * Models a three-level tree: province, then city, then area. Every level is a picker item that
 * shows its own name. Walking the child lists down from a province gives its cities and then each
 * city's areas, so picker columns can be filled level by level while each id stays beside its
 * name.
 */
package com.braritec.gdzf.view.Bean;

import com.contrarywind.interfaces.IPickerViewData;
import java.util.List;

/**
 * A province of the address JSON, with its cities and their areas, for the address picker.
 */
public class JsonBean2 implements IPickerViewData {
    private String id;
    private String name;
    /**
     * Null when the reply gives no cities.
     */
    private List<ChildBeanX> child;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ChildBeanX> getChild() {
        return child;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class ChildBeanX implements IPickerViewData {
        private String name;
        private String id;
        /**
         * The areas of this city; null if the reply omits them.
         */
        private List<ChildBean> child;

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        @Override
        public String getPickerViewText() {
            return name;
        }

        /**
         * The leaf level: it has no child list of its own.
         */
        public static class ChildBean implements IPickerViewData {
            private String name;
            private String id;

            public String getName() {
                return name;
            }

            public String getId() {
                return id;
            }

            @Override
            public String getPickerViewText() {
                return name;
            }
        }
    }
}
