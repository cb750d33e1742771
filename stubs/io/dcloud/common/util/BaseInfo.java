package io.dcloud.common.util;

/** Stand-in for the 5+ web-app engine, which no registry serves: only what this app calls. */
public class BaseInfo {

	/** The window's default status bar colour; -111111 until it is kept. */
	public static int mDeStatusBarBackground = -111111;
}
