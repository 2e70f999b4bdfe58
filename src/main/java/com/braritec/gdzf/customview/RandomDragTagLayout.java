/*
 * Places tag views inside this FrameLayout at positions given as fractions of its current size;
 * for example, ratioX 0.5 on a 1080-pixel-wide layout gives x 540. Text tags and voice tags are
 * numbered from separate counters that start at 0. The size is read at the moment a tag is added,
 * so tags added before layout, while width and height are 0, all start at 0,0.
 */
package com.braritec.gdzf.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RandomDragTagLayout extends FrameLayout {

	/**
	 * Next id passed to a RandomDragTagView; the post-increment gives the first tag 0.
	 */
	int index = 0;
	int indexVoice = 0;

	public RandomDragTagLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public RandomDragTagLayout(Context context) {
		this(context, null);
	}

	public RandomDragTagLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public boolean addTagView(String str, float ratioX, float ratioY, boolean isEdit) {

		RandomDragTagView view = new RandomDragTagView(getContext(), index++);
		// The view is attached before initTagView sets its text and position.
		addView(view, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		view.initTagView(str, getWidth() * ratioX, getHeight() * ratioY, isEdit);
		return true;
	}

	public boolean addTagView(String str, float ratioX, float ratioY, boolean isEdit, String windowHour) {

		RandomDragTagView view = new RandomDragTagView(getContext(), index++);
		addView(view, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		view.initTagView(str, getWidth() * ratioX, getHeight() * ratioY, isEdit, windowHour);
		return true;
	}

	public boolean addVoiceTagView(String url, float ratioX, float ratioY, boolean isEdit) {

		// A null or empty url adds nothing, returns false and leaves indexVoice unchanged, whereas
		// the text-tag adders always return true.
		if (url != null && !url.equals("")) {
			RandomVoiceTagView view = new RandomVoiceTagView(getContext(), indexVoice++);
			addView(view, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			view.initTagView(url, getWidth() * ratioX, getHeight() * ratioY, isEdit);
			return true;
		} else {
			return false;
		}
	}

	public boolean addVoiceTagView(String url, float ratioX, float ratioY, boolean isEdit, boolean isSelfCreate) {

		if (url != null && !url.equals("")) {
			RandomVoiceTagView view = new RandomVoiceTagView(getContext(), indexVoice++);
			addView(view, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			view.initTagView(url, getWidth() * ratioX, getHeight() * ratioY, isEdit, isSelfCreate);
			return true;
		} else {
			return false;
		}
	}

}
