/*
 * Drives the art detail screen in Robolectric against the stub server, with the seeded user logged
 * in before each test. The open helper builds the activity with an art id, as the list does. It
 * then waits until either the detail list has an adapter or a toast has appeared, so it returns on
 * both a good reply and an error reply. The first test walks one screen through calling support,
 * the image viewer, buying and sharing, in that order. The second checks which bottom bar each
 * art's type and status picks, and the third briefly edits shared server state and restores it.
 */
package art.com.jdjdpm.art;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import art.com.jdjdpm.AppTestSupport;
import art.com.jdjdpm.R;
import art.com.jdjdpm.part.art.ArtDetailActivity;
import art.com.jdjdpm.part.art.HMOrderConfirmActivity;
import art.com.jdjdpm.part.user.ImageListActivity;
import art.com.jdjdpm.server.ArtRoutes;
import art.com.jdjdpm.server.StubServer;

import static art.com.jdjdpm.AppTestSupport.screenTexts;
import static art.com.jdjdpm.AppTestSupport.waitFor;
import static art.com.jdjdpm.art.HomeTest.login;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J07 an art's detail over the encrypted post. */
@RunWith(RobolectricTestRunner.class)
public class ArtDetailTest {

    /**
     * The stub server's state holds the logins and arts that the app's requests read, so any test
     * that edits it must put it back.
     */
    private final StubServer server = AppTestSupport.server();

    @Before
    public void setUp() {
        // The detail request needs a session, so login runs before every test; the helper comes
        // from HomeTest.
        login(server, "13800000001");
    }

    /** The detail screen as the art list opens it, once its reply has landed. */
    private static ArtDetailActivity open(long id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArtDetailActivity.class).putExtra("id", id);
        final ArtDetailActivity detail = Robolectric.buildActivity(ArtDetailActivity.class, intent).setup().get();
        // The toast check lets an error reply end the wait, as for id 999 below; without it a
        // missing art would never meet the condition.
        waitFor(() -> ((RecyclerView) detail.findViewById(R.id.rv_out)).getAdapter() != null || ShadowToast.shownToastCount() > 0);
        return detail;
    }

    @Test
    public void detailShowsTheArtAndOffersServiceBuyingPicturesAndSharing() throws Exception {
        final ArtDetailActivity detail = open(1);
        // The description paragraph can land after the adapter exists, so its text is awaited
        // before the whole screen is read.
        waitFor(() -> screenTexts(detail).contains("山水图 1，李墨白作品，纸本设色。"));
        String screen = screenTexts(detail);
        // The expected block fixes both the content and the order of the header fields: title,
        // price, author, size and stock number.
        assertTrue(screen, screen.contains("山水图 1\n单价 ￥1100\n作者 李墨白\n规格 68cm×45cm\n库号 KH00001\n"));
        TextView tel = detail.findViewById(R.id.tv_tel);
        assertEquals("联系客服 400-000-0000", tel.getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pop_buy).getVisibility());

        // The call waits for the user to grant CALL_PHONE.
        tel.performClick();
        // Robolectric records the permission request as a started activity with this action, and
        // no call intent exists yet.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(detail).getNextStartedActivity().getAction());
        // The grant for CALL_PHONE is delivered by hand with request code 100; only after it must
        // the next started activity dial the support number.
        detail.onRequestPermissionsResult(100, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());

        ViewPager carousel = detail.findViewById(R.id.vp_banner);
        // The first carousel page opens the image list. The extra carries the art's two image
        // names, so the viewer's pager is expected to hold two pages.
        carousel.getChildAt(0).performClick();
        Intent images = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageListActivity.class.getName(), images.getComponent().getClassName());
        assertArrayEquals(new String[]{"art2.png", "art3.png"}, images.getStringArrayExtra("images"));
        ImageListActivity viewer = Robolectric.buildActivity(ImageListActivity.class, images).setup().get();
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.vp)).getAdapter().getCount());
        // The back arrow gets a raw ACTION_DOWN touch rather than a click, and the viewer must be
        // finishing afterwards.
        viewer.findViewById(R.id.iv_a_back).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(viewer.isFinishing());

        // Buying starts the order confirmation with this art's id and a quantity of 1.
        detail.findViewById(R.id.pop_buy).performClick();
        Intent buy = shadowOf(detail).getNextStartedActivity();
        assertEquals(HMOrderConfirmActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(1L, buy.getLongExtra("id", -1));
        assertEquals(1, buy.getIntExtra("num", 0));

        // The share icon must have a drawable, and its click must bring up a dialog that holds the
        // share grid.
        assertNotNull(((ImageView) detail.findViewById(R.id.right)).getDrawable());
        detail.findViewById(R.id.right).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.share_grid) != null);
    }

    @Test
    public void bottomBarFollowsTypeAndStatusAndAMissingArtIsToasted() throws Exception {
        // art id, banner text ("" = buying only, no banner)
        Object[][] cases = {{2L, "已售罄"}, {36L, "还未到开拍时间哦，请耐心等待。"}, {38L, ""}, {39L, "转拍交易确认中"}, {40L, "已售罄"}};
        // Each case opens a fresh detail screen. An empty banner text means the art can only be
        // bought: the support bar is gone and the buy button shows. For example, id 38 gives buys
        // true, so tv_tel is GONE and pop_buy is VISIBLE. Otherwise it is the reverse, and tv_tel
        // shows the banner text in place of the phone label.
        for (Object[] c : cases) {
            ArtDetailActivity detail = open((Long) c[0]);
            TextView tel = detail.findViewById(R.id.tv_tel);
            boolean buys = "".equals(c[1]);
            // The art id is the assertion message, so a failing case names its art.
            assertEquals(c[0] + "", buys ? View.GONE : View.VISIBLE, tel.getVisibility());
            assertEquals(c[0] + "", buys ? View.VISIBLE : View.GONE, detail.findViewById(R.id.pop_buy).getVisibility());
            if (!buys) {
                assertEquals(c[1], tel.getText().toString());
            }
        }
        // The stub server has no art 999, so open returns on the toast, and that toast is the
        // latest one shown.
        open(999);
        assertEquals("作品不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyRichTextStillFillsTheDetailAndItsImagesFollow() throws Exception {
        // The art is shared server state. Its rich text is swapped for an empty paragraph and
        // restored in finally, so later tests see the real text.
        ArtRoutes.Art art = server.state.art.art(4);
        String text = art.detail;
        art.detail = "<p></p>";
        try {
            final ArtDetailActivity detail = open(4);
            waitFor(() -> screenTexts(detail).contains("花鸟图 4\n单价 ￥1400\n"));
            // Two adapter items are still expected with no rich-text content, so the images must
            // not depend on the text having paragraphs.
            assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rv_out)).getAdapter().getItemCount());
        } finally {
            art.detail = text;
        }
    }
}
