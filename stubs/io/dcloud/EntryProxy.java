/*
 * onCreate looks up the splash drawable id, then calls the core listener's ready and init-end
 * callbacks; onStop stops the web app before onCoreStop; other hooks only log.
 */
package io.dcloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.feature.internal.sdk.SDK;

/** Stand-in for the 5+ web-app engine, which no registry serves: only what this app calls. */
public class EntryProxy {

	private static final String TAG = "EntryProxy";
	private final ICore.ICoreStatusListener listener;
	private final ICore core = new ICore() {
	};

	private EntryProxy(ICore.ICoreStatusListener listener) {
		this.listener = listener;
	}

	public static EntryProxy init(Activity activity, ICore.ICoreStatusListener listener) {
		return new EntryProxy(listener);
	}

	public void onCreate(Activity activity, Bundle savedInstanceState, SDK.IntegratedMode mode,
			IOnCreateSplashView splashView) {
		Log.d(TAG, "onCreate");
		RInformation.DRAWABLE_SPLASH = activity.getResources().getIdentifier("splash", "drawable",
				activity.getPackageName());
		listener.onCoreReady(core);
		listener.onCoreInitEnd(core);
	}

	/** Consumes nothing, so the activity's own handling goes on. */
	public boolean onActivityExecute(Activity activity, ISysEventListener.SysEventType type, Object args) {
		Log.d(TAG, String.valueOf(type));
		return false;
	}

	public void onPause(Activity activity) {
		Log.d(TAG, "onPause");
	}

	public void onResume(Activity activity) {
		Log.d(TAG, "onResume");
	}

	public void onNewIntent(Activity activity, Intent intent) {
		Log.d(TAG, "onNewIntent");
	}

	public void onConfigurationChanged(Activity activity, int orientation) {
		Log.d(TAG, "onConfigurationChanged");
	}

	public void onStop(Activity activity) {
		Log.d(TAG, "onStop");
		SDK.stopWebApp();
		listener.onCoreStop();
	}
}
