/*
 * Covers the art list of a category or topic: reaching it from a home category button, paging,
 * keyword search, opening a detail, refreshing while scrolling, and a stale session. The category
 * path drives MainPresenter and TopButtonAdapter by hand. It registers a callback, fetches the
 * classify list, binds and clicks the first button, then builds ArtListActivity from the intent
 * that click started. The other tests build the list straight from ArtListActivity.createIntent
 * with a topic id, a type and a title. Every search goes through the search helper, which submits
 * with the Enter key.
 */
package art.com.jdjdpm.art;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import art.com.jdjdpm.AppTestSupport;
import art.com.jdjdpm.MainActivity;
import art.com.jdjdpm.R;
import art.com.jdjdpm.part.art.ArtDetailActivity;
import art.com.jdjdpm.part.art.ArtListActivity;
import art.com.jdjdpm.part.main.MainPresenter;
import art.com.jdjdpm.part.main.adapter.TopButtonAdapter;
import art.com.jdjdpm.part.main.model.ClassifyModel;
import art.com.jdjdpm.server.StubServer;
import art.com.jdjdpm.utils.AppUtils;

import static art.com.jdjdpm.AppTestSupport.screenTexts;
import static art.com.jdjdpm.AppTestSupport.texts;
import static art.com.jdjdpm.AppTestSupport.waitFor;
import static art.com.jdjdpm.art.HomeTest.item;
import static art.com.jdjdpm.art.HomeTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J06 the art list of a category or topic. */
@RunWith(RobolectricTestRunner.class)
public class ArtListTest {

    private final StubServer server = AppTestSupport.server();

    /**
     * A search is triggered by an Enter key-down in the edit text, not by a button, so that event
     * alone is sent.
     */
    private static void search(ArtListActivity list, String keyword) {
        EditText et = list.findViewById(R.id.et);
        et.setText(keyword);
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void categoryButtonOpensAPagedSearchableListAndARowOpensTheDetail() throws Exception {
        login(server, "13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ClassifyModel[] classes = new ClassifyModel[1];
        MainPresenter presenter = new MainPresenter(main);
        // The presenter answers through the registered view callback. The result goes into a
        // one-slot array the lambda can write, and the test waits until the slot is filled.
        presenter.registIClassifyView(m -> classes[0] = m);
        presenter.getClassifyList();
        waitFor(() -> classes[0] != null);
        TopButtonAdapter buttons = new TopButtonAdapter(main, classes[0].data);
        RecyclerView row = new RecyclerView(main);
        row.setLayoutManager(new LinearLayoutManager(main));
        // The button row is bound by hand: a holder of view type 0, bound to position 0. Its click
        // starts the list activity from main, which the shadow then hands back.
        TopButtonAdapter.ViewHolder first = buttons.onCreateViewHolder(row, 0);
        buttons.onBindViewHolder(first, 0);
        first.itemView.performClick();

        final ArtListActivity list = Robolectric.buildActivity(ArtListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final RecyclerView rv = list.findViewById(R.id.rv_artlist);
        // The first page holds 30 rows.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 30);
        assertTrue(screenTexts(list).contains("春季书画首拍"));
        View pages = list.findViewById(R.id.pi);
        // The pager shows two pages. With 30 rows a page and 35 arts, page 2 holds 5 rows,
        // starting at art 31.
        assertEquals("上一页\n1\n2\n下一页\n", texts(pages));
        item(pages, "2").performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 5);
        waitFor(() -> texts(rv).startsWith("山水图 31\n￥4100\n花鸟图 32\n￥4200\n"));

        // The keyword filters from page 1; nothing found shows "no data".
        search(list, "花鸟");
        // Seventeen arts match the keyword. The filtered list starts again from page 1, and the
        // no-data view stays invisible.
        waitFor(() -> rv.getAdapter().getItemCount() == 17);
        assertEquals(View.INVISIBLE, list.findViewById(R.id.nodata).getVisibility());
        search(list, "没有这件作品");
        waitFor(() -> rv.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.nodata).getVisibility());

        // Clearing the keyword brings back the unfiltered first page and the visible pager.
        search(list, "");
        waitFor(() -> item(rv, "山水图 1") != null);
        assertEquals(View.VISIBLE, pages.getVisibility());
        item(rv, "山水图 1").performClick();
        final Intent[] detail = new Intent[1];
        // Assigning inside the wait keeps the intent once it appears, since the row click may
        // start the detail only after an asynchronous step.
        waitFor(() -> (detail[0] = shadowOf(list).getNextStartedActivity()) != null);
        assertEquals(ArtDetailActivity.class.getName(), detail[0].getComponent().getClassName());
        assertEquals(1L, detail[0].getLongExtra("id", -1));
    }

    @Test
    public void scrollingWhileTheRefreshIsOutShowsNoStaleRows() throws Exception {
        final ArtListActivity list = Robolectric.buildActivity(ArtListActivity.class,
                ArtListActivity.createIntent(RuntimeEnvironment.getApplication(), 1L, 1, "春季书画首拍")).setup().get();
        final RecyclerView rv = list.findViewById(R.id.rv_artlist);
        waitFor(() -> item(rv, "山水图 1") != null);
        ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoRefresh();
        // Scrolling right after the refresh starts must find no child views, so no rows from the
        // old data are bound while the reply is out.
        rv.scrollBy(0, 2000);
        assertEquals(0, rv.getChildCount());
        waitFor(() -> item(rv, "山水图 1") != null);
    }

    @Test
    public void aStaleSessionAsksToLogInInsteadOfOpeningTheDetail() throws Exception {
        login(server, "13800000001");
        // Issuing a new server token for the same user makes the token the app stored at login
        // stale.
        server.state.newToken(server.state.byMobile("13800000001"));
        final ArtListActivity list = Robolectric.buildActivity(ArtListActivity.class,
                ArtListActivity.createIntent(RuntimeEnvironment.getApplication(), 4L, 2, "书画委拍专场")).setup().get();
        final RecyclerView rv = list.findViewById(R.id.rv_artlist);
        waitFor(() -> item(rv, "墨竹图") != null);
        // Type 2: status 1 is being resold, status 2 sold.
        assertEquals(View.GONE, item(rv, "墨竹图").findViewById(R.id.img_sta).getVisibility());
        assertEquals(View.VISIBLE, item(rv, "荷塘清趣").findViewById(R.id.img_sta).getVisibility());
        item(rv, "墨竹图").performClick();
        // The click checks the session with the server. A stale token logs the app out and shows
        // the re-login dialog, and no detail activity is started.
        waitFor(() -> !AppUtils.isLogin(list));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("登录已失效，请重新登录"));
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
