/*
 * Contract for framework activities: build the view, supply parameters and a menu, say whether
 * asynchronous work must run before the UI, and receive business-logic results.
 */
package com.galtatix.framework.activities;

import com.galtatix.framework.controller.action.ActionResult;
import com.galtatix.framework.controller.validation.ActivityParams;
import com.galtatix.framework.ui.menu.OptionMenuBuilder;

public interface IBaseActivity {
	void defineContentView();
	void afterViewDefined();
	ActivityParams toParams();
	OptionMenuBuilder defineMenu();
	
	boolean requireProcBeforeUI();
	void procAsyncBeforeUI();
	void afterBLExecuted(ActionResult actionResult);
}
