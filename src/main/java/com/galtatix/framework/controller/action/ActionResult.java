package com.galtatix.framework.controller.action;

/**
 * Result of business logic handed to IBaseActivity.afterBLExecuted.
 */
public class ActionResult {
}
