/*
 * Base Activity that keeps itself as context and calls defineContentView during onCreate. It gives
 * empty or null defaults for the other IBaseActivity hooks, so subclasses override only the ones
 * they use.
 */
package com.galtatix.framework.activities.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.galtatix.framework.activities.IBaseActivity;
import com.galtatix.framework.controller.action.ActionResult;
import com.galtatix.framework.controller.validation.ActivityParams;
import com.galtatix.framework.ui.menu.OptionMenuBuilder;

/**
 * 通常のActivityの基底クラス
 */
public abstract class BaseNormalActivity extends Activity implements IBaseActivity {
	protected Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Runs before any subclass code that follows super.onCreate, so the content view already
		// exists when that code runs.
		defineContentView();
	}

	@Override
	public void afterViewDefined() {}
	@Override
	public ActivityParams toParams() { return null; }
	@Override
	public OptionMenuBuilder defineMenu() { return null; }
	@Override
	public boolean requireProcBeforeUI() { return false; }
	@Override
	public void procAsyncBeforeUI() {}
	@Override
	public void afterBLExecuted(ActionResult actionResult) {}
}
