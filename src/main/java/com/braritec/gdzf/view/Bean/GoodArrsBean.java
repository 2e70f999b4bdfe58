package com.braritec.gdzf.view.Bean;

import com.braritec.gdzf.view.httpresult.GoodDetailResult;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** What SelectGoodArrsDialog offers for one good: its id, stock (maxNum), prices, the names of its specifications (sku_name), the values of each (sku_value, one list per name), its specifications (sku) and the value indexes chosen before (listIndex, empty when none). */
public class GoodArrsBean implements Serializable {
    private String id;
    private String maxNum;
    private String price;
    private String vipPrice;
    private List<String> sku_name;
    private List<List<String>> sku_value;
    private List<GoodDetailResult.DataBean.SkuBean> sku;
    private List<String> listIndex = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getMaxNum() {
        return maxNum;
    }

    public String getPrice() {
        return price;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public List<String> getSku_name() {
        return sku_name;
    }

    public List<List<String>> getSku_value() {
        return sku_value;
    }

    public List<GoodDetailResult.DataBean.SkuBean> getSku() {
        return sku;
    }

    public List<String> getListIndex() {
        return listIndex;
    }
}
