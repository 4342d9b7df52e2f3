package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app-payment SDK's PayTask (a billing service that is not rebuilt here). Called
 * members only. payV2 blocks like the real call and always answers unpaid (resultStatus "6001",
 * cancelled) unless a test's own call has marked that order paid with markPaid first; a marked
 * order answers "9000" once.
 */
public class PayTask {

    private static final Set<String> paidOrders = Collections.synchronizedSet(new HashSet<String>());

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * For tests only: the next payV2 with exactly this order info is answered as paid.
     */
    public static void markPaid(String orderInfo) {
        paidOrders.add(orderInfo);
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (orderInfo != null && paidOrders.remove(orderInfo)) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
        }
        result.put("result", "");
        return result;
    }
}
