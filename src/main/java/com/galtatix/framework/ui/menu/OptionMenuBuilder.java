package com.galtatix.framework.ui.menu;

/**
 * Option menu an Activity gives through IBaseActivity.defineMenu.
 */
public class OptionMenuBuilder {
}
