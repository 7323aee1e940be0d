/*
 * Opens the order payment page and drives the bridge's payment calls. Each test checks which
 * screen a call starts, with which request code and extras, and the toast each outcome leaves. The
 * payment SDK classes report a cancelled or failed payment unless the test first sets a result
 * with setNextResult. So each test checks the default outcome before it sets the success case.
 */
package art.com.jdjdpm.web;

import android.app.Activity;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.unionpay.uppay.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import art.com.jdjdpm.AppTestSupport;
import art.com.jdjdpm.utils.pay.PayAliActivity;
import art.com.jdjdpm.utils.pay.PayWxActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J44: payments a page asks for through the bridge; the SDK stand-ins answer unpaid unless the test says otherwise. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private WebLoadHtml web;
    private RunJavaScriptV4Interface js;

    @Before
    public void setUp() {
        AppTestSupport.server();
        web = WebTestSupport.open("http://pm.example/member/HMOrder_payment.do");
        js = WebTestSupport.bridge(web);
    }

    /**
     * Drains the main looper first, so work the bridge posted has run, then pops the next intent
     * started for a result.
     */
    private ShadowActivity.IntentForResult started() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(web).getNextStartedActivityForResult();
    }

    @Test
    public void alipayScreenToastsFailureUnlessPaid() throws Exception {
        // Type "1" routes the order string to PayAliActivity with request code 31.
        js.payUtil("app_id=2021&biz_content=order-1", "1");
        ShadowActivity.IntentForResult pay = started();
        assertEquals(31, pay.requestCode);
        assertEquals(PayAliActivity.class.getName(), pay.intent.getComponent().getClassName());
        // Building the activity runs the payment, and the toast is polled for because it arrives
        // later.
        Robolectric.buildActivity(PayAliActivity.class, pay.intent).setup();
        AppTestSupport.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        // A resultStatus of 9000 in the next result turns the second run into the success toast.
        PayTask.setNextResult("resultStatus={9000};memo={};result={order-1}");
        Robolectric.buildActivity(PayAliActivity.class, pay.intent).setup();
        AppTestSupport.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unifyPayToastsItsAnswer() throws Exception {
        // Called from a non-UI thread as a page would call it; the following idle runs the toast
        // the bridge posts back.
        WebTestSupport.onScriptThread(() -> js.cashierPay("P_UNION", "ALI", "tn-1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // toPayData with type "1" shows the same cancel toast by default, so the toast is reset
        // first to prove a new one appeared.
        WebTestSupport.onScriptThread(() -> js.toPayData("1", "tn-2"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());

        UnifyPayPlugin.setNextResult("0000", "{}");
        // The one-argument form reads platform, payType and payString from a JSON object; result
        // code 0000 gives the success toast.
        WebTestSupport.onScriptThread(() -> js.cashierPay("{\"platform\":\"P_UNION\",\"payType\":\"WXPAY\",\"payString\":\"tn-3\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cloudQuickPayAnswerReachesThePage() {
        // For YSF the tn is read out of the JSON payString and passed as the tn extra, with
        // request code 10.
        js.cashierPay("P_UNION", "YSF", "{\"tn\":\"886\"}");
        ShadowActivity.IntentForResult pay = started();
        assertEquals(10, pay.requestCode);
        assertEquals("886", pay.intent.getStringExtra("tn"));
        Activity uppay = Robolectric.buildActivity(PayActivity.class, pay.intent).setup().get();
        // The payment screen's own result code and intent are fed back to the page screen, which
        // turns the cancelled answer into a toast.
        shadowOf(web).receiveResult(pay.intent, shadowOf(uppay).getResultCode(), shadowOf(uppay).getResultIntent());
        assertEquals("云闪付支付被取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatPayOpensItsScreenWithThePayInfo() {
        String info = "{\"appid\":\"wx1\",\"partnerid\":\"p1\",\"prepayid\":\"pre1\",\"package\":\"Sign=WXPay\","
                + "\"noncestr\":\"n1\",\"timestamp\":\"1700000000\",\"sign\":\"s1\"}";
        // P_WXPAY starts a screen with request code 32 and passes the pay info unchanged in the
        // data extra.
        js.cashierPay("P_WXPAY", "", info);
        ShadowActivity.IntentForResult pay = started();
        assertEquals(32, pay.requestCode);
        assertEquals(info, pay.intent.getStringExtra("data"));
        // payUtil with type "2" opens PayWxActivity directly.
        js.payUtil(info, "2");
        pay = started();
        assertEquals(PayWxActivity.class.getName(), pay.intent.getComponent().getClassName());
        // The served WeChat SDK takes the request; no WeChat client is installed, so nothing is paid.
        Robolectric.buildActivity(PayWxActivity.class, pay.intent).setup();
    }
}
