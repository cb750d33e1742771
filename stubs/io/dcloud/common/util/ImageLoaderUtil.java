package io.dcloud.common.util;

import android.content.Context;

/** Stand-in for the 5+ web-app engine, which no registry serves: only what this app calls. */
public class ImageLoaderUtil {

	public static void initImageLoaderL(Context context) {
	}
}
