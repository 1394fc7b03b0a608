package com.galtatix.framework.controller.validation;

/**
 * Parameters an Activity gives through IBaseActivity.toParams.
 */
public class ActivityParams {
}
