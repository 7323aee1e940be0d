/*
 * Exercises the game screens: the robot scene list and its countdown, the issuer record lists in
 * MainActivity's personal center, and the chest records with their claim choices. Each test starts
 * from fresh exchange data on the stub server and logs the seeded user in. tearDown closes the
 * static waiting dialog so it cannot carry over into the next test. A RecyclerView gets children
 * only once laid out, so await moves the main looper on by one frame on every poll. row takes the
 * child at a layout index of the rv list, and nextUrl reads the data extra of the next activity
 * started through the application.
 */
package art.com.jdjdpm.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import java.util.concurrent.Callable;

import art.com.jdjdpm.AppTestSupport;
import art.com.jdjdpm.MainActivity;
import art.com.jdjdpm.R;
import art.com.jdjdpm.part.game.GameListActivity;
import art.com.jdjdpm.part.game.GameRecordActivity;
import art.com.jdjdpm.part.main.IssuerListFragment;
import art.com.jdjdpm.server.ExchangeRoutes;
import art.com.jdjdpm.server.State;
import art.com.jdjdpm.server.StubServer;
import art.com.jdjdpm.utils.WaitingDialogUtils;

import static art.com.jdjdpm.AppTestSupport.screenTexts;
import static art.com.jdjdpm.AppTestSupport.texts;
import static art.com.jdjdpm.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J39 the robots' scenes, J40 the issuer record lists, J41 the treasure chests. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class GameTest {

    private final StubServer server = AppTestSupport.server();
    private State.User user;

    @Before
    public void setUp() {
        // A new ExchangeRoutes.Data drops any chest or scene changes made by an earlier test.
        server.state.exchange = new ExchangeRoutes.Data();
        user = server.state.byMobile("13800000001");
        AppTestSupport.login(user);
    }

    @After
    public void tearDown() {
        // The waiting dialog is dismissed through a static call, so one left open by a test is
        // closed here.
        WaitingDialogUtils.dismissDialog();
    }

    /** Waits as waitFor does, letting the clock run a frame so lists get laid out. */
    private static void await(Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            // Advancing 17 ms, about one frame at 60 Hz, lets pending layout and posted callbacks
            // run before the condition is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            return condition.call();
        });
    }

    private static View row(View root, int pos) {
        // getChildAt counts laid-out child views, not adapter positions, and gives null past the
        // last one; so row(a, 3) != null means at least four rows are on screen.
        return ((RecyclerView) root.findViewById(R.id.rv)).getChildAt(pos);
    }

    private static View row(Activity a, int pos) {
        return row(a.getWindow().getDecorView(), pos);
    }

    private static String nextUrl() {
        // The application's shadow records activity starts made through any context, including
        // those from dialogs and list rows.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("data");
    }

    @Test
    public void scenesCountDownAndOpenTheirGame() throws Exception {
        GameListActivity a = Robolectric.buildActivity(GameListActivity.class).setup().get();
        // Waits for text from the scenes reply before any row is read.
        await(() -> screenTexts(a).contains("已冻结"));
        assertTrue(screenTexts(a).contains("我的场景"));
        String working = texts(row(a, 0));
        assertTrue(working, working.startsWith("艺术积分\n正在工作\n剩余工作时间:"));
        assertEquals("文玩积分\n休息中\n剩余工作时间:休息中\n", texts(row(a, 1)));
        // Three seconds on the main looper's clock must change the remaining-time text of the
        // working scene, while its prefix stays the same.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(!working.equals(texts(row(a, 0))) && texts(row(a, 0)).startsWith("艺术积分\n正在工作\n剩余工作时间:"));
        row(a, 0).performClick();
        // The data extra is JSON with escaped slashes, hence the backslash in the expected path.
        assertTrue(nextUrl().contains("game\\/HMGameHome.do?id=1"));
    }

    private static IssuerListFragment issuerList(MainActivity main) {
        // Only a visible IssuerListFragment is returned; a hidden one is skipped, and null means
        // none is shown yet.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof IssuerListFragment && !f.isHidden()) return (IssuerListFragment) f;
        }
        return null;
    }

    @Test
    public void personalCenterShowsIssuerRecordsThatOpenTheChests() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 4)).setup().get();
        await(() -> main.findViewById(R.id.myTrade) != null);
        main.findViewById(R.id.myTrade).performClick();
        await(() -> issuerList(main) != null && row(issuerList(main).getView(), 2) != null);
        View list = issuerList(main).getView();
        assertTrue(texts(list).startsWith("寻宝记录\n"));
        assertEquals("艺术积分\n【交易代码：ART】\n查询寻宝记录\n", texts(row(list, 0)));
        row(list, 0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GameRecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("id", -1));

        // Hidden (back to the "me" tab) before its first page arrives, then shown again.
        main.showOtherFragment("myBoxList");
        main.onBackPressed();
        // The first page's reply lands while the list is hidden.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Shown again, the list must carry its own title and three records, not the trade list's.
        main.showOtherFragment("myBoxList");
        await(() -> issuerList(main) != null && row(issuerList(main).getView(), 2) != null);
        View again = issuerList(main).getView();
        assertTrue(texts(again).startsWith("挂/撤单\n"));
        assertEquals("艺术积分\n【交易代码：ART】\n查询挂/撤单详情\n", texts(row(again, 0)));
        assertEquals(3, ((RecyclerView) again.findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    @Test
    public void chestsAreReceivedIntoTheStoreOrPickedUp() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameRecordActivity.class).putExtra("id", 1);
        GameRecordActivity a = Robolectric.buildActivity(GameRecordActivity.class, intent).setup().get();
        await(() -> row(a, 3) != null);
        assertTrue(screenTexts(a).contains("寻宝记录"));
        assertTrue(texts(row(a, 0)).startsWith("积分宝箱：100艺术积分\n") && texts(row(a, 0)).endsWith("领取宝箱\n"));
        assertTrue(texts(row(a, 1)).startsWith("实物宝箱：青花瓷茶杯一只\n") && texts(row(a, 1)).endsWith("选择地址\n"));
        assertTrue(texts(row(a, 2)).endsWith("已领取\n"));
        assertTrue(texts(row(a, 3)).endsWith("查看详情\n"));
        // The server's second chest is the goods chest, and its id appears in the payment url with
        // type 2.
        long goods = server.state.exchange.chests(user.id).get(1).id;
        row(a, 1).findViewById(R.id.tv_make_sure).performClick();
        assertTrue(nextUrl().contains("HMGame_payment.do?id=" + goods + "&type=2"));

        // The point chest asks where it should go. OK opens payment with type 1. Cancel claims it
        // directly: a success toast, the row switches to received, and the server status becomes
        // 2.
        row(a, 0).findViewById(R.id.tv_make_sure).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("您可以自主选择此宝箱的归属：放入您的库房或者立即提货。您的选择是？"));
        long chest = server.state.exchange.chests(user.id).get(0).id;
        dialog.findViewById(R.id.buttonOk).performClick();
        assertTrue(nextUrl().contains("HMGame_payment.do?id=" + chest + "&type=1"));
        row(a, 0).findViewById(R.id.tv_make_sure).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonCancel).performClick();
        await(() -> "领取成功!".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> texts(row(a, 0)).endsWith("已领取\n"));
        assertEquals(2, server.state.exchange.chests(user.id).get(0).status);

        // The received chest stays received when the records are opened again.
        GameRecordActivity again = Robolectric.buildActivity(GameRecordActivity.class, intent).setup().get();
        await(() -> row(again, 3) != null);
        assertTrue(texts(row(again, 0)).startsWith("积分宝箱：100艺术积分\n") && texts(row(again, 0)).endsWith("已领取\n"));
    }

    @Test
    public void aRefusedClaimLeavesTheChestUnreceived() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameRecordActivity.class).putExtra("id", 1);
        GameRecordActivity a = Robolectric.buildActivity(GameRecordActivity.class, intent).setup().get();
        await(() -> row(a, 3) != null);
        // The server marks the chest received behind the app's back, so the claim is refused.
        // Toasts are reset first so an earlier toast cannot count; the row keeps its unclaimed
        // text and no toast is shown.
        server.state.exchange.chests(user.id).get(0).status = 2;
        ShadowToast.reset();
        row(a, 0).findViewById(R.id.tv_make_sure).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonCancel).performClick();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(row(a, 0)).endsWith("领取宝箱\n"));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
