/*
 * Tests the wallet screen, balance detail list, integral screens and coupon list against the stub
 * server. Each test starts from a new user made by AccountTest.login and edits that user's stored
 * account before the screen loads. list() waits until the adapter holds the expected count, then
 * lays the RecyclerView out so that rows exist to read. row() and started() read a laid-out row
 * and the screen last started.
 */
package art.com.jdjdpm.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.math.BigDecimal;

import art.com.jdjdpm.MainActivity;
import art.com.jdjdpm.R;
import art.com.jdjdpm.part.user.BalanceDetailActivity;
import art.com.jdjdpm.part.user.HMMyCouponListActivity;
import art.com.jdjdpm.part.user.IntegralDetailActivity;
import art.com.jdjdpm.part.user.MyBalanceActivity;
import art.com.jdjdpm.part.user.MyIntegralActivity;
import art.com.jdjdpm.server.AccountRoutes;
import art.com.jdjdpm.server.StubServer;
import art.com.jdjdpm.web.WebLoadHtml;

import static art.com.jdjdpm.AppTestSupport.texts;
import static art.com.jdjdpm.AppTestSupport.waitFor;
import static art.com.jdjdpm.account.AccountTest.account;
import static art.com.jdjdpm.account.AccountTest.clickFor;
import static art.com.jdjdpm.account.AccountTest.login;
import static art.com.jdjdpm.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet (J28), balance detail (J29), integral (J30) and coupons (J31) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    static MyBalanceActivity wallet() throws Exception {
        MyBalanceActivity a = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
        // The ￥ sign shows that the balance reply has been displayed.
        waitFor(() -> text(a, R.id.balance).startsWith("￥"));
        return a;
    }

    static RecyclerView list(Activity a, int count) throws Exception {
        RecyclerView rv = a.findViewById(R.id.rv);
        // Waiting on the count also covers load-more, whose rows arrive later.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        // The list is not laid out in Robolectric until this point, and 480×4000 is tall enough
        // for the rows the tests read to get view holders.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    static View row(RecyclerView rv, int position) {
        // A row outside the laid-out area has no holder, and this then throws a
        // NullPointerException.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // For web pages the data extra holds the address, so one string names both the screen and
        // the page.
        return next.getComponent().getClassName() + " " + next.getStringExtra("data");
    }

    @Test
    public void walletShowsAmountsAndOpensDetailRechargeAndWithdraw() throws Exception {
        AccountRoutes.Account acc = account(login());
        acc.purchaseBalance = new BigDecimal("200");
        acc.lockBalance = new BigDecimal("50");
        // The screen is only created, so no balance has arrived yet and withdraw must open
        // nothing.
        MyBalanceActivity early = Robolectric.buildActivity(MyBalanceActivity.class).create().get();
        early.findViewById(R.id.withdrawal).performClick(); // before the balance arrives: nothing opens
        assertEquals(null, shadowOf(early).getNextStartedActivity());
        MyBalanceActivity a = wallet();
        assertEquals("￥1250.00", text(a, R.id.balance));
        // purchaseBalance 200 shows as the trade-frozen total, and lockBalance 50 appears in the
        // admin-freeze warning.
        assertEquals("交易冻结总金额￥200.00", text(a, R.id.purchase_alance));
        assertEquals("您的账户有异常，￥50.00资产已被管理员冻结！", text(a, R.id.tv_purchase_message));
        // With no withdrawal record yet, the withdrawal message stays invisible.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.withdrawal_message).getVisibility());

        a.findViewById(R.id.detail_label).performClick();
        assertTrue(started(a).startsWith(BalanceDetailActivity.class.getName()));
        a.findViewById(R.id.recharge).performClick();
        // Recharge and withdraw open web pages whose addresses name HMRecharge.do and
        // HMWithdrawDeposit.do.
        assertTrue(started(a).contains("HMRecharge.do"));
        a.findViewById(R.id.withdrawal).performClick();
        String withdraw = started(a);
        assertTrue(withdraw, withdraw.startsWith(WebLoadHtml.class.getName()) && withdraw.contains("HMWithdrawDeposit.do"));

        // After a type 2 fund record of -1000, a fresh wallet screen refuses the withdrawal with a
        // toast.
        acc.fund(2, new BigDecimal("-1000"), "提现");
        clickFor(wallet(), R.id.withdrawal, "当前没有可提现的金额");
    }

    @Test
    public void lastWithdrawalShowsItsProgressByStatus() throws Exception {
        AccountRoutes.Account acc = account(login());
        // Each entry holds a status code, the expected message, and the expected progress text, or
        // null where the progress line hides. Each withdrawal is appended and a fresh screen is
        // built, so the latest one is shown.
        String[][] expected = {
                {"0", "您提现金额￥88.00正在积极处理中", "申请--初审--复核--入账--成功"},
                {"1", "您的提现金额￥88.00正在积极处理中", "申请--初审--复核--入账--成功"},
                {"2", "您的提现金额￥88.00正在积极处理中", "申请--初审--复核--入账--成功"},
                {"5", "您的提现金额￥88.00正在积极处理中", "申请--初审--复核--入账--成功"},
                {"3", "您的提现金额￥88.00已成功受理", "申请--初审--复核--入账--成功"},
                {"4", "您的提现申请已被撤销\n撤销原因:银行卡信息有误", null}};
        // This is where the green span ends in the 18-character progress text, one entry per
        // non-null entry above. Status 0 colours 申请 and one dash (3 characters), status 1 reaches
        // through 初审 (7), and status 3 covers all 18.
        int[] greenChars = {3, 7, 11, 15, 18};
        for (int i = 0; i < expected.length; i++) {
            // The remark is expected to show only as the cancel reason for status 4.
            acc.withdrawals.add(StubServer.obj("amount", "88.00", "status", Integer.parseInt(expected[i][0]),
                    "remark", "银行卡信息有误"));
            MyBalanceActivity a = wallet();
            waitFor(() -> a.findViewById(R.id.withdrawal_message).getVisibility() == View.VISIBLE);
            assertEquals(expected[i][1], text(a, R.id.withdrawal_message));
            TextView progress = a.findViewById(R.id.withdrawal_progress);
            // Status 4 hides both the progress line and its label.
            if (expected[i][2] == null) {
                assertEquals(View.INVISIBLE, progress.getVisibility());
                assertEquals(View.INVISIBLE, a.findViewById(R.id.label2).getVisibility());
                continue;
            }
            assertEquals(expected[i][2], progress.getText().toString());
            android.text.Spanned spans = (android.text.Spanned) progress.getText();
            android.text.style.ForegroundColorSpan[] colours = spans.getSpans(0, spans.length(),
                    android.text.style.ForegroundColorSpan.class);
            // 0xff008000 is opaque #008000, the colour of the first span.
            assertEquals(0xff008000, colours[0].getForegroundColor());
            assertEquals(greenChars[i], spans.getSpanEnd(colours[0]));
        }
    }

    @Test
    public void balanceDetailPagesSignedColouredRecordsOrNoData() throws Exception {
        AccountRoutes.Account acc = account(login());
        // 33 records: even i adds a +10 record of type 1, odd i a -5 record of type 3.
        for (int i = 1; i <= 33; i++) {
            acc.fund(i % 2 == 0 ? 1 : 3, new BigDecimal(i % 2 == 0 ? "10" : "-5"), "购买艺术品");
        }
        acc.records.add(StubServer.obj("type", 2, "status", 9, "remark", "", "createDate", "2026-12-01 10:00:00", "amount", "30.00"));
        BalanceDetailActivity a = Robolectric.buildActivity(BalanceDetailActivity.class).setup().get();
        // The first page stops at 30 rows, and the status 9 record added last comes out as row 0.
        RecyclerView rv = list(a, 30);
        // The withdrawal shows 30.00 unsigned and in blue.
        assertEquals("提现\n2026-12-01 10:00:00\n30.00\n", texts(row(rv, 0)));
        TextView amount = row(rv, 0).findViewById(R.id.amount);
        assertEquals(Color.parseColor("#0847da"), amount.getCurrentTextColor());
        assertTrue(texts(row(rv, 1)).startsWith("购买艺术品\n"));
        assertTrue(texts(row(rv, 1)).endsWith("\n-5.00\n"));
        // Positive amounts gain a plus sign and red (#e60012), while negative ones keep their
        // minus.
        assertTrue(texts(row(rv, 2)).endsWith("\n+10.00\n"));
        assertEquals(Color.parseColor("#e60012"), ((TextView) row(rv, 2).findViewById(R.id.amount)).getCurrentTextColor());

        ((SmartRefreshLayout) a.findViewById(R.id.refreshLayout)).autoLoadmore();
        // Load-more brings the total to 35: the 34 added here plus one the account already held.
        rv = list(a, 35);
        // The last row is a 充值 record, which this test did not add.
        assertEquals("充值\n", texts(row(rv, 34)).substring(0, 3));

        // login() makes a second user, and clearing that user's records makes the list come back
        // empty.
        account(login()).records.clear();
        BalanceDetailActivity empty = Robolectric.buildActivity(BalanceDetailActivity.class).setup().get();
        waitFor(() -> empty.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        // An empty reply swaps the list for the no-data view.
        assertEquals(View.INVISIBLE, empty.findViewById(R.id.rv).getVisibility());
    }

    @Test
    public void integralRowsOpenPickUpPopupAndDetail() throws Exception {
        AccountRoutes.Account acc = account(login());
        // Gives one integral entry a pick-up withdrawal of status 1.
        acc.integrals.get(2).add("pickUpGoodsWithdraw", StubServer.obj("status", 1));
        // Spends 30 from integral 1, which produces the -30 detail record read later.
        acc.integral(1, "艺术积分链", "艺积分", -30, "兑换商品");
        MyIntegralActivity a = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
        RecyclerView rv = list(a, 2);
        // A total of 570 splits into 470 available and 100 locked, and the transferable amount
        // equals the available here.
        assertEquals("艺术积分链\n艺积分\n积分明细\n总积分：\n570\n可用积分：\n470\n锁仓积分：\n100\n"
                + "可转让积分：\n470\n转让积分：\n0\n提货\n", texts(row(rv, 0)));
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.tv_pickUp).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.layout_progess).getVisibility());

        row(rv, 0).findViewById(R.id.tv_pickUp).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ly_pop).getVisibility());
        // The pop-up offers the total of 570, not the available 470.
        assertEquals("您当前可提货数量 570", text(a, R.id.num_pickup));
        a.findViewById(R.id.pick_up).performClick();
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ly_pop).getVisibility());
        ShadowActivity.IntentForResult page = shadowOf(a).getNextStartedActivityForResult();
        // Request code 6; the page address carries integral 1's id and a quantity of 1.
        assertEquals(6, page.requestCode);
        String id = acc.integrals.get(1).get("id").getAsString();
        assertTrue(page.intent.getStringExtra("data").contains("HMPickup_payment.do?id=" + id + "&num=1"));

        row(rv, 0).findViewById(R.id.check_detail).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        // The detail screen receives its id as the string "1".
        assertEquals("1", detail.getStringExtra("id"));
        IntegralDetailActivity d = Robolectric.buildActivity(IntegralDetailActivity.class, detail).setup().get();
        RecyclerView records = list(d, 2);
        assertTrue(texts(row(records, 0)).startsWith("兑换商品\n"));
        assertTrue(texts(row(records, 0)).endsWith("\n-30\n"));
        // The spend is row 0 and the +500 credit row 1, and positive values gain a plus sign.
        assertTrue(texts(row(records, 1)).endsWith("\n+500\n"));
    }

    @Test
    public void couponsByStatusTabPageAndUseGoesHome() throws Exception {
        AccountRoutes.Account acc = account(login());
        // Thirty coupons of status 0 fill the first page, and the account's own new-user coupon
        // comes 31st on the next page.
        for (int i = 0; i < 30; i++) acc.coupon("满百代金券", 5, 0);
        HMMyCouponListActivity a = Robolectric.buildActivity(HMMyCouponListActivity.class).setup().get();
        RecyclerView rv = list(a, 30);
        ((SmartRefreshLayout) a.findViewById(R.id.srl)).autoLoadmore();
        rv = list(a, 31);
        assertTrue(texts(row(rv, 30)).contains("￥50\n立即使用\n标题：新人代金券\n"));
        // Using a coupon opens the main screen on tab 0.
        row(rv, 30).findViewById(R.id.btn_use).performClick();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("index", -1));

        ((RadioButton) a.findViewById(R.id.rb2)).setChecked(true);
        // The other status tabs reload the list, and each holds one coupon the test did not add;
        // rb2's shows its status stamp.
        rv = list(a, 1);
        assertTrue(texts(row(rv, 0)).contains("￥20\n标题：满减代金券\n"));
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.iv_status).getVisibility());
        ((RadioButton) a.findViewById(R.id.rb3)).setChecked(true);
        rv = list(a, 1);
        assertTrue(texts(row(rv, 0)).contains("标题：节日代金券\n"));
    }
}
