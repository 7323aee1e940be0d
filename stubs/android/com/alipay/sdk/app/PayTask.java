// Stand-in for the Alipay SDK (not served): pays nothing; answers "cancelled" (6001) unless a test sets the next result with setNextResult.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";
    private static String nextResult;

    public PayTask(Activity activity) {
    }

    /** The result string the next pay or payV2 answers. */
    public static synchronized void setNextResult(String result) {
        nextResult = result;
    }

    private static synchronized String takeResult() {
        String result = nextResult == null ? CANCELLED : nextResult;
        nextResult = null;
        return result;
    }

    /**
     * Returns at once without reading orderInfo, whereas the Alipay SDK blocks until the user
     * finishes paying in Alipay.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return takeResult();
    }

    /** The same answer as pay, split into its key={value} parts. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> map = new HashMap<String, String>();
        for (String part : takeResult().split(";")) {
            int start = part.indexOf("={");
            if (start > 0 && part.endsWith("}")) {
                map.put(part.substring(0, start), part.substring(start + 2, part.length() - 1));
            }
        }
        return map;
    }
}
