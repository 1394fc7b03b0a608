/*
 * Collects views into one vertical LinearLayout, in the order they are added, and sets it as the
 * Activity's content; add returns the builder so calls can be chained.
 */
package com.galtatix.framework.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Viewを縦に並べて画面に表示するビルダー
 */
public class UIBuilder {
	private final Context context;
	private final LinearLayout layout;

	public UIBuilder(Context context) {
		this.context = context;
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * A view that already has a parent is rejected by addView.
	 */
	public UIBuilder add(View... views) {
		for (View v : views) {
			layout.addView(v);
		}
		return this;
	}

	// ActivityのContentとして表示
	public void display() {
		((Activity) context).setContentView(layout);
	}
}
