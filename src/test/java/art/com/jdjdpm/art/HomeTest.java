/*
 * Tests the home tab, its logged-out form, and the notices tab of MainActivity, and holds the
 * helpers the other art tests import. item searches the view tree depth first for a TextView whose
 * text matches exactly. It then climbs to the child of the nearest RecyclerView, so a click lands
 * on the whole row. webUrl checks that the next started activity is WebLoadHtml and reads the url
 * from its JSON data extra. Home rows are read by adapter position: 0 holds the banner, 1 notices,
 * 2 concerns and 3 plates. Every change to server state or routes is undone in a finally block.
 */
package art.com.jdjdpm.art;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import art.com.jdjdpm.AppTestSupport;
import art.com.jdjdpm.MainActivity;
import art.com.jdjdpm.R;
import art.com.jdjdpm.server.ArtRoutes;
import art.com.jdjdpm.server.StubServer;
import art.com.jdjdpm.web.WebLoadHtml;

import static art.com.jdjdpm.AppTestSupport.screenTexts;
import static art.com.jdjdpm.AppTestSupport.texts;
import static art.com.jdjdpm.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J04 home page, J05 topic pages, J32 notices. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final StubServer server = AppTestSupport.server();

    /** Logs the user in as the app does with the server's login reply. */
    static void login(StubServer server, String mobile) {
        // byMobile must know the mobile; the user it returns is logged in through
        // AppTestSupport.login.
        AppTestSupport.login(server.state.byMobile(mobile));
    }

    /** The list item (or the view itself) holding the text under root. */
    static View item(View root, String text) {
        // The whole text must be equal; a TextView that only contains the text does not match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View v = root;
            while (!(v.getParent() instanceof RecyclerView) && v.getParent() instanceof View) v = (View) v.getParent();
            return v;
        }
        // Children are searched in order and the first match wins. A view with no match anywhere
        // below gives null.
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = item(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String webUrl(Activity activity) throws Exception {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebLoadHtml.class.getName(), next.getComponent().getClassName());
        // The url sits inside the JSON string in the data extra, so parsing throws if the extra is
        // missing or not JSON.
        return new JSONObject(next.getStringExtra("data")).getString("url");
    }

    private static View row(MainActivity main, int position) {
        // Only a position that is laid out has a holder; any other position returns null, and
        // reading itemView then throws.
        return ((RecyclerView) main.findViewById(R.id.rv_main)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void homeShowsBannersNoticesConcernsAndPlatesAndOpensTopics() throws Exception {
        login(server, "13800000001");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The banner, notice and concern rows fill from separate replies, so all three are awaited
        // together.
        waitFor(() -> screenTexts(main).contains("精品瓷器首拍") && texts(row(main, 2)).contains("春季书画首拍")
                && texts(row(main, 1)).contains("平台公告第35期：专场安排与发货说明"));
        String home = texts(row(main, 3));
        assertTrue(home, home.startsWith("首拍专场\n抢拍中\n春季书画首拍\n待开始\n当代名家首拍\n已售罄\n精品瓷器首拍\n委拍专场\n"));
        // The banner pager's adapter is expected to report 2000 pages.
        assertEquals(2000, ((android.support.v4.view.ViewPager) row(main, 0).findViewById(R.id.vp_banner)).getAdapter().getCount());
        assertEquals(2, ((RecyclerView) row(main, 2).findViewById(R.id.list_concern)).getAdapter().getItemCount());
        // New views of the rows (as when the old ones are still animating) show the concerns and plates too.
        RecyclerView rows = main.findViewById(R.id.rv_main);
        // With no recycled views allowed for types 2 and 3, swapping the adapter and recycling the
        // old views forces fresh holders for the concern and plate rows. This checks that binding
        // works on a new view, not only on reused ones.
        rows.getRecycledViewPool().setMaxRecycledViews(2, 0);
        rows.getRecycledViewPool().setMaxRecycledViews(3, 0);
        rows.swapAdapter(rows.getAdapter(), true);
        waitFor(() -> texts(row(main, 2)).contains("书画委拍专场") && texts(row(main, 3)).startsWith(home));

        item(row(main, 3), "春季书画首拍").performClick();
        // The plate's topic id, type and title are packed into the topic-id parameter; this plate
        // is topic 1 of type 1.
        assertEquals("http://pm.example//seller/HMSellerArtList.do?topic-id=1**!1**!春季书画首拍", webUrl(main));
        // A concern card opens its topic (topicId), not the concern row's own id.
        item(row(main, 2), "书画委拍专场").performClick();
        assertEquals("http://pm.example//seller/HMSellerArtList.do?topic-id=4**!2**!书画委拍专场", webUrl(main));
        main.findViewById(R.id.ivRule).performClick();
        assertEquals("http://app.example/primary/HMRuleYHXZ.do", webUrl(main));
        main.findViewById(R.id.share).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.share_grid) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Pull to refresh reads the server's state again.
        server.state.art.topic(5).title = "玉器委拍专场（加场）";
        try {
            ((SmartRefreshLayout) main.findViewById(R.id.refreshLayout_main)).autoRefresh();
            waitFor(() -> texts(row(main, 3)).contains("玉器委拍专场（加场）"));
        } finally {
            server.state.art.topic(5).title = "玉器委拍专场";
        }
    }

    @Test
    public void loggedOutHomeHidesConcernsAndNotices() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> screenTexts(main).contains("委拍专场"));
        // Logged out, the notice and concern rows are kept but collapsed to height 0, so the plate
        // row stays at position 3.
        assertEquals(0, row(main, 1).getLayoutParams().height);
        assertEquals(0, row(main, 2).getLayoutParams().height);
        assertFalse(screenTexts(main).contains("平台公告"));
    }

    @Test
    public void noticesTabPagesAndOpensANotice() throws Exception {
        // Index 3 opens MainActivity on the notices tab.
        Intent news = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 3);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, news).setup().get();
        final RecyclerView rv = main.findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 30);
        SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        // A page that fails ends the load-more and is asked for again.
        boolean[] failed = {false};
        // This replaces the notice route with a failing reply, and the flag records that the
        // failure was served. ArtRoutes.register in finally restores the real routes.
        server.post("gateway/auth/api/notice/noticeList", r -> {
            failed[0] = true;
            return StubServer.obj("result", 0, "message", "繁忙");
        });
        try {
            refresh.autoLoadmore();
            waitFor(() -> failed[0]);
        } finally {
            ArtRoutes.register(server);
        }
        // autoLoadmore returns whether it started a load, so the wait retries until the failed
        // load-more has ended and a new one can begin.
        waitFor(refresh::autoLoadmore);
        waitFor(() -> rv.getAdapter().getItemCount() == 35);
        // With all 35 notices loaded there is nothing left, so no load-more starts.
        assertFalse(refresh.autoLoadmore());
        waitFor(() -> texts(rv).startsWith("平台公告第35期：专场安排与发货说明\n2026-12-01 10:00:00\n平台公告第34期"));
        item(rv, "平台公告第35期：专场安排与发货说明").performClick();
        assertEquals("http://portal.example/news/HMNewsDetail.do?id=35", webUrl(main));
        // A refresh clears the rows at once, reloads the first 30, and lets load-more run again up
        // to 35.
        refresh.autoRefresh();
        rv.scrollBy(0, 2000);
        assertEquals(0, rv.getChildCount());
        waitFor(() -> rv.getAdapter().getItemCount() == 30);
        assertTrue(refresh.autoLoadmore());
        waitFor(() -> rv.getAdapter().getItemCount() == 35);
    }
}
