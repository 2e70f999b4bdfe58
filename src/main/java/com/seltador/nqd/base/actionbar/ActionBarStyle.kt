package com.seltador.nqd.base.actionbar

/**
 * @description: 导航栏显示样式
 **/
enum class ActionBarStyle {
	NONE,
	GENERIC_BAR,//带背景 分割线 默认标题居中加粗 左右按钮两边排列
	/**
	 * Same layout as GENERIC_BAR, only without the dividing line.
	 */
	GENERIC_BAR_NOT_DIVIDING,//带背景 默认标题居中加粗 左右按钮两边排列
	GENERIC_BACK_BAR,//带背景 分割线 默认标题居中加粗 两边各一个返回按钮
	GENERIC_BACK_BAR_NOT_DIVIDING//带背景 默认标题居中加粗 一个返回按钮
}
