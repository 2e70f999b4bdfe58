/*
 * Holds the shop's main page in one reply: lists of banners, new finds, house-life goods and hot
 * goods, plus one advert object. All values are strings except the int code. Only HouseLifeBean
 * and NewFindBean implement Serializable, so those items can be put into a Bundle on their own,
 * but the reply and its other beans cannot. There are only getters throughout.
 */
package com.braritec.gdzf.view.httpresult;

import java.io.Serializable;
import java.util.List;

/**
 * Reply with the shop's main page: banners, new finds, house-life goods, hot goods and an advert.
 */
public class ShoppingMainPageResult {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<BannerBean> banner;
        private List<NewFindBean> new_find;
        private List<HouseLifeBean> house_life;
        private List<HotGoodsBean> hot_goods;
        /**
         * adv_hot is a single object, not a list, so the advert area shows at most one picture.
         */
        private AdvHotBean adv_hot;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<NewFindBean> getNew_find() {
            return new_find;
        }

        public List<HouseLifeBean> getHouse_life() {
            return house_life;
        }

        public List<HotGoodsBean> getHot_goods() {
            return hot_goods;
        }

        public AdvHotBean getAdv_hot() {
            return adv_hot;
        }

        /**
         * image is the picture, and attach_data is a string that is handed on as given when the
         * advert is tapped.
         */
        public static class AdvHotBean {
            private String image;
            private String attach_data;

            public String getImage() {
                return image;
            }

            public String getAttach_data() {
                return attach_data;
            }
        }

        public static class BannerBean {
            private String image;
            private String id;
            /**
             * attach_data is text returned unchanged, kept next to the banner's id.
             */
            private String attach_data;

            public String getImage() {
                return image;
            }

            public String getId() {
                return id;
            }

            public String getAttach_data() {
                return attach_data;
            }
        }

        public static class HotGoodsBean {
            private String id;
            private String name;
            private String list_image;
            private String price;
            /**
             * price, vip_set and vprice are all strings, so choosing or showing a price from them
             * needs a parse or a text comparison.
             */
            private String vip_set;
            private String vprice;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getList_image() {
                return list_image;
            }

            public String getPrice() {
                return price;
            }

            public String getVip_set() {
                return vip_set;
            }

            public String getVprice() {
                return vprice;
            }
        }

        /**
         * Serializable so one item can travel in an Intent or Bundle. A field added here must also
         * be Serializable.
         */
        public static class HouseLifeBean implements Serializable {
            private String list_image;
            private String price;
            private String vip_set;
            private String vprice;
            private String id;

            public String getList_image() {
                return list_image;
            }

            public String getPrice() {
                return price;
            }

            public String getVip_set() {
                return vip_set;
            }

            public String getVprice() {
                return vprice;
            }

            public String getId() {
                return id;
            }
        }

        /**
         * Serializable for the same reason as HouseLifeBean. It carries only a picture, a name and
         * an id.
         */
        public static class NewFindBean implements Serializable {
            private String list_image;
            private String name;
            private String id;

            public String getList_image() {
                return list_image;
            }

            public String getName() {
                return name;
            }

            public String getId() {
                return id;
            }
        }
    }
}
