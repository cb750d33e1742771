/*
 * Drives startup of the web app inside the activity's root FrameLayout. onCoreReady initializes
 * the SDK, requests all features and sets up image loading, and onCoreInitEnd starts the app and
 * listens to webview state. The splash is added to the root in onCreateSplash and removed in
 * onCloseSplash, which then asks for microphone, storage, camera and location permissions. The
 * app's main view is inserted hidden beneath the splash and made visible when loading ends.
 */
package io.dcloud.wsrcapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.dcloud.RInformation;
import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.common.util.ImageLoaderUtil;
import io.dcloud.feature.internal.sdk.SDK;
import io.dcloud.tools.utils.PermissionUtil;

/**
 * 5+引擎状态监听，负责启动应用及Splash界面的创建与关闭
 */
@SuppressWarnings("deprecation")
class WebappModeListener implements ICore.ICoreStatusListener, IOnCreateSplashView {

	public WebappModeListener(Activity activity, ViewGroup rootView) {
		this.activity = activity;
		this.rootView = rootView;
	}

	ViewGroup rootView;
	View splashView = null;
	Activity activity;
	IApp app = null;
	/**
	 * Progress dialog that the load callback updates when it is present, then dismisses and clears
	 * once the page finishes.
	 */
	ProgressDialog pd = null;

	/**
	 * code 初始化事件
	 * */
	public void onCoreInitEnd(ICore coreHandler) {


		/** 应用初始化方法 */
		// 第一个参数是要启动的应用项目的相对路径；
		// 第二个参数启动参数，如{url:'http://www.baidu.com'}。

		/**
		 * 启动应用各个流程 IWebviewStateListener如果需要做进度条更新等操作可实现其中的onCallback方法回调处理
		 */
		app = SDK.startWebApp(activity, "/apps/H5_APP_ID",
				"{url:'http://www.app-home.example'}",
				new IWebviewStateListener() {
					/**
					 * IWebview的状态监听
					 */
					@Override
					public Object onCallBack(int pType, Object pArgs) {
						switch (pType) {
						// 当应用Webview创建初始化完成后会收到这个事件
						case -1: {
							IWebview pWebviewHandler = (IWebview) pArgs;
							View vg = pWebviewHandler.obtainApp()
									.obtainWebAppRootView().obtainMainView();
							// Starts invisible and goes in at index 0 so it sits under any splash
							// view. It is first detached from any previous parent, because a view
							// can have only one parent.
							vg.setVisibility(View.INVISIBLE);
							if (vg.getParent() != null) {
								ViewGroup parent = (ViewGroup) vg.getParent();
								parent.removeView(vg);
							}
							rootView.addView(vg, 0);
						}
							break;

						// 页面加载进度
						case 3:
							if (pd != null) {
								// For example, a progress value of 40 shows 40/100.
								pd.setMessage(pArgs + "/100");
							}
							break;
						// 关闭进度框并显示应用主视图
						case 1: {
							if (pd != null) {
								pd.dismiss();
								pd = null;
							}
							app.obtainWebAppRootView().obtainMainView()
									.setVisibility(View.VISIBLE);
						}
							break;
						default:
						}
						return null;
					}
				}, this);
		/** 	可以对AppRuntime进行监听设置*/
		app.setIAppStatusListener(new IApp.IAppStatusListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onPause(IApp app, IApp old) {


			}

			@Override
			public boolean onStop() {
				// Detaches the main view from the root when the app stops.
				rootView.removeView(app.obtainWebAppRootView().obtainMainView());
				return false;
			}

			@Override
			public String onStoped(boolean isResign, String params) {
				return null;
			}
		});
	}

	/** code 系统初始化完成事件
	 * */
	public void onCoreReady(ICore coreHandler) {
		// 应用初始化initAppConfig方法
		SDK.initSDK(coreHandler);
		SDK.requestAllFeature();
		// 图片JNI使用
		ImageLoaderUtil.initImageLoaderL(activity);
	}

	/**
	 * Splash流程入口方法 必须对应应用入口页面id wwwid 返回一个splash的view，会自动add到应用启动界面后关闭
	 */
	@Override
	public Object onCreateSplash(Context context) {
		splashView = new FrameLayout(activity);
		splashView.setBackgroundResource(RInformation.DRAWABLE_SPLASH);
		rootView.addView(splashView);
		// The splash is attached here directly, so null is returned instead of the view.
		return null;
	}

	/**
	 * 关闭Splash界面，并检测所需权限
	 */
	@Override
	public void onCloseSplash() {
		rootView.removeView(splashView);
			// The first code, CODE_MICROPHONE, becomes the request code, so the grant result
			// arrives under 8; the return value is not used here.
			PermissionUtil.checkPermission(activity,new int[]{PermissionUtil.CODE_MICROPHONE
				,PermissionUtil.CODE_STORAGE
				,PermissionUtil.CODE_CAMERA
				,PermissionUtil.CODE_LOCATION
			});
	}

	/**
	 * 系统关闭通知事件
	 */
	@Override
	public boolean onCoreStop() {
		return false;
	}



}
