/*
 * Activity that runs an Alipay payment as soon as it is created. onCreate reads the order string
 * from the "data" extra, pay runs the blocking PayTask on a worker thread, and the result returns
 * through mpayResHandler so the toast is shown on the main thread.
 */
package art.com.jdjdpm.utils.pay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import art.com.jdjdpm.utils.AppUtils;

import com.alipay.sdk.app.PayTask;

import org.json.JSONObject;

public class PayAliActivity extends Activity {

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    String payInfo;

    JSONObject data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity must be started with extras holding a "data" string; without extras
        // getExtras() returns null and this line throws.
        data = AppUtils.fromString(getIntent().getExtras().getString("data"));

        payInfo = AppUtils.getJsonString(data, "payInfo");

        pay(payInfo);
    }

    protected void pay(String payInfo) {
        final String orderInfo = payInfo;   // 订单信息

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayAliActivity.this);
                // pay blocks until the payment flow returns its result string, which is why this
                // runs on its own thread rather than the UI thread.
                String result = alipay.pay(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mpayResHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created during field initialization on the main thread, so the handler is bound to the main
     * looper and handleMessage runs there, where toasts can be shown.
     */
    protected Handler mpayResHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Only the resultStatus read from PayResult decides which toast appears.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayAliActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 判断resultStatus 为“8000”则代表支付结果还在等待确认
                        Toast.makeText(PayAliActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他值就可以判断为支付失败
                        Toast.makeText(PayAliActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(PayAliActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        };
    };
}
