/*
 * Tests MainActivity's personal-center tab for logged-out and logged-in users against the stub
 * server. The first test checks the header in both states and copying the invitation code. It also
 * checks that resuming refreshes the user and picks up a WeChat name, and that the expiry dialog
 * appears after the server replaces the token. The second test clicks each entry and checks where
 * it leads: the login screen when logged out, otherwise a native screen or a page in the
 * WebLoadHtml browser, as read by next. Started intents collect on the application's shadow, so
 * the tests drain them before checking clicks.
 */
package art.com.jdjdpm.personalCenter;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import art.com.jdjdpm.AppTestSupport;
import art.com.jdjdpm.MainActivity;
import art.com.jdjdpm.R;
import art.com.jdjdpm.part.main.IssuerListFragment;
import art.com.jdjdpm.part.personalCenter.SettingActivity;
import art.com.jdjdpm.part.user.HMMyAccountCenterActivity;
import art.com.jdjdpm.part.user.HMMyCouponListActivity;
import art.com.jdjdpm.part.user.HMSetAddrActivity;
import art.com.jdjdpm.part.user.LLoginActivity;
import art.com.jdjdpm.server.State;
import art.com.jdjdpm.server.StubServer;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.utils.CustomAlertDialog;
import art.com.jdjdpm.web.WebLoadHtml;

import static art.com.jdjdpm.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {

    /**
     * Base address for the web entries; the expected targets join paths to it exactly as the app
     * does, with or without a leading slash.
     */
    private static final String PM = "http://pm.auction.example/";
    private final StubServer server = AppTestSupport.server();
    private final Application app = RuntimeEnvironment.getApplication();

    /** A new user, logged in as the app stores the server's login reply. */
    static State.User login(StubServer server, String inviter) {
        // The number ends in the user count plus one in four digits, so the fifth user ends in
        // 0005. The inviter code, which may be null, is set before login so that the stored login
        // carries it.
        State.User u = server.state.addUser(String.format("1391200%04d", server.state.users.size() + 1), "123456");
        u.superiorInvitationCode = inviter;
        AppTestSupport.login(u);
        return u;
    }

    /** MainActivity on its "me" tab, as pmapp://HMUserCenter opens it. */
    static ActivityController<MainActivity> openCenter() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 4)).setup();
    }

    static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip; this throws if nothing has been copied.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Clicks the view that shows this text. */
    static void click(View root, String label) {
        // Depth-first search that clicks every TextView whose text equals label, not only the
        // first match.
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) click(((ViewGroup) root).getChildAt(i), label);
        }
    }

    /** The next screen started: the class name, or the page for the in-app browser. */
    static String next(Application app) throws Exception {
        final Intent[] i = new Intent[1];
        // The intent is captured through a one-element array because the lambda cannot assign a
        // local; waitFor polls until some activity has been started.
        AppTestSupport.waitFor(() -> (i[0] = shadowOf(app).getNextStartedActivity()) != null);
        String cls = i[0].getComponent().getClassName();
        // The browser screen gets its page as a JSON string in the data extra, and the url field
        // is returned in place of the class name.
        return WebLoadHtml.class.getName().equals(cls) ? new JSONObject(i[0].getStringExtra("data")).getString("url") : cls;
    }

    @Test
    public void headerShowsTheLoggedOutThenTheLoggedInUser() throws Exception {
        // Logs out first, so the center opens logged out whatever state the app holds.
        AppUtils.loginout(app);
        MainActivity out = openCenter().get();
        AppTestSupport.waitFor(() -> "登录更精彩".equals(text(out, R.id.invitation_code)));
        assertEquals(View.VISIBLE, out.findViewById(R.id.line_unLogin).getVisibility());
        assertEquals(View.GONE, out.findViewById(R.id.btn_poster).getVisibility());
        out.findViewById(R.id.tv_regist).performClick();
        Intent regist = shadowOf(app).getNextStartedActivity();
        assertEquals(LLoginActivity.class.getName(), regist.getComponent().getClassName());
        // The register link opens the login screen with type 2.
        assertEquals(2, regist.getIntExtra("type", 0));

        State.User u = login(server, "P00001");
        ActivityController<MainActivity> controller = openCenter();
        MainActivity in = controller.get();
        AppTestSupport.waitFor(() -> ("邀请码：" + u.invitationCode).equals(text(in, R.id.invitation_code)));
        // The nickname masks the mobile: the first three digits, four stars, then the digits from
        // the eighth on.
        assertEquals(u.mobile.substring(0, 3) + "****" + u.mobile.substring(7), text(in, R.id.nick_name));
        // A new user on the server starts with one coupon.
        assertEquals("代金券（1）", text(in, R.id.myCoupon));
        assertEquals(View.GONE, in.findViewById(R.id.line_unLogin).getVisibility());
        assertEquals(View.VISIBLE, in.findViewById(R.id.btn_poster).getVisibility());
        assertEquals(View.VISIBLE, in.findViewById(R.id.btn_contribution).getVisibility());
        assertEquals("P00001", AppUtils.getInviter());
        in.findViewById(R.id.copy_invitation_code).performClick();
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
        assertEquals(u.invitationCode, clipboard());

        // Back on the screen it reads the user again: a WeChat name now shows and is stored.
        // (The tab and the resume each asked for the user: let both replies land first.)
        Thread.sleep(300);
        AppTestSupport.waitFor(() -> true);
        u.nameWechat = "墨香";
        // Pausing and resuming makes the screen request the user again, now with the WeChat name
        // set on the server.
        controller.pause().resume();
        AppTestSupport.waitFor(() -> "墨香".equals(text(in, R.id.nick_name)));
        assertEquals("墨香", AppUtils.getNameWeChat());

        // A session ended elsewhere: logged out, with the server's message and a way to log in.
        server.state.newToken(u);
        // This resume's request carries the replaced token, which draws the expiry reply.
        controller.pause().resume();
        // Both conditions are needed, because a dialog can be the latest one and already be
        // dismissed.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppTestSupport.texts(dialog.getWindow().getDecorView()).contains("登录已失效，请重新登录"));
        assertFalse(AppUtils.isLogin(app));
    }

    @Test
    public void eachEntryOpensItsTargetAfterTheLoginCheck() throws Exception {
        AppUtils.loginout(app);
        MainActivity out = openCenter().get();
        AppTestSupport.waitFor(() -> "登录更精彩".equals(text(out, R.id.invitation_code)));
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // Wallet and settings need a login and lead to LLoginActivity; the rules page opens
        // without one.
        out.findViewById(R.id.myWallet).performClick();
        assertEquals(LLoginActivity.class.getName(), next(app));
        out.findViewById(R.id.iv_setting).performClick();
        assertEquals(LLoginActivity.class.getName(), next(app));
        out.findViewById(R.id.rule).performClick();
        assertEquals(PM + "primary/HMRuleYHZN.do", next(app));

        login(server, null);
        MainActivity in = openCenter().get();
        // Waiting for the invitation code means the user reply has arrived, so the entries act as
        // logged in.
        AppTestSupport.waitFor(() -> text(in, R.id.invitation_code).startsWith("邀请码："));
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // Insertion order is kept, so a failure points to the first entry that opened the wrong
        // target.
        Map<Integer, String> targets = new LinkedHashMap<>();
        targets.put(R.id.myOrder, PM + "/member/HMMyOrderEnter.do");
        targets.put(R.id.myWallet, PM + "/member/HMFundsDetailed.do");
        targets.put(R.id.myIntegral, PM + "/member/HMMyIntegral.do");
        targets.put(R.id.myPacket, PM + "member/HMPacket.do");
        targets.put(R.id.myRobot, PM + "member/HMMyBuyOrder.do?type=0");
        targets.put(R.id.myBank, PM + "member/HMMySellOrder.do?type=0");
        targets.put(R.id.mySigning, PM + "member/UserSigning.do");
        targets.put(R.id.myPaySet, HMMyAccountCenterActivity.class.getName());
        targets.put(R.id.myAddr, HMSetAddrActivity.class.getName());
        targets.put(R.id.myCoupon, HMMyCouponListActivity.class.getName());
        targets.put(R.id.notice, PM + "primary/HMRuleFXTS.do?");
        targets.put(R.id.rulelist, PM + "member/HMRulesList.do");
        targets.put(R.id.qa, "https://support.auction.example/chat/h5/v2/index.html?sysnum=YOUR_SYSNUM&channelid=8&groupid=YOUR_GROUP_ID");
        targets.put(R.id.iv_setting, SettingActivity.class.getName());
        targets.put(R.id.nick_name, SettingActivity.class.getName());
        // Each click must start exactly the listed target; next consumes it, so the following
        // click is checked on its own.
        for (Map.Entry<Integer, String> t : targets.entrySet()) {
            in.findViewById(t.getKey()).performClick();
            assertEquals(t.getValue(), next(app));
        }
        // The banner opens the recommendation page alone.
        in.findViewById(R.id.iv_activity).performClick();
        assertEquals(PM + "primary/HMRecommend.do", next(app));
        // The banner started nothing beyond the one page.
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // The three record lists open in MainActivity, each from a fresh personal center.
        int[] lists = {R.id.myTrade, R.id.myBoxList, R.id.myRelease};
        // type runs from 1 to 3 and indexes lists from 0, so myTrade must show list type 1,
        // myBoxList 2 and myRelease 3.
        for (int type = 1; type <= 3; type++) {
            MainActivity main = openCenter().get();
            AppTestSupport.waitFor(() -> text(main, R.id.invitation_code).startsWith("邀请码："));
            main.findViewById(lists[type - 1]).performClick();
            // An effectively final copy of type for the lambda.
            final int wanted = type;
            AppTestSupport.waitFor(() -> shownIssuerList(main) == wanted);
        }
    }

    /** The type of the issuer list MainActivity shows, 0 if none. */
    private static int shownIssuerList(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Several IssuerListFragment instances may be attached; only a visible one counts, and
            // it is identified by its type argument.
            if (f instanceof IssuerListFragment && !f.isHidden()) return f.getArguments().getInt("type");
        }
        return 0;
    }
}
