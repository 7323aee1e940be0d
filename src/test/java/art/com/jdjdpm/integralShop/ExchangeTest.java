/*
 * Walks the integral exchange shop from the hall's grid, through an item's detail and its popup,
 * to the order confirmation, and checks the stub server's exchange data and the user's account
 * after each exchange. Every case gets a fresh exchange data set and a newly added user, so stock
 * and integral spent in one case are untouched in the others. Helpers open a detail with its popup
 * already shown, open a confirmation straight from extras, and read the user's holding of the
 * first sub-chain back from the server. All waits go through TradingHallTest's await, so posted
 * work and layout run between polls.
 */
package art.com.jdjdpm.integralShop;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import art.com.jdjdpm.AppTestSupport;
import art.com.jdjdpm.R;
import art.com.jdjdpm.part.integralShop.HMExchangeOrderConfirmActivity;
import art.com.jdjdpm.part.integralShop.HMIntegralArtDetailActivity;
import art.com.jdjdpm.part.integralShop.ShopMainActivity;
import art.com.jdjdpm.server.AccountRoutes;
import art.com.jdjdpm.server.ExchangeRoutes;
import art.com.jdjdpm.server.PickUpRoutes;
import art.com.jdjdpm.server.State;
import art.com.jdjdpm.server.StubServer;
import art.com.jdjdpm.view.NumberPicker;
import art.com.jdjdpm.utils.WaitingDialogUtils;

import static art.com.jdjdpm.AppTestSupport.screenTexts;
import static art.com.jdjdpm.AppTestSupport.texts;
import static art.com.jdjdpm.integralShop.TradingHallTest.await;
import static art.com.jdjdpm.integralShop.TradingHallTest.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J38 the integral exchange shop: grid, detail, popup, confirm and exchange. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class ExchangeTest {

    /**
     * Counts users across cases so that each setUp adds a user under a new mobile number.
     */
    private static int users;
    private final StubServer server = AppTestSupport.server();
    private final Application app = RuntimeEnvironment.getApplication();
    private State.User user;

    /** A new user (500 available and 100 locked integral of the first sub-chain), logged in. */
    @Before
    public void setUp() {
        server.state.exchange = new ExchangeRoutes.Data();
        // The counter padded to four digits keeps every mobile the same length and unique within
        // one run.
        user = server.state.addUser(String.format("1390011%04d", ++users), "123456");
        TradingHallTest.login(server, app, user.mobile);
    }

    @After
    public void tearDown() {
        // The waiting dialog is held statically; dismissing it keeps one case's dialog out of the
        // next.
        WaitingDialogUtils.dismissDialog();
    }

    /**
     * Saves one consignee for the current user on the server; without any, the confirmation screen
     * refuses to buy.
     */
    private void addAddress() {
        PickUpRoutes.Consignee c = new PickUpRoutes.Consignee();
        c.name = "李四";
        c.tel = user.mobile;
        c.provinceName = "上海市";
        c.cityName = "上海市";
        c.districtName = "浦东新区";
        c.addr = "世纪大道100号";
        PickUpRoutes.save(server.state, user.id, c, true);
    }

    private HMIntegralArtDetailActivity detail(Intent intent) throws Exception {
        // The buyable-quantity line shows the detail has loaded, and only then is the exchange
        // popup opened.
        HMIntegralArtDetailActivity d = Robolectric.buildActivity(HMIntegralArtDetailActivity.class, intent).setup().get();
        await(() -> screenTexts(d).contains("可购买数量："));
        d.findViewById(R.id.pop_exchange).performClick();
        // The popup's total line appears only once the user's integral has loaded.
        await(() -> texts(popup(d)).contains("您当前可兑换总积分"));
        return d;
    }

    private HMExchangeOrderConfirmActivity confirm(long id, int num) throws Exception {
        // Builds the intent the detail popup would send, so a confirmation can be opened without
        // going through a detail.
        Intent i = new Intent(app, HMExchangeOrderConfirmActivity.class).putExtra("num", num).putExtra("issuerId", 1).putExtra("id", id);
        HMExchangeOrderConfirmActivity c = Robolectric.buildActivity(HMExchangeOrderConfirmActivity.class, i).setup().get();
        await(() -> screenTexts(c).contains("件作品 合计"));
        return c;
    }

    private JsonObject holding() {
        // Reads the user's account as the server would return it and picks the holding of
        // sub-chain 1.
        return AccountRoutes.account(server.state, user).integrals.get(1);
    }

    @Test
    public void exchangeFromTheHallToTheFirstAddress() throws Exception {
        addAddress();
        ShopMainActivity shop = TradingHallTest.openShop(app, "1");
        ((RadioButton) shop.findViewById(R.id.frame_hall).findViewById(R.id.radio2)).setChecked(true);
        // The exchange grid is taken from inside fl2, since other lists in the shop share the rv
        // id.
        RecyclerView grid = shop.findViewById(R.id.fl2).findViewById(R.id.rv);
        // The fresh exchange data holds three items.
        await(() -> grid.getChildCount() == 3);
        assertEquals("青花瓷茶杯\n150积分\n已兑换0\n", texts(grid.getChildAt(0)));
        grid.getChildAt(0).performClick();
        // The grid starts the detail through the application, so the intent is read from the app's
        // shadow.
        Intent toDetail = shadowOf(app).getNextStartedActivity();
        assertEquals(1L, toDetail.getLongExtra("id", -1));

        HMIntegralArtDetailActivity d = detail(toDetail);
        String page = screenTexts(d);
        assertTrue(page, page.contains("产品详情") && page.contains("青花瓷茶杯\n150积分\n产品方 艺术积分\n已兑换数量 0\n")
                && page.contains("可购买数量：20"));
        // 600 is the 500 available plus the 100 locked integral.
        assertTrue(texts(popup(d)).contains("您当前可兑换总积分 600"));
        popup(d).findViewById(R.id.tv_exchange).performClick();
        // With the default count of 1, the popup opens the confirmation carrying issuerId 1 and
        // num 1.
        Intent toConfirm = shadowOf(app).getNextStartedActivity();
        assertEquals(HMExchangeOrderConfirmActivity.class.getName(), toConfirm.getComponent().getClassName());
        assertEquals(1, toConfirm.getIntExtra("issuerId", -1));
        assertEquals(1, toConfirm.getIntExtra("num", -1));

        HMExchangeOrderConfirmActivity c = Robolectric.buildActivity(HMExchangeOrderConfirmActivity.class, toConfirm).setup().get();
        // The consignee's name shows once the saved address has loaded.
        await(() -> screenTexts(c).contains("李四"));
        String form = screenTexts(c);
        assertTrue(form, form.contains("确认订单") && form.contains("上海市 上海市 浦东新区 世纪大道100号")
                && form.contains("共计1件作品 合计150积分") && form.contains("作者 景德镇窑"));
        c.findViewById(R.id.tv_buy).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您已成功兑换！3秒钟后将返回到兑换商城！"));
        // 150 is taken from the 500 available, leaving 350, and the item's stock drops from 20 to
        // 19.
        assertEquals(350, holding().get("integral").getAsDouble(), 0);
        assertEquals(19, server.state.exchange.commodities.get(0).tradableVolume);
        // The success dialog promises a return after 3 seconds; the screen stays open until the
        // looper clock has moved that far.
        assertFalse(c.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(c.isFinishing());
        // It finishes with result code 2, and the detail, on getting that code, finishes too, so
        // both screens close back to the shop.
        assertEquals(2, shadowOf(c).getResultCode());
        shadowOf(d).receiveResult(toConfirm, 2, null);
        assertTrue(d.isFinishing());

        // The item counts the exchange; its detail shares it.
        HMIntegralArtDetailActivity again = detail(new Intent(app, HMIntegralArtDetailActivity.class).putExtra("id", 1L));
        // A fresh detail reads the server again and now shows one exchanged and 19 left.
        assertTrue(screenTexts(again).contains("已兑换数量 1") && screenTexts(again).contains("可购买数量：19"));
        again.findViewById(R.id.right).performClick();
        // The right-hand button opens the share panel.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.share_grid) != null);
    }

    @Test
    public void notEnoughIntegralOrNoAddress() throws Exception {
        // 2 × 400 against 500 + 100 locked.
        HMIntegralArtDetailActivity d = detail(new Intent(app, HMIntegralArtDetailActivity.class).putExtra("id", 2L));
        ((NumberPicker) popup(d).findViewById(R.id.np_exchange)).getBtnAdd().performClick();
        // With one added, 2 × 400 = 800 is set against 600, so the popup refuses with a toast
        // naming the 200 short and starts nothing.
        popup(d).findViewById(R.id.tv_exchange).performClick();
        assertEquals("您的积分不足，还差200积分才能兑换2件作品", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(app).getNextStartedActivity() == null);

        // Item 1 at 150 is affordable, so here only the missing address blocks the buy.
        HMExchangeOrderConfirmActivity c = confirm(1, 1);
        c.findViewById(R.id.tv_buy).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        // The server holds the same rule: 5 × 400 is refused and nothing is taken.
        addAddress();
        // 5 × 400 = 2000 gets past the client to the server, which answers with its own refusal.
        HMExchangeOrderConfirmActivity more = confirm(2, 5);
        // Tapping before the address has loaded would stop at the address check instead of
        // reaching the server.
        await(() -> screenTexts(more).contains("世纪大道100号"));
        more.findViewById(R.id.tv_buy).performClick();
        await(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        // Neither the 500 integral nor the item's stock of 5 changed.
        assertEquals(500, holding().get("integral").getAsDouble(), 0);
        assertEquals(5, server.state.exchange.commodities.get(1).tradableVolume);
    }
}
