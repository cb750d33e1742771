package com.igexin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

/** Stand-in for the push SDK, which no registry serves and whose servers are not here: only what this app calls. */
public class PushManager {

    private static final String TAG = "PushManager";
    private static PushManager instance = null;

    private Context context = null;
    private Class serviceClass = null;

    public static PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void initialize(Context context, Class userActivityClass) {
        this.context = context;
    }

    public void registerPushIntentService(Context context, Class serviceClass) {
        this.serviceClass = serviceClass;
    }

    /** Answers 0, or 20006 for an empty tag name, 20001 for more than 100 tags; 20004 before initialize. */
    public int setTag(Context context, Tag[] tags, String sn) {
        StringBuilder names = new StringBuilder();
        int code = tags.length > 100 ? 20001 : 0;
        for (Tag tag : tags) {
            names.append('[').append(tag.getName()).append(']');
            if (code == 0 && TextUtils.isEmpty(tag.getName())) {
                code = 20006;
            }
        }
        Log.d(TAG, "setTag " + names + " sn = " + sn);
        if (this.context == null) {
            return 20004;
        }
        answer(new SetTagCmdMessage(String.valueOf(code)));
        return code;
    }

    public boolean bindAlias(Context context, String alias) {
        Log.d(TAG, "bindAlias " + alias);
        // Bind and unbind here always answer code 0 whatever the alias, whereas the real push
        // service can answer failure codes such as the 30005 and 30001 the app handles.
        return answer(new BindAliasCmdMessage("0"));
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        Log.d(TAG, "unBindAlias " + alias);
        return answer(new UnBindAliasCmdMessage("0"));
    }

    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        Log.d(TAG, "sendFeedbackMessage " + taskid + " " + messageid + " " + actionid);
        return answer(new FeedbackCmdMessage("", taskid, String.valueOf(actionid), "0", "",
                System.currentTimeMillis()));
    }

    /**
     * As the server's answer arrives, hands the result to the registered service on the main
     * looper; before initialize nothing is sent and the call fails.
     */
    private boolean answer(final GTCmdMessage cmdMessage) {
        if (context == null) {
            return false;
        }
        final Context appContext = context;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The answer goes to a new instance created by reflection, not to a service the
                // system has started, so onCreate has not run on it.
                try {
                    ((GTIntentService) serviceClass.newInstance()).onReceiveCommandResult(appContext, cmdMessage);
                } catch (ReflectiveOperationException e) {
                    Log.e(TAG, "push service", e);
                }
            }
        });
        return true;
    }
}
