/*
 * Wraps the push SDK's PushManager for the app. Init starts the SDK, registers GTReceiveService as
 * its intent service and creates the singleton holding the Context that every later call uses.
 * Tags go straight to PushManager.setTag, while alias binding and unbinding go through a static
 * Handler that retries failures every minute. GTReceiveService feeds command results back into the
 * result methods, which only log, and forwards clicked notifications to the static listener
 * through refreshListener.
 */
package com.tools.utils.GTPushUtil;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;
import io.dcloud.tools.utils.LogUtil;

public class GTSetUtil {

    private static GTSetUtil instance = null;

    private Context context = null;

    /**
     * Static, so one listener serves the whole process and setting another replaces it; while it
     * is null, refreshListener drops the data.
     */
    private static OnRefreshListener mListener;

    public void setOnRefreshListener(OnRefreshListener mListener) {
        GTSetUtil.mListener = mListener;
    }

    public static void refreshListener(Context context, Object object) {
        if (mListener != null) {
            mListener.onRefresh(context, object);
        }
    }

    public Context getContext() {
        return this.context;
    }

    public static void Init(Context context) {
        Init(context, null);
    }

    /**
     * The SDK is initialised and the service registered on every call, but the singleton is
     * created only once, so a Context passed on a later call is not stored.
     */
    public static void Init(Context context, Class pushActivityClass) {
        PushManager.getInstance().initialize(context, pushActivityClass);
        PushManager.getInstance().registerPushIntentService(context, GTReceiveService.class);
        if (instance == null) {
            instance = new GTSetUtil(context);
        }
    }

    /**
     * Returns null until Init has run.
     */
    public static GTSetUtil getInstance() {
        return instance;
    }

    private GTSetUtil(Context context) {
        this.context = context;
    }

    /**
     * Splits on commas without trimming, so "a, b" gives the names "a" and " b", "a,,b" gives an
     * empty middle name, and trailing commas are dropped by split; a null or empty string returns
     * without calling the SDK.
     */
    public static void setTags(String tagsString) {
        if (TextUtils.isEmpty(tagsString))
            return;
        String[] tags = tagsString.split(",");
        Tag[] tagParam = new Tag[tags.length];
        for (int i = 0; i < tags.length; i++) {
            Tag t = new Tag();
            t.setName(tags[i]);
            tagParam[i] = t;
        }
        // The current time in milliseconds serves as the sn.
        PushManager.getInstance().setTag(instance.context, tagParam, String.valueOf(System.currentTimeMillis()));
    }

    public static void setAlias(String alias) {
        if (TextUtils.isEmpty(alias))
            return;
        // The bind itself runs in handleMessage on the Handler's thread, where a failed attempt
        // re-posts the same alias.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    public static void unBindAlias(String alias) {
        if (TextUtils.isEmpty(alias))
            return;
        mHandler.sendMessage(mHandler.obtainMessage(MSG_DEL_ALIAS, alias));
    }

    private static final int MSG_SET_ALIAS = 1002;
    private static final int MSG_SET_TAGS = 1001;
    private static final int MSG_DEL_ALIAS = 1003;
    // 绑定或解绑失败时, 一分钟后重试
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_TAGS:
                    break;

                case MSG_SET_ALIAS:
                    // A false return re-posts the same alias after 1000 * 60 ms = 60 s, and this
                    // repeats every minute until bindAlias returns true.
                    boolean isSuccess = PushManager.getInstance().bindAlias(instance.context, (String) msg.obj);
                    if (isSuccess)
                        LogUtil.e("设置Alias【" + msg.obj + "】成功");
                    else
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, msg.obj), 1000 * 60);
                    break;

                case MSG_DEL_ALIAS:
                    // Same retry rule as binding: a false result re-posts the alias after 60 s.
                    boolean isSuccess2 = PushManager.getInstance().unBindAlias(instance.context, (String) msg.obj, false);
                    if (isSuccess2)
                        LogUtil.e("解绑Alias【" + msg.obj + "】成功");
                    else
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_DEL_ALIAS, msg.obj), 1000 * 60);
                    break;
            }
        }
    };

    /**
     * The code string is parsed as an int; 0 logs success, each listed code maps to a text logged
     * as a failure, and an unlisted code leaves text empty, so nothing is logged.
     */
    public void setTagResult(SetTagCmdMessage setTagCmdMsg) {
        String code = setTagCmdMsg.getCode();

        String text = "";
        switch (Integer.valueOf(code)) {
            case 0:
                LogUtil.e("设置Tag成功");
                break;
            case 20001:
                text = "tag 数量过大(单次设置的tag数量不超过100)";
                break;
            case 20002:
                text = "设置频率过快(频率限制每秒一次)";
                break;
            case 20003:
                text = "标签重复";
                break;
            case 20004:
                text = "服务初始化失败";
                break;
            case 20005:
                text = "setTag 异常";
                break;
            case 20006:
                text = "tag 为空";
                break;
            case 20008:
                text = "离线,还未登陆成功";
                break;
            case 20009:
                text = "该 appid 已经在黑名单列表";
                break;
            case 20010:
                text = "已存 tag 数目超限";
                break;
            case 20007:
                text = "sn为空";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(text))
            LogUtil.e("设置Tag失败：" + text);
    }

    /**
     * Codes 30001 to 30008 log a failure text, while 0 and unlisted codes log nothing; none of
     * them starts the Handler's retry.
     */
    public void bindAliasResult(BindAliasCmdMessage bindAliasCmdMsg) {
        String code = bindAliasCmdMsg.getCode();

        String text = "";
        switch (Integer.valueOf(code)) {
            case 0:
                break;
            case 30001:
                text = "频率过快";
                break;
            case 30002:
                text = "参数错误";
                break;
            case 30003:
                text = "请求被过滤";
                break;
            case 30004:
                text = "未知异常";
                break;
            case 30005:
                text = "cid未获取到";
                break;
            case 30006:
                text = "发生网络错误";
                break;
            case 30007:
                text = "别名无效";
                break;
            case 30008:
                text = "sn无效";
                break;
        }

        if (!TextUtils.isEmpty(text))
            LogUtil.e("绑定Alias失败：" + text);
    }

    /**
     * Maps the same codes to the same texts as bindAliasResult; only the log prefix differs.
     */
    public void unbindAliasResult(UnBindAliasCmdMessage unbindAliasCmdMsg) {
        String code = unbindAliasCmdMsg.getCode();

        String text = "";
        switch (Integer.valueOf(code)) {
            case 0:
                break;
            case 30001:
                text = "频率过快";
                break;
            case 30002:
                text = "参数错误";
                break;
            case 30003:
                text = "请求被过滤";
                break;
            case 30004:
                text = "未知异常";
                break;
            case 30005:
                text = "cid未获取到";
                break;
            case 30006:
                text = "发生网络错误";
                break;
            case 30007:
                text = "别名无效";
                break;
            case 30008:
                text = "sn无效";
                break;
        }

        if (!TextUtils.isEmpty(text))
            LogUtil.e("解绑Alias失败：" + text);
    }

    /**
     * Only logs the feedback result's fields.
     */
    public void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        LogUtil.e("feedbackResult -> " + "\nappid = " + feedbackCmdMsg.getAppid() + "\ntaskid = " + feedbackCmdMsg.getTaskId() + "\nactionid = " + feedbackCmdMsg.getActionId()
                + "\nresult = " + feedbackCmdMsg.getResult() + "\ncid = " + feedbackCmdMsg.getClientId() + "\ntimestamp = " + feedbackCmdMsg.getTimeStamp());
    }
}
