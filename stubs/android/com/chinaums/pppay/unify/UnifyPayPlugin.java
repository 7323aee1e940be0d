// Stand-in for the ChinaUMS unify pay SDK (not served): pays nothing; answers "cancelled" unless a test sets the next result with setNextResult.
package com.chinaums.pppay.unify;

import android.content.Context;

public class UnifyPayPlugin {
    private static final UnifyPayPlugin INSTANCE = new UnifyPayPlugin();
    private static String nextCode;
    private static String nextInfo;
    private UnifyPayListener listener;

    public static UnifyPayPlugin getInstance(Context context) {
        return INSTANCE;
    }

    /** The code and info the next sendPayRequest answers ("0000" is paid). */
    public static synchronized void setNextResult(String code, String info) {
        nextCode = code;
        nextInfo = info;
    }

    public void setListener(UnifyPayListener listener) {
        this.listener = listener;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        String code;
        String info;
        synchronized (UnifyPayPlugin.class) {
            code = nextCode == null ? "1000" : nextCode;
            info = nextCode == null ? "{\"resultCode\":\"1000\",\"resultMsg\":\"支付已取消\"}" : nextInfo;
            nextCode = null;
            nextInfo = null;
        }
        if (listener != null) {
            listener.onResult(code, info);
        }
    }
}
