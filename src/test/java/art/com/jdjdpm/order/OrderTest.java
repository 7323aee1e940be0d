/*
 * Drives the order screens end to end against the in-process stub server. It covers buying a
 * first-auction art with a coupon, the coupon and balance rules on the confirm screen, offline
 * payment of a resale, the buy and sell list tabs, resale with its commission, and the seller
 * confirming payment. Helpers create fresh users with a set balance, list resales by buying and
 * then reselling a seeded art, open activities through Robolectric, and read text from dialogs and
 * fully laid-out lists. Tests set up server state directly through State, AccountRoutes and
 * OrderRoutes, then check both what the screens show and the server state after each tap.
 */
package art.com.jdjdpm.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;

import art.com.jdjdpm.AppTestSupport;
import art.com.jdjdpm.R;
import art.com.jdjdpm.part.art.ArtDetailActivity;
import art.com.jdjdpm.part.art.HMOrderConfirmActivity;
import art.com.jdjdpm.part.user.HMMyPMOrderListActivity;
import art.com.jdjdpm.part.user.HMOrderCommissionSuccessActivity;
import art.com.jdjdpm.part.user.HMOrderPayCommissionActivity;
import art.com.jdjdpm.part.user.HMOrderSellCommissionActivity;
import art.com.jdjdpm.part.user.adapter.PMOrderListAdapter;
import art.com.jdjdpm.server.AccountRoutes;
import art.com.jdjdpm.server.ArtRoutes;
import art.com.jdjdpm.server.OrderRoutes;
import art.com.jdjdpm.server.State;
import art.com.jdjdpm.server.StubServer;

import static art.com.jdjdpm.AppTestSupport.screenTexts;
import static art.com.jdjdpm.AppTestSupport.texts;
import static art.com.jdjdpm.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J08 buying, J09 paying a resale offline, J10 the order lists, J11 resale, J12 the seller's confirmation. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    private final StubServer server = AppTestSupport.server();
    /**
     * Shortcut to the server's state, assigned in setUp; tests read and change it directly
     * alongside what the app does.
     */
    private State st;

    @Before
    public void setUp() {
        st = server.state;
    }

    /** A new registered user with this balance and no coupons, logged in on the app. */
    private State.User user(int balance) {
        // The mobile number is 1397 followed by the user count plus one in seven digits (12 users
        // give 0000013), so every call adds a distinct user.
        State.User u = st.addUser(String.format("1397%07d", st.users.size() + 1), "123456");
        account(u).balance = new BigDecimal(balance);
        // Coupons are cleared after the balance is set, so tests that need one add it themselves;
        // the final login makes this user the app's current user.
        account(u).coupons.clear();
        return login(u);
    }

    private AccountRoutes.Account account(State.User u) {
        return AccountRoutes.account(st, u);
    }

    private State.User login(State.User u) {
        AppTestSupport.login(u);
        return u;
    }

    /** A resale listed by a new seller (who bought a first-auction art and resold it), with the seed seller's accounts. */
    private ArtRoutes.Art listed(State.User seller, long fromArt) {
        // The new seller takes over the seeded seller's receivable accounts, so screens that show
        // this seller's payment details have entries to show.
        account(seller).receivables.putAll(account(st.byMobile("13800000002")).receivables);
        // Buys one unit of fromArt for the seller and resells that order by its serial number; the
        // returned Art is the new listing, and its id is what buyers use.
        return OrderRoutes.resell(st, seller, OrderRoutes.buy(st, seller, fromArt, 1, null).serialNum);
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    private static String dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns an empty string when there is no dialog or the latest one was dismissed, so
        // callers can use contains without null checks.
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    private static void click(int id) {
        // Clicks the view with this id inside the most recently created dialog, whether or not
        // that dialog is still showing.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static String started(Activity a, Class<?> cls) {
        // Consumes the next started intent, checks that it targets cls, and returns its serialNum
        // extra, which may be null.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next.getStringExtra("serialNum");
    }

    /** Every row of a list (laid out in full), one text per line. */
    private static String rows(Activity a, int id) {
        View rv = a.findViewById(id);
        // Measuring at 1080 pixels wide with unbounded height lets every row be laid out, not only
        // those that would fit on a screen, so texts sees them all.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return texts(rv);
    }

    /**
     * orderType 1 opens the buy list and 2 the sell list, as the title checks in
     * listTabsMapToStatusesForBuyAndSellOrders show. The helper waits until the adapter holds
     * exactly rows items, and for zero rows also until the no-data view is visible.
     */
    private static HMMyPMOrderListActivity list(int orderType, int tab, int rows) throws Exception {
        HMMyPMOrderListActivity list = open(HMMyPMOrderListActivity.class,
                intent(HMMyPMOrderListActivity.class).putExtra("orderType", orderType).putExtra("type", tab));
        RecyclerView rv = list.findViewById(R.id.rv);
        waitFor(() -> (rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount()) == rows
                && (rows > 0 || list.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE));
        // This first layout pass creates the row views, so later getChildAt and
        // findViewHolderForAdapterPosition calls find them.
        rows(list, R.id.rv);
        return list;
    }

    @Test
    public void buyingFromTheDetailPaysWithACouponFromTheBalanceAndShowsTheOrder() throws Exception {
        // A balance of 5000 against a price of 4300 less a 100 coupon leaves 800, which is checked
        // after payment.
        State.User u = user(5000);
        account(u).coupon("代金券", 100, 0);
        ArtDetailActivity detail = open(ArtDetailActivity.class, intent(ArtDetailActivity.class).putExtra("id", 33L));
        waitFor(() -> screenTexts(detail).contains("山水图 33"));
        detail.findViewById(R.id.pop_buy).performClick();
        HMOrderConfirmActivity confirm = open(HMOrderConfirmActivity.class, shadowOf(detail).getNextStartedActivity());
        waitFor(() -> screenTexts(confirm).contains("请选择优惠卷"));
        String screen = screenTexts(confirm);
        assertTrue(screen, screen.contains("山水图 33\n作者 王清远\n尺寸 68cm×45cm\n"));
        assertTrue(screen, screen.contains("￥4300") && screen.contains("支付金额：4300") && screen.contains("￥5000"));

        // Buying before a coupon is chosen is refused with a toast, even though the balance would
        // cover the price.
        confirm.findViewById(R.id.tv_buy).performClick();
        assertEquals("请选择优惠券", ShadowToast.getTextOfLatestToast());
        confirm.findViewById(R.id.tv_coupon).performClick();
        // The option picker's first child is the wheel's ListView; its first item is the user's
        // only coupon, shown by its amount.
        ListView options = (ListView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.optionspicker)).getChildAt(0);
        assertEquals("￥100", options.getAdapter().getItem(0));
        click(R.id.btnSubmit);
        assertTrue(screenTexts(confirm).contains("优惠金额：100\n"));
        assertTrue(screenTexts(confirm).contains("支付金额：4200"));

        confirm.findViewById(R.id.tv_buy).performClick();
        waitFor(() -> dialogTexts().contains("支付成功"));
        // compareTo is used rather than equals, because BigDecimal.equals also compares scale, and
        // 800 may come back with decimals.
        assertEquals(0, new BigDecimal("800").compareTo(account(u).balance));
        assertEquals(1, st.art.art(33).status);
        click(R.id.buttonOk);
        // Result code 2 is what the confirm screen returns after payment; started then consumes
        // the order-list intent it launched.
        assertEquals(2, shadowOf(confirm).getResultCode());
        started(confirm, HMMyPMOrderListActivity.class);

        // Buy orders, tab 0, one row: the order just paid.
        HMMyPMOrderListActivity list = list(1, 0, 1);
        String row = rows(list, R.id.rv);
        assertTrue(row, row.contains("已完成\n标题：山水图 33\n") && row.contains("共1件商品 实付\n￥4200\n提货\n转拍\n"));
        ((RecyclerView) list.findViewById(R.id.rv)).getChildAt(0).performClick();
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        HMOrderCommissionSuccessActivity done = open(HMOrderCommissionSuccessActivity.class, detailIntent);
        waitFor(() -> rows(done, R.id.omv).contains("买家信息"));
        assertTrue(screenTexts(done).contains("交易成功"));
        assertTrue(rows(done, R.id.omv).contains("单价（￥）：\n4300\n"));
        // A first-auction purchase has no seller section in its detail.
        assertFalse(rows(done, R.id.omv).contains("卖家信息"));
    }

    @Test
    public void couponIsRequiredMayNotExceedThePriceAndTheBalanceMustCoverIt() throws Exception {
        user(5000);
        // Art 34 with no coupon for this user: the screen says none are available, and buying is
        // still refused.
        HMOrderConfirmActivity confirm = open(HMOrderConfirmActivity.class, intent(HMOrderConfirmActivity.class).putExtra("id", 34L).putExtra("num", 1));
        waitFor(() -> screenTexts(confirm).contains("无可用优惠券"));
        confirm.findViewById(R.id.tv_buy).performClick();
        assertEquals("请选择优惠券", ShadowToast.getTextOfLatestToast());

        // A second user with a 9000 coupon on art 3: the pay amount drops to 0, and the tap is
        // refused with a price-limit toast instead of paying.
        State.User u = user(5000);
        account(u).coupon("大额代金券", 9000, 0);
        HMOrderConfirmActivity big = open(HMOrderConfirmActivity.class, intent(HMOrderConfirmActivity.class).putExtra("id", 3L).putExtra("num", 1));
        waitFor(() -> screenTexts(big).contains("请选择优惠卷"));
        big.findViewById(R.id.tv_coupon).performClick();
        click(R.id.btnSubmit);
        assertTrue(screenTexts(big).contains("支付金额：0"));
        big.findViewById(R.id.tv_buy).performClick();
        assertEquals("已超出限价，请选择低价商品", ShadowToast.getTextOfLatestToast());

        // A user with a balance of 100 and a 50 coupon cannot cover art 3; the balance and the
        // art's status stay as they were.
        State.User poor = user(100);
        account(poor).coupon("代金券", 50, 0);
        HMOrderConfirmActivity short_ = open(HMOrderConfirmActivity.class, intent(HMOrderConfirmActivity.class).putExtra("id", 3L).putExtra("num", 1));
        waitFor(() -> screenTexts(short_).contains("请选择优惠卷"));
        short_.findViewById(R.id.tv_coupon).performClick();
        click(R.id.btnSubmit);
        short_.findViewById(R.id.tv_buy).performClick();
        // Unlike the two toasts above, this one is not shown at once by the tap, so it is polled
        // for.
        waitFor(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(new BigDecimal("100"), account(poor).balance);
        assertEquals(0, st.art.art(3).status);
    }

    @Test
    public void aCouponEqualToADecimalPriceIsAccepted() throws Exception {
        ArtRoutes.Art art = st.art.art(29);
        // Art 29 is shared seed data, so its price is changed only for this test and put back in
        // finally to the 3900 the other tests expect.
        art.sellingPrice = 4000.1;
        try {
            // The coupon's price property equals the decimal selling price exactly, 4000.1, and it
            // must be accepted rather than treated as exceeding the price.
            account(user(5000)).coupon("代金券", 0, 0).addProperty("price", new BigDecimal("4000.1"));
            HMOrderConfirmActivity confirm = open(HMOrderConfirmActivity.class, intent(HMOrderConfirmActivity.class).putExtra("id", 29L).putExtra("num", 1));
            waitFor(() -> screenTexts(confirm).contains("请选择优惠卷"));
            confirm.findViewById(R.id.tv_coupon).performClick();
            click(R.id.btnSubmit);
            confirm.findViewById(R.id.tv_buy).performClick();
            waitFor(() -> dialogTexts().contains("支付成功"));
        } finally {
            art.sellingPrice = 3900;
        }
    }

    @Test
    public void buyingAResaleLeadsToOfflinePaymentThatNotifiesTheSeller() throws Exception {
        // The seller buys art 5 and relists it; the buyer has a balance of 0, so the purchase
        // leads to the offline payment screen.
        ArtRoutes.Art art = listed(user(5000), 5);
        user(0);
        HMOrderConfirmActivity confirm = open(HMOrderConfirmActivity.class, intent(HMOrderConfirmActivity.class).putExtra("id", art.id).putExtra("num", 1));
        waitFor(() -> screenTexts(confirm).contains("提交订单"));
        assertTrue(screenTexts(confirm).contains("支付金额：1650"));
        confirm.findViewById(R.id.tv_buy).performClick();
        // Submitting finishes the confirm screen, which waits on the server's reply, hence waitFor
        // rather than a direct check.
        waitFor(confirm::isFinishing);
        assertEquals(1, art.status);
        assertEquals(2, shadowOf(confirm).getResultCode());
        String sn = started(confirm, HMOrderPayCommissionActivity.class);
        assertEquals(0, st.orders.order(sn).status);

        // From 我的买单's 全部 tab: 去付款 opens the payment screen, whose result updates the row in place.
        HMMyPMOrderListActivity list = list(1, 0, 1);
        ((RecyclerView) list.findViewById(R.id.rv)).getChildAt(0).findViewById(R.id.tv_make_sure).performClick();
        ShadowActivity.IntentForResult toPay = shadowOf(list).getNextStartedActivityForResult();
        // Request code 2 ties the payment screen's result to this list; receiveResult below
        // delivers it so the row updates.
        assertEquals(2, toPay.requestCode);
        HMOrderPayCommissionActivity pay = open(HMOrderPayCommissionActivity.class, toPay.intent);
        waitFor(() -> rows(pay, R.id.omv).contains("订单号：" + sn));
        String screen = screenTexts(pay) + rows(pay, R.id.omv);
        assertTrue(screen, screen.contains("商品全称：\n山水图 5\n") && screen.contains("订单金额：\n1650\n") && screen.contains("已付款，提醒卖家收款\n00:"));
        // The seller's WeChat account comes from the receivables copied in listed.
        assertTrue(screen, screen.contains("wx_seller0002"));
        pay.findViewById(R.id.bt_check_pay_way).performClick();
        // Picking union pay in the chooser dialog reveals the bank account block.
        click(R.id.tv_union);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ov_bank).getVisibility());
        assertTrue(rows(pay, R.id.ov_bank).contains("银行名称：\n中国工商银行\n"));

        pay.findViewById(R.id.btn_appeal).performClick();
        assertTrue(dialogTexts().contains("电话联系客服"));
        // Dismissing the appeal dialog leaves the order unchanged.
        click(R.id.tv_ok);

        pay.findViewById(R.id.tv_commit).performClick();
        assertTrue(dialogTexts().contains("请再次确认您是否付款成功"));
        // Confirming notifies the server. The order moves from status 0 to 1 and records payType
        // 3, the same code the seller screen later shows as union pay.
        click(R.id.buttonOk);
        waitFor(() -> "已提醒卖家收款".equals(ShadowToast.getTextOfLatestToast()));
        OrderRoutes.Order o = st.orders.order(sn);
        assertEquals(1, o.status);
        assertEquals(Integer.valueOf(3), o.payType);
        // Robolectric does not pass results between activities on its own, so the pay screen's
        // result is handed to the list by hand, with the same intent.
        shadowOf(list).receiveResult(toPay.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        String row = rows(list, R.id.rv);
        // The row now shows the awaiting-release state and no pick-up button.
        assertTrue(row, row.contains("待放货\n标题") && !row.contains("提货"));
    }

    @Test
    public void cancellingOrLettingTheCountdownRunOutCancelsTheOrder() throws Exception {
        ArtRoutes.Art art = listed(user(5000), 6);
        State.User buyer = user(0);
        // The order is created directly on the server, so only the payment screen is exercised.
        String sn = OrderRoutes.buy(st, buyer, art.id, 1, null).serialNum;
        HMOrderPayCommissionActivity pay = open(HMOrderPayCommissionActivity.class, intent(HMOrderPayCommissionActivity.class).putExtra("serialNum", sn));
        waitFor(() -> rows(pay, R.id.omv).contains("订单号：" + sn));
        pay.findViewById(R.id.tv_cancle).performClick();
        click(R.id.buttonOk);
        waitFor(() -> dialogTexts().contains("取消订单成功"));
        // Cancelling sets the order to 3 and returns the art to 0, which lets the same art be
        // bought again below; the screen's result intent carries the same status 3.
        assertEquals(3, st.orders.order(sn).status);
        assertEquals(0, art.status);
        assertEquals(3, shadowOf(pay).getResultIntent().getIntExtra("status", -1));

        // The screen's countdown runs out.
        OrderRoutes.Order late = OrderRoutes.buy(st, buyer, art.id, 1, null);
        // The deadline is three seconds away, so idling four seconds below passes it.
        late.deadline = System.currentTimeMillis() + 3000;
        ActivityController<HMOrderPayCommissionActivity> c = Robolectric.buildActivity(HMOrderPayCommissionActivity.class,
                intent(HMOrderPayCommissionActivity.class).putExtra("serialNum", late.serialNum)).setup();
        HMOrderPayCommissionActivity waiting = c.get();
        waitFor(() -> rows(waiting, R.id.omv).contains("订单号："));
        // The countdown must still fire after the screen has been stopped and restarted, not only
        // while it stays in front.
        c.pause().stop().restart().start().resume(); // the user pays in another app and comes back
        // The main looper runs only work that falls due within the four seconds given, which
        // covers the three-second deadline.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(dialogTexts().contains("您未在规定时间付款，订单已被取消"));
        click(R.id.buttonOk);
        assertTrue(waiting.isFinishing());

        // The server cancels it too once the time is up; the screen then shows it as cancelled.
        late.deadline = System.currentTimeMillis() - 1;
        HMOrderPayCommissionActivity again = open(HMOrderPayCommissionActivity.class, intent(HMOrderPayCommissionActivity.class).putExtra("serialNum", late.serialNum));
        waitFor(() -> dialogTexts().contains("您未在规定时间付款，订单已被取消"));
        assertEquals(3, late.status);
        assertEquals(0, art.status);
        // A cancelled order's submit button has no listener, so payment cannot be reported for it.
        assertFalse(again.findViewById(R.id.tv_commit).hasOnClickListeners());
    }

    @Test
    public void listTabsMapToStatusesForBuyAndSellOrders() throws Exception {
        // Large balances let the first-auction purchase of art 12 be paid from the balance.
        State.User seller = user(50000), buyer = user(50000);
        listed(seller, 7);
        ArtRoutes.Art locked = listed(seller, 8), paid = listed(seller, 9),
                done = listed(seller, 10), cancelled = listed(seller, 11);
        // The orders end up in each status. Art 12 is completed; the locked listing is unpaid (0);
        // the paid one is notified (1); done is notified and then released by the seller (2);
        // cancelled is notified with 2 (3).
        OrderRoutes.buy(st, buyer, 12, 1, null);
        OrderRoutes.buy(st, buyer, locked.id, 1, null);
        OrderRoutes.notify(st, buyer, OrderRoutes.buy(st, buyer, paid.id, 1, null).serialNum, 1, 1, null);
        String sn = OrderRoutes.buy(st, buyer, done.id, 1, null).serialNum;
        OrderRoutes.notify(st, buyer, sn, 1, 2, null);
        OrderRoutes.transfer(st, seller, sn);
        OrderRoutes.notify(st, buyer, OrderRoutes.buy(st, buyer, cancelled.id, 1, null).serialNum, 2, 0, null);

        login(buyer);
        // tab, rows, a state every row shows (all: each state)
        Object[][] buys = {{0, 5, "待付款,待放货,已完成,已取消"}, {1, 1, "待付款"}, {2, 1, "待放货"}, {3, 2, "已完成"}, {4, 1, "已取消"}};
        for (Object[] c : buys) {
            HMMyPMOrderListActivity list = list(1, (Integer) c[0], (Integer) c[1]);
            assertTrue(screenTexts(list).contains("我的买单"));
            String screen = rows(list, R.id.rv);
            // Matching the label, a newline and the title line ties each label to a row, which
            // starts with its status and then its title.
            for (String state : ((String) c[2]).split(",")) assertTrue(c[0] + screen, screen.contains(state + "\n标题"));
        }
        String unpaid = rows(list(1, 1, 1), R.id.rv);
        // Only unpaid rows offer payment with a running countdown.
        assertTrue(unpaid, unpaid.contains("去付款") && unpaid.contains("倒计时：00:"));
        // A row holder with a countdown, bound again to a completed order, stops the countdown.
        RecyclerView all = list(1, 0, 5).findViewById(R.id.rv);
        PMOrderListAdapter ad = (PMOrderListAdapter) all.getAdapter();
        int from = 0, to = 0;
        // Finds one row with status 0, which counts down, and one with status 2, which is
        // completed, among the five.
        for (int i = 0; i < 5; i++) if (ad.mData.get(i).getStatus() == 0) from = i; else if (ad.mData.get(i).getStatus() == 2) to = i;
        RecyclerView.ViewHolder h = all.findViewHolderForAdapterPosition(from);
        // Rebinding the unpaid row's holder to the completed order imitates recycling; after two
        // seconds the timer text must be empty, so the old countdown no longer writes into the
        // reused view.
        ad.bindViewHolder((PMOrderListAdapter.ViewHolder) h, to);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", ((android.widget.TextView) h.itemView.findViewById(R.id.tv_timer)).getText().toString());
        // Rebinding must not touch the data: the unpaid order keeps status 0.
        assertEquals(0, ad.mData.get(from).getStatus());

        login(seller);
        // Five listings give six sell rows on tab 0, and two of them await a buyer on tab 1; here
        // tab 4 is completed, while on the buy list it is cancelled.
        Object[][] sells = {{0, 6, "待被买,待付款,待放货,已完成,已取消"}, {1, 2, "待被买"}, {2, 1, "待付款"}, {3, 1, "待放货"}, {4, 1, "已完成"}};
        for (Object[] c : sells) {
            HMMyPMOrderListActivity list = list(2, (Integer) c[0], (Integer) c[1]);
            assertTrue(screenTexts(list).contains("我的卖单"));
            String screen = rows(list, R.id.rv);
            for (String state : ((String) c[2]).split(",")) assertTrue(c[0] + screen, screen.contains(state + "\n标题"));
        }
        HMMyPMOrderListActivity toConfirm = list(2, 3, 1);
        String screen = screenTexts(toConfirm) + rows(toConfirm, R.id.rv);
        // 2090 is 1900 times 1.1, the same ratio as 2300 to 2530 in the resale test.
        assertTrue(screen, screen.contains("待被买/已转拍\n已锁单\n待确认收款\n已完成\n") && screen.contains("买入价：￥1900\n转拍价：￥2090\n应收：\n￥2090\n去放货\n"));
        toConfirm.findViewById(R.id.tv_make_sure).performClick();
        // The release button opens the seller's confirmation screen for that order.
        started(toConfirm, HMOrderSellCommissionActivity.class);
    }

    @Test
    public void resellingACompletedOrderPaysTheCommissionAndListsTheArt() throws Exception {
        State.User u = user(2500);
        // Buying art 13 at 2300 from 2500 leaves 200; the 5% commission on 2300 is 115, so 85
        // remains after the resale.
        OrderRoutes.buy(st, u, 13, 1, null);
        HMMyPMOrderListActivity list = list(1, 3, 1);
        list.findViewById(R.id.tv_resell).performClick();
        waitFor(() -> dialogTexts().contains("拍卖佣金"));
        String msg = dialogTexts();
        assertTrue(msg, msg.contains("买入价的 5% 作为拍卖佣金") && msg.contains("您的购买单价为：2300元") && msg.contains("您的转拍单价为：2530元")
                && msg.contains("您实付的拍卖佣金为115元"));
        click(R.id.buttonOk);
        waitFor(() -> "转拍成功，已支付拍卖佣金".equals(ShadowToast.getTextOfLatestToast()));
        // The resold order leaves the completed tab, which is now empty.
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_nodata).getVisibility());
        assertEquals(0, new BigDecimal("85").compareTo(account(u).balance));
        // The art now appears as the user's listing on sell tab 1.
        assertTrue(rows(list(2, 1, 1), R.id.rv).contains("标题：山水图 13\n"));
    }

    @Test
    public void sellerConfirmsThePaymentAndReleasesTheGoods() throws Exception {
        State.User seller = user(5000);
        ArtRoutes.Art art = listed(seller, 14);
        State.User buyer = user(0);
        String sn = OrderRoutes.buy(st, buyer, art.id, 1, null).serialNum;
        // Marks the order paid with payType 3, which the seller screen shows as union pay.
        OrderRoutes.notify(st, buyer, sn, 1, 3, null);
        login(seller);
        HMOrderSellCommissionActivity confirm = open(HMOrderSellCommissionActivity.class, intent(HMOrderSellCommissionActivity.class).putExtra("serialNum", sn));
        waitFor(() -> rows(confirm, R.id.omv).contains("收款信息："));
        String screen = screenTexts(confirm) + rows(confirm, R.id.omv);
        // The seller sees the pay type, the amount and the buyer's phone for contact.
        assertTrue(screen, screen.contains("收款方式：\n银联\n") && screen.contains("支付金额：\n2640\n") && screen.contains("电话联系" + buyer.mobile));
        confirm.findViewById(R.id.tv_commit).performClick();
        assertTrue(dialogTexts().contains("收款方式：银联\n收款金额：￥2640"));
        click(R.id.buttonOk);
        waitFor(() -> "确认收款成功，已放货".equals(ShadowToast.getTextOfLatestToast()));
        // Releasing sets both the order and the art to status 2, and the screen returns that
        // status.
        assertEquals(2, st.orders.order(sn).status);
        assertEquals(2, art.status);
        assertEquals(2, shadowOf(confirm).getResultIntent().getIntExtra("status", -1));

        login(buyer);
        HMOrderCommissionSuccessActivity detail = open(HMOrderCommissionSuccessActivity.class,
                intent(HMOrderCommissionSuccessActivity.class).putExtra("serialNum", sn).putExtra("status", 2));
        waitFor(() -> rows(detail, R.id.omv).contains("卖家信息"));
        // After release, the buyer's detail adds the seller section with the account copied from
        // the seeded seller in listed.
        assertTrue(rows(detail, R.id.omv).contains("收款账号：\n6222020000000002\n"));
    }
}
