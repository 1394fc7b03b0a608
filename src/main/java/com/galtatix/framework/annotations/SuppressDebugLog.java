/*
 * Annotation with one required flag; value has no default, so each use must set it.
 */
package com.galtatix.framework.annotations;

/**
 * デバッグログを抑止するかどうか
 */
public @interface SuppressDebugLog {
	boolean value();
}
