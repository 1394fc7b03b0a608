/*
 * TextView whose setters return the view itself, so text and width can be set in one chain.
 */
package com.galtatix.framework.ui.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * メソッドチェーンで設定できるTextView
 */
public class MTextView extends TextView {

	public MTextView(Context context) {
		super(context);
	}

	public MTextView text(String text) {
		setText(text);
		return this;
	}

	public MTextView widthWrapContent() {
		// Both width helpers set fresh LinearLayout params, so whichever is called last wins; the
		// height wraps the content in both.
		setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public MTextView widthFillParent() {
		setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return this;
	}
}
