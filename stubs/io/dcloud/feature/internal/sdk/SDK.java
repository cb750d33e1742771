package io.dcloud.feature.internal.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the 5+ web-app engine, which no registry serves: only what this app calls. */
public class SDK {

	public enum IntegratedMode {
		WEBAPP
	}

	private static final String TAG = "SDK";
	/** The open webviews; the web app's own scripts open its other pages here. */
	private static final List<IWebview> webviews = new ArrayList<>();
	private static App app = null;

	public static void initSDK(ICore coreHandler) {
	}

	public static void requestAllFeature() {
	}

	/**
	 * Shows the splash, opens the launch page (frame id index.html) as the app's main view, and
	 * reports -1 at once; the page's load ends after this returns: 3 with 100, then 1, then the
	 * splash closes.
	 */
	public static IApp startWebApp(Activity activity, String appPath, String args,
			final IWebviewStateListener listener, final IOnCreateSplashView splashView) {
		splashView.onCreateSplash(activity);
		app = new App();
		Webview launch = new Webview(activity, app, "index.html");
		app.mainView = launch.webView;
		webviews.add(launch);
		listener.onCallBack(-1, launch);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCallBack(3, 100);
				listener.onCallBack(1, null);
				splashView.onCloseSplash();
			}
		});
		return app;
	}

	public static List<IWebview> obtainAllIWebview() {
		return webviews;
	}

	/** Stops the running app: its status listener's onStop, then no webview stays open. */
	public static void stopWebApp() {
		if (app != null && app.statusListener != null) {
			app.statusListener.onStop();
		}
		app = null;
		webviews.clear();
	}

	private static class App implements IApp, IApp.IWebAppRootView {

		View mainView;
		IAppStatusListener statusListener;

		@Override
		public IWebAppRootView obtainWebAppRootView() {
			return this;
		}

		@Override
		public View obtainMainView() {
			return mainView;
		}

		@Override
		public void setIAppStatusListener(IAppStatusListener listener) {
			statusListener = listener;
		}
	}

	/** A page of the web app, shown in its own WebView. */
	public static class Webview implements IWebview {

		final WebView webView;
		private final IApp app;
		private final String frameId;

		public Webview(Context context, IApp app, String frameId) {
			this.webView = new WebView(context);
			this.app = app;
			this.frameId = frameId;
		}

		@Override
		public IApp obtainApp() {
			return app;
		}

		@Override
		public String obtainFrameId() {
			return frameId;
		}

		@Override
		public void evalJS(String js) {
			Log.d(TAG, frameId + ": " + js);
			webView.evaluateJavascript(js, null);
		}
	}
}
