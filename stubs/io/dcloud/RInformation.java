package io.dcloud;

/** Stand-in for the 5+ web-app engine, which no registry serves: only what this app calls. */
public class RInformation {

	/** The app's drawable named splash, looked up when the engine starts. */
	public static int DRAWABLE_SPLASH;
}
