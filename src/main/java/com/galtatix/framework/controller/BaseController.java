package com.galtatix.framework.controller;

/**
 * アプリのコントローラの基底クラス
 */
public class BaseController {
}
