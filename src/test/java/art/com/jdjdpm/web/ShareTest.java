package art.com.jdjdpm.web;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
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
import art.com.jdjdpm.server.StubServer;
import art.com.jdjdpm.utils.WaitingDialogUtils;
import cn.sharesdk.framework.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J46: share panels over the ShareSDK stand-in; the texts come from getSignInfo.htm. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
    }

    @After
    public void tearDown() {
        // The home screen's other requests find no route here and leave the waiting dialog up.
        WaitingDialogUtils.dismissDialog();
    }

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
        Platform.setNextShareResult("cancel");
        sharePanel().performItemClick(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
        Platform.ShareParams shared = Platform.getLastShared();
        assertEquals("艺术品拍卖，快来看看", shared.getTitle());
        assertEquals("我在艺术品拍卖发现了艺术品拍卖，一起来看看吧", shared.getText());
        assertEquals("http://pm.example/share/HMShare.do?type=1", shared.getUrl());
        assertEquals(ArtConfig.IMAGE_PATH + "share/1.png", shared.getImageUrl());

        // Without a WeChat client the share fails.
        main.findViewById(R.id.share).performClick();
        sharePanel().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertEquals("艺术品拍卖", Platform.getLastShared().getTitle());
    }

    @Test
    public void pageShareOfTypeOneEarnsIntegral() throws Exception {
        WebLoadHtml web = WebTestSupport.open("http://pm.example/member/HMRecommend.do");
        WebTestSupport.login(web);
        long userId = server.state.byMobile("13800000001").id;
        RunJavaScriptV4Interface js = WebTestSupport.bridge(web);

        js.fenxiangTitleContentImageUrlSiteUrl("邀请好友", "邀请好友一起玩", "快来", "http://pm.example/i.png", "http://pm.example/r.do");
        Platform.setNextShareResult("complete");
        sharePanel().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertNull(server.state.shareIntegral.get(userId));

        js.fenxiangTitleContentImageUrlSiteUrl("邀请好友", "邀请好友一起玩", "快来", "http://pm.example/i.png", "http://pm.example/r.do", 1);
        Platform.setNextShareResult("complete");
        sharePanel().performItemClick(null, 0, 0);
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("分享成功，获得10积分"));
        assertEquals(10, (int) server.state.shareIntegral.get(userId));
    }
}
