/*
 * Looks up child views by id. hold caches each result in a SparseArray stored as the root view's
 * tag, so repeated lookups under the same root skip findViewById, while find does a plain lookup
 * with no caching.
 */
package com.braritec.gdzf.utils;

import android.util.SparseArray;
import android.view.View;

public class ViewFindUtils {
	/**
	 * 查找控件并缓存到根视图的tag中
	 * @param rootView 根视图
	 * @param rid 控件的id
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T hold(View rootView, int rid) {
		//因为setTag需要传入一个对象，所以这里我们传入一个SparseArray
		SparseArray<View> viewHolder = (SparseArray<View>)rootView.getTag();
		// The root's tag must be unset or already this SparseArray; any other tag object makes the
		// cast above throw ClassCastException.
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			//把我们的viewHolder放到当前view的tag里面去，方便获取
			rootView.setTag(viewHolder);
		}
		//从viewHolder里面获取对应的view
		View childView = viewHolder.get(rid);
		// A null lookup result is stored as null, so a missing id is searched again on every call.
		if (childView == null) {
			//在当前view中通过传入的id查找控件
			childView = rootView.findViewById(rid);
			//查到后保存起来
			viewHolder.put(rid, childView);
		}
		return (T) childView;
	}
	public static <T extends View> T find(View rootView,int rid){
		return (T) rootView.findViewById(rid);
	}
}
