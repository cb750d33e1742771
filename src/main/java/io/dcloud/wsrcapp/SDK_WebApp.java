/*
 * Hosts the web runtime engine. onCreate builds a FrameLayout root, hands it to WebappModeListener
 * and starts EntryProxy in WEBAPP mode; each lifecycle, key, configuration and activity-result
 * callback is then passed on to that proxy. initData registers a receiver for payment-cancel
 * broadcasts and a push refresh listener that calls checkLogin in the page. payCCB builds payment
 * parameters off the main thread and starts CcbNetPay, whose failures come back through
 * receivedMessage as a toast. plusNative forwards page data to goPushPage in the index.html
 * webview.
 */
package io.dcloud.wsrcapp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.widget.FrameLayout;

import com.ccb.ccbnetpay.CcbNetPay;
import com.ccb.ccbnetpay.dialog.CCBProgressDialog;
import com.ccb.ccbnetpay.util.SyncMessageReminder;
import com.tools.utils.GTPushUtil.GTSetUtil;
import com.tools.utils.GTPushUtil.OnRefreshListener;

import io.dcloud.EntryProxy;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.BaseInfo;
import io.dcloud.feature.internal.sdk.SDK;
import io.dcloud.tools.CCB.UrlTest;
import io.dcloud.tools.CCB.Util;
import io.dcloud.tools.Functions;
import io.dcloud.tools.utils.LogUtil;
import io.dcloud.tools.utils.ToastUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 以SDK方式使用 
 * SDK方式可以将5+引擎的Activity作为应用的一个默认Actvity，或者在应用的某个Activity使用FrameLayout作为5+引擎的容器
 *
 */
@SuppressWarnings("deprecation")
public class SDK_WebApp extends Activity implements
		SyncMessageReminder.OnSyncMessageReceivedListener {

	/**
	 * Broadcast action the receiver listens for; each match shows the payment-cancelled toast.
	 */
	private static final String SDK_CANCEL_FINISH_RECEIVER_ACTION = "sdk_cancel_finish_action";
	EntryProxy mEntryProxy = null;
	private SdkMsgBroadcastReceiver receiver = null;
	/**
	 * Set to this activity in initData and handed to the payment classes as their result callback.
	 */
	private SyncMessageReminder.OnSyncMessageReceivedListener listener = null;

	/**
	 * 此方法关键代码有两行，首先为初始化一个5+引擎的容器FrameLayout，作为Activity的content。
	 * 第二步就是在根容器中添加一个5+ SDK的入口代理类EntryProxy，提供5+引擎的入口。
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 获取SDK实例类对象
		if (mEntryProxy == null) {
			FrameLayout appRootView = new FrameLayout(this);

			WebappModeListener webappListener = new WebappModeListener(this,
					appRootView);
			mEntryProxy = EntryProxy.init(this, webappListener);
			mEntryProxy.onCreate(this, savedInstanceState,
					SDK.IntegratedMode.WEBAPP, null);
			setContentView(appRootView);
		}
		initData();
	}

	/**
	 * 生命周期管理API onCreateOptionsMenu方法通知5+引擎打开Menu菜单
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return mEntryProxy.onActivityExecute(this,
				ISysEventListener.SysEventType.onCreateOptionMenu, menu);
	}

	/**
	 * 生命周期管理API SDK将onPause事件通知给5+引擎
	 */
	@Override
	public void onPause() {
		super.onPause();
		/** 生命周期管理 onPause方法通知5+引擎处于暂停状态事件 */
		mEntryProxy.onPause(this);
	}

	/**
	 * 生命周期管理 onResume方法通知5+引擎回到前台交互状态事件
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// 尚未记录时保存默认状态栏颜色
			if (BaseInfo.mDeStatusBarBackground == -111111) {
				BaseInfo.mDeStatusBarBackground = getWindow()
						.getStatusBarColor();
			}
		}
		/** 生命周期管理 onResume事件 */
		mEntryProxy.onResume(this);
	}

	/**
	 * onNewIntent回调方法处理 一般在<activity标签中设置了android:
	 * launchMode="singleInstance|singleTask|singleTop"属性值时才会回调
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only an intent whose flags equal exactly NEW_TASK, RESET_TASK_IF_NEEDED and
		// BROUGHT_TO_FRONT together is held back from the engine; any extra or missing flag lets
		// it through.
		if (intent.getFlags() != (Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
				| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)) {
			mEntryProxy.onNewIntent(this, intent);
		}
	}

	/**
	 * code: 生命周期管理 onDestroy/stop 方法通知5+引擎 通知5+引擎处于关闭销毁状态事件
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		/** 生命周期管理 onDestroy/stop 方法通知5+引擎 */
		mEntryProxy.onStop(this);
		// Undoes the registration made in initData. Clearing the refresh listener stops pushes
		// from reaching this destroyed activity.
		unregisterReceiver(receiver);
		GTSetUtil.getInstance().setOnRefreshListener(null);
	}

	/**
	 * 生命周期管理 onKeyDown方法通知5+引擎按下某按键事件，监听keycode event
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean _ret = mEntryProxy.onActivityExecute(this,
				ISysEventListener.SysEventType.onKeyDown, new Object[] {
						keyCode, event });
		// The default key handling runs only when the engine did not consume the event.
		return !_ret ? super.onKeyDown(keyCode, event) : _ret;
	}

	/**
	 * 生命周期管理 onKeyUp 方法通知5+引擎某按键抬起事件，监听keycode event
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean _ret = mEntryProxy.onActivityExecute(this,
				ISysEventListener.SysEventType.onKeyUp, new Object[] {
						keyCode, event });
		return !_ret ? super.onKeyUp(keyCode, event) : _ret;
	}

	/**
	 * 生命周期管理 onKeyLongPress 监听keycode,event
	 */
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		boolean _ret = mEntryProxy.onActivityExecute(this,
				ISysEventListener.SysEventType.onKeyLongPress, new Object[] {
						keyCode, event });
		return !_ret ? super.onKeyLongPress(keyCode, event) : _ret;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			// Orientation is read from the current resources rather than from newConfig, and any
			// exception is caught and printed.
			int orientation = getResources().getConfiguration().orientation;
			if (mEntryProxy != null) {
				mEntryProxy.onConfigurationChanged(this, orientation);
			}
			super.onConfigurationChanged(newConfig);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is handed to the engine; nothing is handled here directly.
		mEntryProxy.onActivityExecute(this,
				ISysEventListener.SysEventType.onActivityResult, new Object[] {
						requestCode, resultCode, data });
	}

	private void initData() {
		listener = this;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(SDK_CANCEL_FINISH_RECEIVER_ACTION);
		receiver = new SdkMsgBroadcastReceiver();
		registerReceiver(receiver, intentFilter);
		GTSetUtil.Init(this);
		// Each push message is turned into a JavaScript string with JSONObject.quote and passed to
		// checkLogin in the first webview, so at least one webview must exist when a push arrives;
		// a null message becomes the text null.
		GTSetUtil.getInstance().setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(Context context, Object msg) {
				List<IWebview> webviews = SDK.obtainAllIWebview();
				IWebview iWebview = webviews.get(0);
				iWebview.evalJS("checkLogin(" + JSONObject.quote(String.valueOf(msg)) + ")");
			}
		});
	}

	public void openCCBBank() {
		ToastUtil.showShort(getActivity(), "打开建设银行APP");
	}

	public void payCCB(final String orderNum, final String money,
                       final String desc) {

		// Created and shown on the calling thread, so payCCB belongs on the UI thread; the dialog
		// is then passed to CcbNetPay.
		final CCBProgressDialog dialog = new CCBProgressDialog(getActivity(),
				getActivity());
		if (!dialog.isShowing()) {
			dialog.showDialog();
		}
		new Thread(new Runnable() {
			public void run() {

				UrlTest url = new UrlTest();
				Map<String, String> map = url.make(orderNum, money, desc);
				Functions.ShowLog("商户参数串 = "+map.toString());
				Functions.ShowMap(map);
				// Runs on the worker thread. An empty parameter string is reported as code 2 on
				// the UI thread, and the payment stops there.
				String params = Util.getInstance().getParams(map);
				if (TextUtils.isEmpty(params)) {
					// 2: 商户url参数串为空
					getActivity().runOnUiThread(
							new SyncMessageReminder(
									2,
									"", listener));
					return;
				}
				new CcbNetPay(getActivity(), listener, dialog)
						.doStartAppOrH5(params);
			}
		}).start();
	}

	@Override
	public void receivedMessage(int msgCode, String msg) {
		switch (msgCode) {
		case 1:
			// 需要重新支付或调用商户相应操作
			LogUtil.e("相关异常 = " + msg);
			break;
		case 2:
			LogUtil.e("---商户url参数串为空---");
		}
		// Every code, including ones not listed, ends in the payment-failed toast; codes 1 and 2
		// are also logged.
		ToastUtil.showShort(getActivity(), "支付失败！");
	}

	private class SdkMsgBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (null != intent) {
				String msg = intent.getStringExtra("sdkremind");
				LogUtil.e("支付取消 = " + msg);
				ToastUtil.showShort(getActivity(), "支付取消！");
			}
		}
	}

	public void plusNative(boolean isIndex, String pagerData) {
		if (isIndex){
			List<IWebview> webviews = SDK.obtainAllIWebview();
			for (IWebview item : webviews) {
				String frameID=item.obtainFrameId();
				if (frameID.equals("index.html")) {
						// Only the first webview whose frame id equals index.html receives
						// goPushPage, with pagerData quoted as a JavaScript string; when isIndex
						// is false nothing happens.
						item.evalJS("goPushPage("+JSONObject.quote(String.valueOf(pagerData))+")");
					break;
				}
			}
		}
	}

	private Activity getActivity() {
		return this;
	}

}
