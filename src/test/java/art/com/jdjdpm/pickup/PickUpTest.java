/*
 * Covers picking up a bought artwork, delivery orders and their logistics against the stub server.
 * State is seeded directly through PickUpRoutes, OrderRoutes and AccountRoutes, and AddressTest
 * supplies the helpers for users, screens and list layout. order builds a delivery order to the
 * user's first saved address and can ship it with two logistics steps, so each test starts from
 * known order states. The tests walk the screens and hand each child activity's result code and
 * intent back to its parent with receiveResult, so every parent's reaction to a result is checked
 * explicitly.
 */
package art.com.jdjdpm.pickup;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import art.com.jdjdpm.AppTestSupport;
import art.com.jdjdpm.R;
import art.com.jdjdpm.part.user.CheckLogisticsActivity;
import art.com.jdjdpm.part.user.HMMyOrderEnterActivity;
import art.com.jdjdpm.part.user.HMMyPMOrderListActivity;
import art.com.jdjdpm.part.user.HMOrderDetailActivity;
import art.com.jdjdpm.part.user.HMOrderListActivity;
import art.com.jdjdpm.part.user.HMPickupOrderConfirmActivity;
import art.com.jdjdpm.part.user.HMSetAddrActivity;
import art.com.jdjdpm.server.AccountRoutes;
import art.com.jdjdpm.server.OrderRoutes;
import art.com.jdjdpm.server.PickUpRoutes;
import art.com.jdjdpm.server.State;

import static art.com.jdjdpm.AppTestSupport.text;
import static art.com.jdjdpm.AppTestSupport.screenTexts;
import static art.com.jdjdpm.AppTestSupport.texts;
import static art.com.jdjdpm.AppTestSupport.waitFor;
import static art.com.jdjdpm.pickup.AddressTest.clickDialog;
import static art.com.jdjdpm.pickup.AddressTest.intent;
import static art.com.jdjdpm.pickup.AddressTest.open;
import static art.com.jdjdpm.pickup.AddressTest.rows;
import static art.com.jdjdpm.pickup.AddressTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13 pick-up of a bought art, J14 delivery orders (hub, list, detail, receipt), J15 logistics. */
@RunWith(RobolectricTestRunner.class)
public class PickUpTest {

    private State st;

    @Before
    public void setUp() {
        st = AppTestSupport.server().state;
    }

    private static String dialogTexts() {
        // Throws a NullPointerException if no dialog has been shown yet.
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** A delivery order of the user's to their first address, shipped with two steps when asked. */
    private PickUpRoutes.PickUp order(State.User u, long artId, boolean shipped) {
        // The order uses PM plus the art id as its serial, a price of 100.50 and a count of 2. It
        // goes to consignee 0, so the user must have at least one address, or get(0) throws
        // IndexOutOfBoundsException.
        PickUpRoutes.PickUp p = PickUpRoutes.create(st, u.id, "PM" + artId, st.art.art(artId), new BigDecimal("100.50"), 2,
                "2026-12-01 10:00:00", st.pickUp.consignees(u.id).get(0));
        // Shipping sets the company, a tracking number of SF plus the order id, and two steps,
        // which the logistics screen later lists.
        if (shipped) PickUpRoutes.ship(p, "顺丰速运", "SF" + p.id, "已揽收", "运输中");
        return p;
    }

    @Test
    public void pickingUpABoughtArtSendsItToTheChosenAddress() throws Exception {
        State.User u = user();
        // The balance is set high enough that buying art 27 succeeds; its serialNum is what the
        // confirm screen must show.
        AccountRoutes.account(st, u).balance = new BigDecimal("10000");
        String serial = OrderRoutes.buy(st, u, 27, 1, null).serialNum;
        HMMyPMOrderListActivity orders = open(HMMyPMOrderListActivity.class, intent(HMMyPMOrderListActivity.class));
        rows(orders, 1).getChildAt(0).findViewById(R.id.tv_pick_up).performClick();
        ShadowActivity.IntentForResult start = shadowOf(orders).getNextStartedActivityForResult();
        HMPickupOrderConfirmActivity a = open(HMPickupOrderConfirmActivity.class, start.intent);
        waitFor(() -> screenTexts(a).contains("订单号：" + serial));
        assertTrue(screenTexts(a).contains("山水图 27\n买入价：￥3700\n"));
        assertTrue(screenTexts(a).contains("共计1件作品 合计￥3700\n确认提货\n"));
        // With no saved address, the notice is visible and submitting only toasts the request to
        // choose an address.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_notice_addr).getVisibility());
        a.findViewById(R.id.tv_buy).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        // With addresses saved, the default one is preselected; another is picked in the address list.
        for (String name : new String[]{"甲", "乙"}) {
            PickUpRoutes.Consignee c = new PickUpRoutes.Consignee();
            c.name = name;
            c.tel = "13912345678";
            c.provinceName = "江苏省";
            c.cityName = "苏州市";
            c.districtName = "姑苏区";
            c.addr = name + "街";
            PickUpRoutes.save(st, u.id, c, true);
        }
        // A fresh confirm screen from the same intent loads the addresses seeded after the first
        // one, and preselects the default.
        HMPickupOrderConfirmActivity b = open(HMPickupOrderConfirmActivity.class, start.intent);
        waitFor(() -> "甲".equals(text(b, R.id.tv_name_add)));
        assertEquals(View.GONE, b.findViewById(R.id.tv_notice_addr).getVisibility());
        b.findViewById(R.id.v1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(b).getNextStartedActivityForResult();
        // The title extra puts the address list into picker mode.
        assertEquals("选择地址", pick.intent.getStringExtra("title"));
        HMSetAddrActivity picker = open(HMSetAddrActivity.class, pick.intent);
        rows(picker, 2).getChildAt(1).performClick();
        // The picker's result code and Address intent are handed back by hand. The confirm screen
        // must then show the picked address, its region parts and street joined with spaces.
        shadowOf(b).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("乙", text(b, R.id.tv_name_add));
        assertEquals("江苏省 苏州市 姑苏区 乙街", text(b, R.id.tv_add_add));

        b.findViewById(R.id.tv_buy).performClick();
        waitFor(() -> dialogTexts().contains("您的提货申请已提交，商家会在1-3个工作日内给您发货，请注意接收"));
        clickDialog(R.id.buttonOk);
        // Dismissing the success dialog finishes with result 1. The newest stored order then
        // belongs to this user, names the picked contact, and has deliverType 1.
        assertEquals(1, shadowOf(b).getResultCode());
        PickUpRoutes.PickUp p = st.pickUp.orders.get(st.pickUp.orders.size() - 1);
        assertEquals(u.id, p.userId);
        assertEquals("乙", p.contacts);
        assertEquals(1, p.deliverType);

        shadowOf(orders).receiveResult(start.intent, 1, shadowOf(b).getResultIntent());
        waitFor(() -> orders.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
        // A fresh list is also empty, so the pick-up changed server state, not just the first
        // list's rows.
        HMMyPMOrderListActivity again = open(HMMyPMOrderListActivity.class, intent(HMMyPMOrderListActivity.class));
        waitFor(() -> again.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theHubShowsBadgesAndConfirmingReceiptInTheListMovesTheOrder() throws Exception {
        State.User u = user("丙");
        // Arts 6, 7 and 8 give one unshipped order and two shipped ones.
        PickUpRoutes.PickUp waiting = order(u, 6, false), shipped = order(u, 7, true), other = order(u, 8, true);
        HMMyOrderEnterActivity hub = open(HMMyOrderEnterActivity.class, intent(HMMyOrderEnterActivity.class));
        // The badges are set from the server's counts, so the wait ends once p2 shows.
        waitFor(() -> hub.findViewById(R.id.p2).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.p1).getVisibility());

        hub.findViewById(R.id.v3).performClick();
        ShadowActivity.IntentForResult start = shadowOf(hub).getNextStartedActivityForResult();
        HMOrderListActivity list = open(HMOrderListActivity.class, start.intent);
        // The hub's v3 entry opens a list holding only the two shipped orders.
        RecyclerView rv = rows(list, 2);
        String row = texts(rv.getChildAt(0));
        // The row shows 201, which equals the price 100.50 times the count 2 passed to order.
        assertEquals("提货单号：" + shipped.pickUpNum + "\n待收货\n山水图 7\n201\n发货时间：" + shipped.deliveredTime + "\n查看物流\n确认收货\n", row);

        rv.getChildAt(0).findViewById(R.id.tv_make_sure).performClick();
        assertTrue(dialogTexts().contains("请确认是否收到货物"));
        clickDialog(R.id.buttonOk);
        waitFor(() -> rows(list, 1) != null);
        assertEquals(3, shipped.deliverType);
        // Confirming receipt drops the row, sets the order's deliverType to 3, and leaves result
        // code 2 for the hub.
        assertEquals(2, shadowOf(list).getResultCode());

        // On the all-orders tab the received order stays, now received.
        HMOrderListActivity all = open(HMOrderListActivity.class, intent(HMOrderListActivity.class));
        // Without a type extra all three orders are listed. Row 0 is the unshipped order showing
        // its order date, and row 2 is the second shipped one.
        rv = rows(all, 3);
        assertTrue(texts(rv.getChildAt(0)).contains("待发货\n"));
        assertTrue(texts(rv.getChildAt(0)).contains("下单时间：" + waiting.createDate));
        rv.getChildAt(2).findViewById(R.id.tv_make_sure).performClick();
        clickDialog(R.id.buttonOk);
        // On this tab the received order stays in place with its status changed, and its
        // deliverType also becomes 3.
        waitFor(() -> texts(rows(all, 3).getChildAt(2)).contains("已收货\n"));
        assertEquals(3, other.deliverType);

        shadowOf(hub).receiveResult(start.intent, 2, null);
        // Once the hub gets result 2 and reloads, p2 turns INVISIBLE while p1 stays visible, with
        // the unshipped order still pending.
        waitFor(() -> hub.findViewById(R.id.p2).getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.p1).getVisibility());
    }

    @Test
    public void theDetailConfirmsReceiptOnceAndOpensTheLogistics() throws Exception {
        State.User u = user("丁");
        PickUpRoutes.PickUp shipped = order(u, 9, true), waiting = order(u, 10, false);
        // Type 2 lists only the shipped order, so the row tapped is the order for art 9.
        HMOrderListActivity list = open(HMOrderListActivity.class, intent(HMOrderListActivity.class).putExtra("type", 2));
        rows(list, 1).getChildAt(0).performClick();
        ShadowActivity.IntentForResult start = shadowOf(list).getNextStartedActivityForResult();
        HMOrderDetailActivity detail = open(HMOrderDetailActivity.class, start.intent);
        waitFor(() -> screenTexts(detail).contains("确认收货"));
        String screen = screenTexts(detail);
        // The screen text is passed as the assertion message so a mismatch prints it in full.
        assertTrue(screen, screen.contains("丁\n13912345678\n浙江省 杭州市 西湖区 丁路1号\n山水图 9\n"));
        assertTrue(screen, screen.contains("订单编号：\nPM9\n下单时间：\n" + shipped.createDate + "\n查看物流\n确认收货\n"));

        detail.findViewById(R.id.tv_make_sure).performClick();
        clickDialog(R.id.buttonOk);
        waitFor(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
        // After one confirmation the button is hidden, so receipt cannot be confirmed twice from
        // this screen.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_make_sure).getVisibility());
        detail.finish();
        assertEquals(3, shadowOf(detail).getResultCode());
        // The finished detail leaves result code 3. Handing it back empties the type-2 list.
        shadowOf(list).receiveResult(start.intent, 3, shadowOf(detail).getResultIntent());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_nodata).getVisibility());

        detail.findViewById(R.id.tv_check_logistics).performClick();
        CheckLogisticsActivity logistics = open(CheckLogisticsActivity.class, shadowOf(detail).getNextStartedActivity());
        RecyclerView steps = logistics.findViewById(R.id.rv);
        waitFor(() -> steps.getAdapter() != null);
        // Receipt added a signed step, so three steps appear, newest first: the signed time, then
        // the delivered time for each of the two shipping steps.
        rows(logistics, 3);
        // The header shows the order date, the company and the SF tracking number given in order.
        assertTrue(screenTexts(logistics).contains("下单时间：2026-12-01 10:00:00\n物流公司：顺丰速运\n快递单号：SF" + shipped.id + "\n"));
        assertEquals("已签收\n" + shipped.succTime + "\n运输中\n" + shipped.deliveredTime + "\n已揽收\n" + shipped.deliveredTime + "\n", texts(steps));

        // An order not yet shipped has no logistics: the screen stays blank.
        CheckLogisticsActivity none = open(CheckLogisticsActivity.class, intent(CheckLogisticsActivity.class).putExtra("id", waiting.id));
        // Waits for the loading dialog to close; for an unshipped order the company field stays
        // empty.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(none, R.id.tv_company));
    }
}
