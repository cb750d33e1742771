/*
 * Callback through which GTSetUtil.refreshListener passes clicked-notification data, a Map, to the
 * app.
 */
package com.tools.utils.GTPushUtil;

import android.content.Context;

/**
 * Getui消息接受处理
 */
public interface OnRefreshListener {
    void onRefresh(Context context, Object object);
}
