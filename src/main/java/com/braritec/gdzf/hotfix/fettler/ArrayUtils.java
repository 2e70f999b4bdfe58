package com.braritec.gdzf.hotfix.fettler;

import java.lang.reflect.Array;

public class ArrayUtils {
    /**
     * 合并两个数组, 数组2的元素接在数组1之后, 返回新数组
     *
     * @param arr1 数组1
     * @param arr2 数组2
     * @return 合并后的新数组
     */
    public static Object merge(Object arr1, Object arr2) {
        //得到数组1的长度
        int src1Length = Array.getLength(arr1);
        //得到数组2的长度
        int src2Length = Array.getLength(arr2);
        //创建一个新的长度为两个数组之和的数组
        Object mergeArr = Array.newInstance(arr1.getClass().getComponentType(), src1Length + src2Length);
        //得到新数组的长度
        int newLength = Array.getLength(mergeArr);
        //循环遍历,将数组1和数组2赋值给新数组
        for (int i = 0; i < newLength; i++) {
            //赋值数组1的值
            if (i < src1Length) {
                // Indices below src1Length copy arr1 unchanged; the rest read arr2 shifted back by
                // src1Length. With lengths 2 and 3, the result has length 5 and index 3 reads
                // arr2[1].
                Array.set(mergeArr, i, Array.get(arr1, i));
            } else {
                //赋值数组2的值
                Array.set(mergeArr, i, Array.get(arr2, i - src1Length));
            }
        }
        return mergeArr;
    }
}
