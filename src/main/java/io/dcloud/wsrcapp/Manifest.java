/*
 * Holds permission name strings as constants in a nested permission class, laid out like Android's
 * own Manifest.permission.
 */
package io.dcloud.wsrcapp;

public final class Manifest {

	public static final class permission {

		public static final String MOUNT_UNMOUNT_FILESYSTEMS = "android.permission.MOUNT_UNMOUNT_FILESYSTEMS";

		public static final String WRITE_SETTINGS = "android.permission.WRITE_SETTINGS";
		
		public static final String wsrcapp= "getui.permission.GetuiService.io.dcloud.wsrcapp";

	}
}
