/*
 * Covers the sub-chain list on the main screen, the shop's home and its trading hall, and holds
 * the helpers the other shop cases share. Each case resets the trade book and logs in the first
 * user. Helpers open the shop and wait for both hall lists, find the shop's own bottom tabs, the
 * popup shown last and a list row's texts. await wraps waitFor so that each poll also moves the
 * main looper clock by one frame, letting posted work, server replies and RecyclerView layout
 * happen between checks. The hall cases buy from and sell to other users' orders and then check
 * the server's wallets.
 */
package art.com.jdjdpm.integralShop;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import art.com.jdjdpm.AppTestSupport;
import art.com.jdjdpm.MainActivity;
import art.com.jdjdpm.R;
import art.com.jdjdpm.part.integralShop.ShopMainActivity;
import art.com.jdjdpm.server.StubServer;
import art.com.jdjdpm.server.TradeRoutes;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.utils.CustomAlertDialog;
import art.com.jdjdpm.utils.WaitingDialogUtils;

import static art.com.jdjdpm.AppTestSupport.screenTexts;
import static art.com.jdjdpm.AppTestSupport.texts;
import static art.com.jdjdpm.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J33 sub-chain list and shop home, J34 the trading hall. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class TradingHallTest {

    /**
     * Shared stub server, reshaped in setUp and read back to check wallets after trades.
     */
    private final StubServer server = AppTestSupport.server();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // A new Book per case restores the orders and wallets the amounts below are counted from.
        server.state.trade = new TradeRoutes.Book();
        login(server, app, "13800000001");
    }

    /** The loading dialog is static: one left showing would be dismissed in the next test's reset looper. */
    @After
    public void tearDown() {
        WaitingDialogUtils.dismissDialog();
    }

    /**
     * Logs the stored user with that mobile into the app through AppTestSupport, so later requests
     * carry that user's token.
     */
    static void login(StubServer server, Application app, String mobile) {
        AppTestSupport.login(server.state.byMobile(mobile));
    }

    /** Waits as waitFor does, letting the main looper's clock run a frame so lists get laid out. */
    static void await(Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            // 17 ms is about one frame, so each poll lets queued callbacks and layout passes run
            // before the condition is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            return condition.call();
        });
    }

    /** Opens the shop as the list's tap does and waits for the hall's two lists. */
    static ShopMainActivity openShop(Application app, String id) throws Exception {
        // The list passes the sub-chain id as a string extra named id, and the shop is built the
        // same way.
        final ShopMainActivity shop = Robolectric.buildActivity(ShopMainActivity.class,
                new Intent(app, ShopMainActivity.class).putExtra("id", id)).setup().get();
        // rvl holds the transfer orders and rvr the buy orders; both must have rows before cases
        // read them.
        await(() -> shop.findViewById(R.id.rvl) != null && ((RecyclerView) shop.findViewById(R.id.rvl)).getChildCount() > 0
                && ((RecyclerView) shop.findViewById(R.id.rvr)).getChildCount() > 0);
        return shop;
    }

    /** A tab of the shop's bottom bar (the hall inside has tabs of the same ids). */
    static RadioButton shopTab(Activity shop, int id) {
        // Goes up from frame_hall to its parent and takes its second child, the bottom bar, so the
        // hall's own tabs with the same ids are not found first.
        return (RadioButton) ((ViewGroup) shop.findViewById(R.id.frame_hall).getParent()).getChildAt(1).findViewById(id);
    }

    /** The content of the popup window shown last over the activity. */
    static View popup(Activity activity) {
        // Robolectric's window manager shadow keeps added views in order, so the last one is the
        // popup shown most recently.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }

    static String row(Activity a, int list, int pos) {
        View child = ((RecyclerView) a.findViewById(list)).getChildAt(pos);
        // Returning an empty string for a missing row lets await poll before the list has laid it
        // out.
        return child == null ? "" : texts(child);
    }

    @Test
    public void shopListOpensTheShopWithItsHallHeader() throws Exception {
        // Index 1 opens the main screen on its sub-chain list.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("index", 1)).setup().get();
        await(() -> screenTexts(main).contains("茶韵积分"));
        assertTrue(screenTexts(main).contains("艺术积分\n书画艺术品积分交易\n"));
        ((RecyclerView) main.findViewById(R.id.rv)).getChildAt(0).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));

        ShopMainActivity shop = openShop(app, next.getStringExtra("id"));
        assertTrue(screenTexts(shop).contains("艺术积分"));
        assertFalse(screenTexts(shop).contains("可在大厅转让"));
        shop.findViewById(R.id.iv_switch).performClick();
        assertTrue(screenTexts(shop).contains("艺术积分由艺术品拍卖平台发行，可在大厅转让、求购，也可兑换好物。"));
        shop.findViewById(R.id.iv_switch).performClick();
        shop.findViewById(R.id.iv_refresh).performClick();
        // A second refresh straight after the first is refused as too frequent.
        shop.findViewById(R.id.iv_refresh).performClick();
        assertEquals("您的操作太频繁了，请稍后再试！", ShadowToast.getTextOfLatestToast());
        shop.findViewById(R.id.iv_rule).performClick();
        // The started screen's data extra carries the hall's rule page for sub-chain 1.
        assertTrue(shadowOf(shop).getNextStartedActivity().getStringExtra("data").contains("HMRuleHALL.do?id=1"));
        // Share: the hall's texts come from the server, then the share panel opens.
        shop.findViewById(R.id.share).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.share_grid) != null);
        // The bar's last tab takes a touch, checks the login and goes to the main screen's news tab.
        assertEquals("资讯", shopTab(shop, R.id.radio5).getText().toString());
        shopTab(shop, R.id.radio5).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        await(shop::isFinishing);
        assertEquals(3, shadowOf(shop).getNextStartedActivity().getIntExtra("index", -1));
    }

    @Test
    public void shopTabsNeedALiveLogin() throws Exception {
        ShopMainActivity shop = openShop(app, "1");
        // A new token on the server makes the one the app holds stale, so the next tab's request
        // is refused.
        server.state.newToken(server.state.byMobile("13800000001"));
        shopTab(shop, R.id.radio3).setChecked(true);
        await(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("登录已失效，请重新登录"));
        // The fragment count stays at one, so no records fragment is added once the login is
        // refused.
        assertEquals(1, shop.getSupportFragmentManager().getFragments().size());
        // The client has cleared its login by the time the dialog shows.
        assertFalse(AppUtils.isLogin(app));
        dialog.findViewById(R.id.buttonOk).performClick();
        // Confirming the dialog leads to the login screen.
        assertTrue(shadowOf(shop).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));
    }

    @Test
    public void buyingFromTheHallMovesIntegralAndMoney() throws Exception {
        final ShopMainActivity shop = openShop(app, "1");
        // Others transfer 70 at 2.50 and 30 at 2.60, and buy 40 at 2.20 and 60 at 2.00.
        assertEquals("2.50\n70\n", row(shop, R.id.rvl, 0));
        assertEquals("2.60\n30\n", row(shop, R.id.rvl, 1));
        assertEquals("2.20\n40\n", row(shop, R.id.rvr, 0));

        ((RecyclerView) shop.findViewById(R.id.rvl)).getChildAt(0).performClick();
        // The buy popup opens only after its data comes back, so its number picker is waited for.
        await(() -> popup(shop).findViewById(R.id.np_b) != null);
        View pop = popup(shop);
        // The popup shows the user's 500.00 balance, the 70 the order offers and the 1.0% fee.
        assertTrue(texts(pop).contains("当前可用余额为500.00\n"));
        assertTrue(texts(pop).contains("(可购买数量70)"));
        assertTrue(texts(pop).contains("1.0%"));
        EditText num = pop.findViewById(R.id.np_b).findViewById(R.id.et_num);
        // An oversized count is clamped to the 70 the order offers.
        num.setText("99999999999");
        assertEquals("70", num.getText().toString());
        num.setText("4");
        // 4 × 2.50 = 10.00 plus the 1.0% fee of 0.10 gives the 10.1 shown.
        assertTrue(texts(pop).contains("￥10.1\n"));
        pop.findViewById(R.id.buy).performClick();
        await(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> screenTexts(shop).contains("今日交易量：4"));
        // The hall header reloads after the buy: 4 traded today for 10.00.
        assertTrue(screenTexts(shop).contains("积分总数量：1100\n今日交易量：4\n今日成交额：￥10.00"));
        // The transfer order drops from 70 to 66.
        await(() -> "2.50\n66\n".equals(row(shop, R.id.rvl, 0)));
        TradeRoutes.Wallet mine = server.state.trade.wallet(1, 1), seller = server.state.trade.wallet(2, 1);
        // Integral grows from 90 to 94, and the balance falls from 500.00 by 10.10 to 489.90.
        assertEquals(94, mine.integral);
        assertEquals("489.90", mine.balance.toPlainString());
        // 5000 less 210.08 held for its two buy demands, plus 4 x 2.50 less the 1% fee.
        assertEquals("4799.82", seller.balance.toPlainString());
    }

    @Test
    public void aBuyAboveTheBalanceIsBarredAndASellAboveOnesIntegralRefused() throws Exception {
        // A balance of 10.00 cannot cover 5 × 2.50 = 12.50 plus its fee.
        server.state.trade.wallet(1, 1).balance = new java.math.BigDecimal("10.00");
        final ShopMainActivity shop = openShop(app, "1");
        ((RecyclerView) shop.findViewById(R.id.rvl)).getChildAt(0).performClick();
        await(() -> popup(shop).findViewById(R.id.np_b) != null);
        View buy = popup(shop);
        ((EditText) buy.findViewById(R.id.np_b).findViewById(R.id.et_num)).setText("5");
        // Above the balance the warning and the recharge button show, and the buy button does
        // nothing, not even a toast.
        assertEquals(View.VISIBLE, buy.findViewById(R.id.mes_warning).getVisibility());
        assertEquals(View.VISIBLE, buy.findViewById(R.id.pay_btn).getVisibility());
        ShadowToast.reset();
        buy.findViewById(R.id.buy).performClick();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        ((EditText) buy.findViewById(R.id.np_b).findViewById(R.id.et_num)).setText("");
        buy.findViewById(R.id.buy).performClick();
        // An empty count is checked on tap and refused with a toast.
        assertEquals("积分数量请输入为大于0的整数", ShadowToast.getTextOfLatestToast());
        buy.findViewById(R.id.pay_btn).performClick();
        // The recharge button starts a screen whose data extra holds the recharge page.
        assertTrue(shadowOf(shop).getNextStartedActivity().getStringExtra("data").contains("HMRecharge.do"));

        // Only 30 integral free, below the 40 the buy order asks for.
        server.state.trade.wallet(1, 1).integral = 30;

        ((RecyclerView) shop.findViewById(R.id.rvr)).getChildAt(0).performClick();
        await(() -> popup(shop).findViewById(R.id.np_s) != null);
        View sell = popup(shop);
        // The sell popup shows both the user's 30 and the order's 40.
        assertTrue(texts(sell).contains("您当前可转让数量30\n"));
        assertTrue(texts(sell).contains("(可转让数量40)"));
        ((EditText) sell.findViewById(R.id.np_s).findViewById(R.id.et_num)).setText("40");
        sell.findViewById(R.id.sell).performClick();
        // Selling 40 is refused in the client, since only 30 are free.
        assertEquals("您可转让的积分不足", ShadowToast.getTextOfLatestToast());
    }
}
