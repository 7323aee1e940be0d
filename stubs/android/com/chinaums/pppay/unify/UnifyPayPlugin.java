// Stand-in for the ChinaUMS unify pay SDK (not served): pays nothing; answers "cancelled" on the main looper unless a test sets the next result with setNextResult.
package com.chinaums.pppay.unify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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
        final String code;
        final String info;
        synchronized (UnifyPayPlugin.class) {
            code = nextCode == null ? "1000" : nextCode;
            info = nextCode == null ? "{\"resultCode\":\"1000\",\"resultMsg\":\"支付已取消\"}" : nextInfo;
            nextCode = null;
            nextInfo = null;
        }
        final UnifyPayListener answer = listener;
        if (answer != null) {
            // The SDK answers from its pay screen, on the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    answer.onResult(code, info);
                }
            });
        }
    }
}
