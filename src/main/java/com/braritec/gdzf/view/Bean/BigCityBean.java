/*
 * Holds a three-level region tree: a province holds cities in child, and each city holds areas in
 * its own child. The province level has no setters and does not implement IPickerViewData, while
 * cities and areas do, so they can feed a cascading picker directly.
 */
package com.braritec.gdzf.view.Bean;

import com.contrarywind.interfaces.IPickerViewData;
import java.util.List;

/**
 * A province of the region list, with its cities and their areas (child lists).
 */
public class BigCityBean {
    private String id;
    private String name;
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

    /**
     * getPickerViewText returns name, so a city with a null name shows no text in the picker.
     */
    public static class ChildBeanX implements IPickerViewData {
        private String id;
        private String name;
        private List<ChildBean> child;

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

        /**
         * This is null when the region data gives this city no areas, so a picker column fed from
         * it must handle the missing list.
         */
        public List<ChildBean> getChild() {
            return child;
        }

        @Override
        public String getPickerViewText() {
            return name;
        }

        /**
         * The area level has no child list and is the last column of the tree.
         */
        public static class ChildBean implements IPickerViewData {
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

            @Override
            public String getPickerViewText() {
                return name;
            }
        }
    }
}
