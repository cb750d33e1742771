package io.dcloud.common.DHInterface;

import android.view.View;

/** Stand-in for the 5+ web-app engine, which no registry serves: only what this app calls. */
public interface IApp {

	IWebAppRootView obtainWebAppRootView();

	void setIAppStatusListener(IAppStatusListener listener);

	interface IWebAppRootView {

		View obtainMainView();
	}

	interface IAppStatusListener {

		void onStart();

		void onPause(IApp app, IApp old);

		boolean onStop();

		String onStoped(boolean isResign, String params);
	}
}
