package io.dcloud.common.DHInterface;

import android.content.Context;

/** Stand-in for the 5+ web-app engine, which no registry serves: only what this app calls. */
public interface IOnCreateSplashView {

	Object onCreateSplash(Context context);

	void onCloseSplash();
}
