/*
 * Lazily created singleton that builds the list of photo filters. Each entry pairs a Chinese label
 * with a GPUImageFilterTools filter type and an int argument of 0. getLocalFilters builds a new
 * list on every call, with the unfiltered NORMAL entry first and marked selected. Changes a caller
 * makes to one list therefore do not carry over to later calls.
 */
package com.braritec.gdzf.customview;

import com.braritec.gdzf.utils.GPUImageFilterTools;
import com.braritec.gdzf.view.user.adapter.FilterEffect_hezu;

import java.util.ArrayList;
import java.util.List;

public class EffectService {

    /**
     * The first call creates the instance, and later calls return the same one. The null check is
     * repeated inside the class lock, so two threads that both saw null still create only one
     * instance there.
     */
    public static EffectService getInst() {
        if (mInstance == null) {
            synchronized (EffectService.class) {
                if (mInstance == null) {
                    mInstance = new EffectService();
                }
            }
        }
        return mInstance;
    }

    /**
     * Null until the first getInst call.
     */
    private static EffectService mInstance = null;
    /**
     * Private, so other classes obtain the instance through getInst.
     */
    private EffectService() {}

    public List<FilterEffect_hezu> getLocalFilters() {
        List<FilterEffect_hezu> list = new ArrayList<>();
        // Index 0 is the unfiltered entry, and it is the only one this method marks selected.
        FilterEffect_hezu normal = new FilterEffect_hezu("原始", GPUImageFilterTools.FilterType.NORMAL, 0);
        normal.setSelect(true);
        list.add(normal);
        // The fourteen remaining entries follow in a fixed order, each label tied to an ACV_
        // filter type, all with 0 as the third argument.
        list.add(new FilterEffect_hezu("暧昧",  GPUImageFilterTools.FilterType.ACV_AIMEI, 0));
        list.add(new FilterEffect_hezu("淡蓝",  GPUImageFilterTools.FilterType.ACV_DANLAN, 0));
        list.add(new FilterEffect_hezu("蛋黄",  GPUImageFilterTools.FilterType.ACV_DANHUANG, 0));
        list.add(new FilterEffect_hezu("复古",  GPUImageFilterTools.FilterType.ACV_FUGU, 0));
        list.add(new FilterEffect_hezu("高冷", GPUImageFilterTools.FilterType.ACV_GAOLENG, 0));
        list.add(new FilterEffect_hezu("怀旧",  GPUImageFilterTools.FilterType.ACV_HUAIJIU, 0));
        list.add(new FilterEffect_hezu("胶片",  GPUImageFilterTools.FilterType.ACV_JIAOPIAN, 0));
        list.add(new FilterEffect_hezu("可爱",  GPUImageFilterTools.FilterType.ACV_KEAI, 0));
        list.add(new FilterEffect_hezu("落寞",  GPUImageFilterTools.FilterType.ACV_LOMO, 0));
        list.add(new FilterEffect_hezu("加强", GPUImageFilterTools.FilterType.ACV_MORENJIAQIANG, 0));
        list.add(new FilterEffect_hezu("暖心",  GPUImageFilterTools.FilterType.ACV_NUANXIN, 0));
        list.add(new FilterEffect_hezu("清新",  GPUImageFilterTools.FilterType.ACV_QINGXIN, 0));
        list.add(new FilterEffect_hezu("日系",  GPUImageFilterTools.FilterType.ACV_RIXI, 0));
        list.add(new FilterEffect_hezu("温暖",  GPUImageFilterTools.FilterType.ACV_WENNUAN, 0));
        return list;
    }

}
