/*
 * Writes a single message, or each map entry as key = value, through LogUtil.e.
 */
package io.dcloud.tools;

import io.dcloud.tools.utils.LogUtil;

import java.util.Map;

public class Functions {

	public static void ShowLog(String msg) {
		LogUtil.e(msg);
	}

	public static void ShowMap(Map<String, String> map) {
		for (Map.Entry<String, String> entry : map.entrySet()) {
			LogUtil.e(entry.getKey() + " = " + entry.getValue());
		}
	}
}
