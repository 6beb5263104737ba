/*
 * Accepts an event name and a value and does nothing with them.
 */
package com.selverel.cookbook.common.utils;

public class EventLogger {

	//空实现
	public static void logEvent(String appEvent, String value) {
	}
}
