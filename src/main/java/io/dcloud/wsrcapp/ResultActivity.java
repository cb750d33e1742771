/*
 * Receives a payment result in the CCBPARAM intent extra, parses it into key-value pairs with
 * Util, and decides success from the SUCCESS entry. It then calls the page script payCCB with true
 * or false on the first webview whose frame id begins with order-detail.html. The activity
 * finishes at once without showing any layout.
 */
package io.dcloud.wsrcapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.feature.internal.sdk.SDK;
import io.dcloud.tools.CCB.Util;
import io.dcloud.tools.Functions;
import io.dcloud.tools.utils.LogUtil;

import java.util.List;
import java.util.Map;

public class ResultActivity extends AppCompatActivity {
    private static final String SUCCESS = "SUCCESS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 支付结果返回

        Intent intent = getIntent();
        String ccbParam = intent.getStringExtra("CCBPARAM");

        Util util = Util.getInstance();
        // 解析支付结果参数
        Map<String, String> result = util.getResult(ccbParam);
        Functions.ShowLog("支付返回 = " + ccbParam);
        Functions.ShowMap(result);

        // Stays false when the SUCCESS key is missing; only Y, in either case, marks success.
        boolean isSuccess = false;
        // 根据SUCCESS判断交易结果
        if (result.containsKey(SUCCESS)) {
            String suc = result.get(SUCCESS);
            if (suc.equalsIgnoreCase("Y")) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
        }

        LogUtil.e("支付结果 = " + isSuccess);
        // 通知订单详情页支付结果
        List<IWebview> iWebviews = SDK.obtainAllIWebview();
        for (IWebview iWebview : iWebviews) {

            String frameID=iWebview.obtainFrameId();
            if (frameID.startsWith("order-detail.html")) {
                // The boolean concatenates to payCCB(true) or payCCB(false).
                iWebview.evalJS("payCCB("+isSuccess+")");
                break;
            }
        }

        finish();

    }
}
