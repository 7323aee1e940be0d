/*
 * Drives the shop's demand-release screens, its apply-record tab and its transaction-record tab
 * under Robolectric against the stub server, checking both what the screens show and how the
 * server's trade book changes. Each case starts from a fresh trade book with the first user logged
 * in. It opens the shop through TradingHallTest's helpers and polls with its await, which moves
 * the main looper on between checks. Wallets are read straight from the book, to confirm that
 * money and integral moved as the screens report. The static waiting dialog is dismissed after
 * every case so it cannot carry into the next.
 */
package art.com.jdjdpm.integralShop;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import art.com.jdjdpm.AppTestSupport;
import art.com.jdjdpm.R;
import art.com.jdjdpm.part.integralShop.HMIntegralBuyNeedActivity;
import art.com.jdjdpm.part.integralShop.HMIntegralSellNeedActivity;
import art.com.jdjdpm.part.integralShop.ShopMainActivity;
import art.com.jdjdpm.part.integralShop.TransactionRecordFragment;
import art.com.jdjdpm.server.StubServer;
import art.com.jdjdpm.server.TradeRoutes;
import art.com.jdjdpm.utils.CustomAlertDialog;
import art.com.jdjdpm.utils.QrUtils;
import art.com.jdjdpm.utils.WaitingDialogUtils;

import static art.com.jdjdpm.AppTestSupport.type;
import static art.com.jdjdpm.AppTestSupport.screenTexts;
import static art.com.jdjdpm.integralShop.TradingHallTest.await;
import static art.com.jdjdpm.integralShop.TradingHallTest.openShop;
import static art.com.jdjdpm.integralShop.TradingHallTest.row;
import static art.com.jdjdpm.integralShop.TradingHallTest.shopTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J35 releasing demands, J36 apply records, J37 transaction records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class DemandsAndRecordsTest {

    /**
     * Shared stub server; cases both reshape its state and read it back to check what the client
     * did.
     */
    private final StubServer server = AppTestSupport.server();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // A new Book per case resets the orders, wallets and sub-chains earlier cases changed, so
        // the fixed amounts asserted below hold in any order.
        server.state.trade = new TradeRoutes.Book();
        TradingHallTest.login(server, app, "13800000001");
    }

    @After
    public void tearDown() {
        // WaitingDialogUtils keeps its dialog statically, so one left up would carry into the next
        // case.
        WaitingDialogUtils.dismissDialog();
    }

    /** Taps a hall button and opens the release screen it starts once the balance is in. */
    private <T extends Activity> T release(ShopMainActivity shop, int button, Class<T> screen) throws Exception {
        // The hall starts the release screen for a result only after its own requests finish, so
        // the started intent is polled for rather than read at once.
        shop.findViewById(button).performClick();
        await(() -> shadowOf(shop).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(shop).peekNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        // The shop was opened with id "1", and that id must reach the release screen as issuerId
        // or it would ask for another sub-chain's balance.
        assertEquals("1", started.intent.getStringExtra("issuerId"));
        // Building from the very intent the shop sent gives the screen the same extras it gets in
        // the running app.
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    private static void tapFor(Activity a, int id, String toast) throws Exception {
        // Clearing old toasts first stops an identical earlier message from satisfying the wait
        // before this click has been handled.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void releasedBuyDemandShowsInTheHall() throws Exception {
        ShopMainActivity shop = openShop(app, "1");
        final HMIntegralBuyNeedActivity buy = release(shop, R.id.buy_release, HMIntegralBuyNeedActivity.class);
        // The balance line appears only after the screen's balance request returns; typing earlier
        // would be checked against no balance.
        await(() -> screenTexts(buy).contains("当前余额￥500.00"));
        assertTrue(screenTexts(buy).contains("提示：求购成交后，平台按成交金额的1.0%收取手续费"));
        type(buy, R.id.et_num, "10");
        // A price with three decimals is refused with a toast, and the total stays 0 as it was
        // before any valid price.
        type(buy, R.id.et_price, "2.345");
        assertEquals("单价输入只支持两位小数", ShadowToast.getTextOfLatestToast());
        assertEquals("0", ((TextView) buy.findViewById(R.id.tv_sell_price)).getText().toString());
        // 300 × 2 gives 600.0, above the 500.00 balance, so the recharge notice shows and
        // submitting is refused.
        type(buy, R.id.et_num, "300");
        type(buy, R.id.et_price, "2");
        assertEquals("600.0", ((TextView) buy.findViewById(R.id.tv_sell_price)).getText().toString());
        assertEquals(View.VISIBLE, buy.findViewById(R.id.tv_notice_recharge).getVisibility());
        tapFor(buy, R.id.btn_submit, "余额不足，请先充值");

        // 10 × 2.30 = 23.00, plus the 1.0% fee of 0.23, is 23.23, within the balance, so the
        // notice hides and submitting reaches the server.
        type(buy, R.id.et_num, "10");
        type(buy, R.id.et_price, "2.30");
        assertEquals(View.GONE, buy.findViewById(R.id.tv_notice_recharge).getVisibility());
        buy.findViewById(R.id.btn_submit).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(AppTestSupport.texts(done.getWindow().getDecorView()).contains("发布需求成功"));
        // Confirming the success dialog finishes the release screen.
        done.findViewById(R.id.buttonOk).performClick();
        assertTrue(buy.isFinishing());

        // Handing RESULT_OK back to the shop makes it reload its lists; the new 2.30 demand then
        // sorts above the 2.20 one at the top of the buy list.
        shadowOf(shop).receiveResult(shadowOf(shop).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // The row reads price then quantity; the wallet check below is 500.00 − 23.23 = 476.77.
        await(() -> "2.30\n10\n".equals(row(shop, R.id.rvr, 0)));
        // 10 x 2.30 with the 1% fee is held back.
        assertEquals("476.77", server.state.trade.wallet(1, 1).balance.toPlainString());
    }

    @Test
    public void buyTotalShowsWithoutABalance() throws Exception {
        ShopMainActivity shop = openShop(app, "1");
        shop.findViewById(R.id.buy_release).performClick();
        // Polling for the started intent before the screen is built lets the sub-chain removal
        // fall between the hall's requests and the release screen's own.
        await(() -> shadowOf(shop).peekNextStartedActivityForResult() != null);
        // The sub-chain goes away meanwhile, so the screen's balance request is refused.
        server.state.trade.subchains.remove(1);
        HMIntegralBuyNeedActivity buy = Robolectric.buildActivity(HMIntegralBuyNeedActivity.class,
                shadowOf(shop).getNextStartedActivityForResult().intent).setup().get();
        // The waiting dialog closing shows that the refused balance request has been handled.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        type(buy, R.id.et_num, "10");
        type(buy, R.id.et_price, "2");
        // The total is still 10 × 2 = 20.0, so it does not depend on a loaded balance.
        assertEquals("20.0", ((TextView) buy.findViewById(R.id.tv_sell_price)).getText().toString());
    }

    @Test
    public void sellDemandChecks() throws Exception {
        ShopMainActivity shop = openShop(app, "1");
        final HMIntegralSellNeedActivity sell = release(shop, R.id.sell_release, HMIntegralSellNeedActivity.class);
        // The first user has 90 integral free, with 10 more held in a transfer order already on
        // the server.
        await(() -> screenTexts(sell).contains("您当前可用积分是90"));
        assertTrue(screenTexts(sell).contains("提示：转让成交后，平台按成交金额的1.0%收取手续费"));
        // Each row is quantity, price and the toast expected on submitting them: empty, zero and
        // over-90 quantities first, then empty, zero and three-decimal prices with a valid
        // quantity of 20.
        String[][] checks = {
                {"", "3", "请输入正确的积分转让数量"},
                {"0", "3", "输入积分数量必须大于0的整数"},
                {"91", "3", "转让积分数量不得超过您可用数量"},
                {"20", "", "请输入正确的积分转让单价"},
                {"20", "0", "请输入0元以上单价"},
                {"20", "1.234", "单价输入只支持两位小数"},
        };
        for (String[] c : checks) {
            type(sell, R.id.et_num, c[0]);
            type(sell, R.id.et_price, c[1]);
            tapFor(sell, R.id.bt_sub, c[2]);
        }
        type(sell, R.id.et_num, "20");
        type(sell, R.id.et_price, "2.55");
        sell.findViewById(R.id.bt_sub).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        // Releasing 20 takes them from the 90 free at once, leaving 70.
        assertEquals(70, server.state.trade.wallet(1, 1).integral);
    }

    @Test
    public void applyRecordsShowTheQrAndRevoke() throws Exception {
        final ShopMainActivity shop = openShop(app, "1");
        // The bottom bar's third tab shows the apply records; shopTab is used because the hall has
        // tabs with the same ids.
        shopTab(shop, R.id.radio3).setChecked(true);
        await(() -> screenTexts(shop).contains("面对面交易"));
        final RecyclerView rv = (RecyclerView) shop.findViewById(R.id.rv);
        View row = rv.getChildAt(0);
        assertTrue(AppTestSupport.texts(row).startsWith("转让\n面对面交易\n转让中\n发布时间:"));
        // The row ends with quantity 10, price 3 and 0 traded, followed by its QR and revoke
        // actions.
        assertTrue(AppTestSupport.texts(row).endsWith("10\n￥3\n0\n二维码\n撤销\n"));

        row.findViewById(R.id.qrLabel).performClick();
        final ImageView qr = (ImageView) shop.findViewById(R.id.rl_qr).findViewById(R.id.iv_qr);
        // The QR bitmap is set some time after the click, so the wait lasts until a bitmap is in
        // place.
        await(() -> qr.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, shop.findViewById(R.id.rl_qr).getVisibility());
        // Decoding the bitmap back checks that it encodes the hall's QR-buy page for this order's
        // id.
        assertEquals("http://shop.example/integralHall/HMQrBuy.do?id=6",
                QrUtils.recodeQrCode(((BitmapDrawable) qr.getDrawable()).getBitmap()));
        ShadowToast.reset();
        // A long press on the QR saves it and reports the result by toast.
        qr.performLongClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("二维码保存成功", ShadowToast.getTextOfLatestToast());
        shop.findViewById(R.id.tv_close_qr).performClick();

        // Revoking releases the 10 held integral, so the free amount goes from 90 back to 100.
        row.findViewById(R.id.tv_revoke).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        assertTrue(AppTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("已成功撤销此申请"));
        await(() -> AppTestSupport.texts(rv.getChildAt(0)).contains("已撤销"));
        assertEquals(100, server.state.trade.wallet(1, 1).integral);
        ((RadioButton) shop.findViewById(R.id.rb4)).setChecked(true);
        // The rb4 filter lists no order here, so its empty view shows, while rb5 lists the single
        // order just revoked.
        await(() -> shop.findViewById(R.id.nodata).isShown());
        ((RadioButton) shop.findViewById(R.id.rb5)).setChecked(true);
        await(() -> rv.getChildCount() == 1 && AppTestSupport.texts(rv.getChildAt(0)).contains("已撤销"));
        // A tab left before its reply lands adds nothing to the next tab's list.
        ((RadioButton) shop.findViewById(R.id.rb1)).setChecked(true);
        ((RadioButton) shop.findViewById(R.id.rb4)).setChecked(true);
        await(() -> shop.findViewById(R.id.nodata).isShown());
        // Real time passes so that the reply for the abandoned tab can arrive, then the looper
        // runs it; the list staying empty shows a late reply for another filter is dropped.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void transactionRecordsShowSignsAndTimes() throws Exception {
        final ShopMainActivity shop = openShop(app, "1");
        // The record list starts empty, and the trades are added only afterwards, so their rows
        // can only come from a reload.
        shopTab(shop, R.id.radio4).setChecked(true);
        await(() -> screenTexts(shop).contains("暂无数据"));
        server.state.trade.trade(1, 1, 0, 4, new BigDecimal("2.50"));
        server.state.trade.trade(1, 1, 1, 5, new BigDecimal("2.20"));
        // Leaving the tab and coming back reloads the records from the server.
        shopTab(shop, R.id.radio1).setChecked(true);
        shopTab(shop, R.id.radio4).setChecked(true);
        // 5 × 2.20 = 11.00 less the 0.11 fee gives +10.89; 4 × 2.50 = 10.00 plus the 0.10 fee
        // gives −10.10.
        await(() -> screenTexts(shop).contains("+10.89"));
        String texts = screenTexts(shop);
        // Rows read price, quantity, signed amount, time and date, with the later trade listed
        // first.
        assertTrue(texts, texts.matches("(?s).*2\\.20\n5\n\\+10\\.89\n\\d\\d:\\d\\d:\\d\\d\n\\d{4}-\\d\\d-\\d\\d\n"
                + "2\\.50\n4\n-10\\.10\n\\d\\d:\\d\\d:\\d\\d\n\\d{4}-\\d\\d-\\d\\d\n.*"));
        assertFalse(texts.contains("暂无数据"));

        // A refresh the server refuses still ends its spinner.
        SmartRefreshLayout found = null;
        // The refresh layout is taken from the record fragment's own view, since other fragments
        // may hold views with the same id.
        for (Fragment f : shop.getSupportFragmentManager().getFragments()) {
            if (f instanceof TransactionRecordFragment) found = (SmartRefreshLayout) f.getView().findViewById(R.id.refreshLayout);
        }
        final SmartRefreshLayout rl = found;
        // Removing sub-chain 1 makes the server refuse the refresh; the removed entry is put back
        // at the end.
        TradeRoutes.Subchain issuer = server.state.trade.subchains.remove(1);
        // autoRefresh returns true only when it starts a refresh, so the wait below follows a
        // refresh that really began.
        assertTrue(rl.autoRefresh());
        await(() -> !rl.isRefreshing());
        server.state.trade.subchains.put(1, issuer);
    }

}
