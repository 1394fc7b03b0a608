/*
 * Button whose setters return the button itself, so text, width and click listener can be set in
 * one chain.
 */
package com.galtatix.framework.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * メソッドチェーンで設定できるButton
 */
public class MButton extends Button {

	public MButton(Context context) {
		super(context);
	}

	public MButton text(String text) {
		setText(text);
		return this;
	}

	public MButton widthFillParent() {
		// LinearLayout params suit the vertical layout that UIBuilder builds; they replace any
		// params set before.
		setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public MButton click(View.OnClickListener listener) {
		setOnClickListener(listener);
		return this;
	}
}
