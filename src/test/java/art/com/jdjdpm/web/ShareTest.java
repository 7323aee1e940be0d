/*
 * Opens share panels from the home screen and from a page's bridge call, picks a grid item, and
 * checks the share parameters and result toasts. Each share's outcome is set with
 * Platform.setNextShareResult before the item click. Platform.getLastShared exposes what was sent.
 * The stub server supplies the home share texts and credits integral for type-one page shares.
 */
package art.com.jdjdpm.web;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.GridView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import art.com.jdjdpm.AppTestSupport;
import art.com.jdjdpm.MainActivity;
import art.com.jdjdpm.R;
import art.com.jdjdpm.config.ArtConfig;
import art.com.jdjdpm.server.AccountRoutes;
import art.com.jdjdpm.server.StubServer;
import art.com.jdjdpm.utils.WaitingDialogUtils;
import cn.sharesdk.framework.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J46: share panels over the ShareSDK stand-in; the texts come from getSignInfo.htm. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Created with each test instance, before any activity starts, so requests made during setup
     * reach it; the integral test reads its state directly.
     */
    private final StubServer server = AppTestSupport.server();

    @After
    public void tearDown() {
        // The home screen's other requests find no route here and leave the waiting dialog up.
        WaitingDialogUtils.dismissDialog();
    }

    /**
     * Polls until the newest dialog holds the share grid, since the panel can appear after the
     * click returns. The label check confirms the first two items' texts.
     */
    private static GridView sharePanel() throws Exception {
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.share_grid) != null);
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(AppTestSupport.texts(panel.getWindow().getDecorView()).contains("微信好友\n微信朋友圈"));
        return panel.findViewById(R.id.share_grid);
    }

    @Test
    public void homeShareGetsItsTextsFromTheServer() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.share).performClick();
        // The result is preset before the click, so this share reports a cancel; position 1 is the
        // second grid item.
        Platform.setNextShareResult("cancel");
        sharePanel().performItemClick(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
        // Title, text, URL and image come from the server's reply, and the image is resolved under
        // ArtConfig.IMAGE_PATH.
        Platform.ShareParams shared = Platform.getLastShared();
        assertEquals("艺术品拍卖", shared.getTitle());
        assertEquals("艺术品拍卖：名家书画、瓷器、玉器专场", shared.getText());
        assertEquals("https://h5.example/download.html", shared.getUrl());
        assertEquals(ArtConfig.IMAGE_PATH + "logo.png", shared.getImageUrl());

        // Without a WeChat client the share fails.
        main.findViewById(R.id.share).performClick();
        // Position 0 fails here without any preset result, yet the same server texts were still
        // sent.
        sharePanel().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertEquals("艺术品拍卖", Platform.getLastShared().getTitle());
    }

    @Test
    public void pageShareOfTypeOneEarnsIntegral() throws Exception {
        WebLoadHtml web = WebTestSupport.open("http://pm.example/member/HMRecommend.do");
        WebTestSupport.login(web);
        // This is a live reference into the server's account state, so a later read shows any
        // credit the share earned; the credit goes to the holding at index 1.
        JsonObject holding = AccountRoutes.account(server.state, server.state.byMobile("13800000001")).integrals.get(1);
        double before = holding.get("integral").getAsDouble();
        RunJavaScriptV4Interface js = WebTestSupport.bridge(web);

        // Without the type argument, a completed share shows only the plain success toast and
        // leaves the integral unchanged.
        js.fenxiangTitleContentImageUrlSiteUrl("邀请好友", "邀请好友一起玩", "快来", "http://pm.example/i.png", "http://pm.example/r.do");
        Platform.setNextShareResult("complete");
        sharePanel().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before, holding.get("integral").getAsDouble(), 0);

        // Type 1 makes a completed share ask the server for a reward. The toast is polled because
        // the credit arrives later, and the holding then rises by exactly 10.
        js.fenxiangTitleContentImageUrlSiteUrl("邀请好友", "邀请好友一起玩", "快来", "http://pm.example/i.png", "http://pm.example/r.do", 1);
        Platform.setNextShareResult("complete");
        sharePanel().performItemClick(null, 0, 0);
        AppTestSupport.waitFor(() -> "分享成功，获得10艺积分".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 10, holding.get("integral").getAsDouble(), 0);
    }
}
