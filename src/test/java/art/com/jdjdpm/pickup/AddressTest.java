/*
 * Exercises the address list (HMSetAddrActivity) and the add/edit form (AddAddressActivity)
 * against the stub server's pick-up routes, and provides static helpers that PickUpTest reuses.
 * user makes a fresh logged-in user with seeded addresses and leaves server and st in static
 * fields, so the tests can check what the app stored. rows forces a layout so RecyclerView
 * children exist under Robolectric, and region drives the three-column picker dialog. The tests
 * cover add, edit and delete, the order of the form's checks, switching and picking the default,
 * and paging past a failed page.
 */
package art.com.jdjdpm.pickup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import art.com.jdjdpm.AppTestSupport;
import art.com.jdjdpm.R;
import art.com.jdjdpm.part.user.AddAddressActivity;
import art.com.jdjdpm.part.user.HMSetAddrActivity;
import art.com.jdjdpm.part.user.model.Address;
import art.com.jdjdpm.server.PickUpRoutes;
import art.com.jdjdpm.server.State;
import art.com.jdjdpm.server.StubServer;

import static art.com.jdjdpm.AppTestSupport.type;
import static art.com.jdjdpm.AppTestSupport.screenTexts;
import static art.com.jdjdpm.AppTestSupport.texts;
import static art.com.jdjdpm.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16 delivery addresses: list, add with the region picker, edit, delete, default, pick one; the form's checks. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * Overwritten by every call to user, including calls from PickUpTest, so they always point at
     * the most recent server and its state.
     */
    static StubServer server;
    static State st;

    /** A new user logged in on the app, with the given addresses saved (the first is the default). */
    static State.User user(String... names) {
        server = AppTestSupport.server();
        st = server.state;
        // The mobile number is 1376 plus the next user count padded to seven digits, e.g. with 2
        // users it is 13760000003. This keeps numbers unique within one state.
        State.User u = st.addUser(String.format("1376%07d", st.users.size() + 1), "123456");
        AppTestSupport.login(u);
        for (String name : names) {
            PickUpRoutes.Consignee c = new PickUpRoutes.Consignee();
            c.name = name;
            c.tel = "13912345678";
            c.provinceName = "浙江省";
            c.cityName = "杭州市";
            c.districtName = "西湖区";
            c.addr = name + "路1号";
            // Each address goes straight into server state under the new user's id, bypassing the
            // app's form.
            PickUpRoutes.save(st, u.id, c, true);
        }
        return u;
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    static void clickDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** The list laid out in full, once it holds this many rows. */
    static RecyclerView rows(Activity a, int count) throws Exception {
        RecyclerView rv = a.findViewById(R.id.rv);
        waitFor(() -> {
            // The list is measured at an exact width of 1080 with unspecified height, then laid
            // out at its measured height, so every row becomes a child view. This is repeated
            // inside waitFor because the adapter fills asynchronously.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            rv.layout(0, 0, 1080, rv.getMeasuredHeight());
            // Passes only when the adapter and the laid-out children both number exactly count; a
            // larger or smaller list keeps the wait going.
            return rv.getAdapter() != null && rv.getAdapter().getItemCount() == count && rv.getChildCount() == count;
        });
        return rv;
    }

    /** Picks the region (list indexes per level) in the picker stand-in and confirms. */
    static void region(AddAddressActivity a, int... at) {
        a.findViewById(R.id.tv_city).performClick();
        // The picker dialog's optionspicker holds one ListView per level, in order province, city,
        // district. at needs three entries, or the loop throws ArrayIndexOutOfBoundsException.
        ViewGroup lists = ShadowDialog.getLatestDialog().findViewById(R.id.optionspicker);
        for (int level = 0; level < 3; level++) {
            ListView column = (ListView) lists.getChildAt(level);
            // performItemClick with a null view selects the entry at that index just as a tap
            // would. For example, indexes 1, 1, 2 give the region shown in the first test.
            column.performItemClick(null, at[level], 0);
        }
        clickDialog(R.id.btnSubmit);
    }

    @Test
    public void addEditAndDeleteAnAddress() throws Exception {
        State.User u = user();
        HMSetAddrActivity list = open(HMSetAddrActivity.class, intent(HMSetAddrActivity.class));
        // A user with no addresses gets the empty-state view.
        waitFor(() -> list.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
        assertTrue(screenTexts(list).contains("我的地址管理"));

        list.findViewById(R.id.ll_addBtn).performClick();
        AddAddressActivity add = open(AddAddressActivity.class, shadowOf(list).getNextStartedActivity());
        assertTrue(screenTexts(add).contains("添加新地址"));
        type(add, R.id.et_name, "李四");
        type(add, R.id.et_mobile, "13987654321");
        region(add, 1, 1, 2);
        assertEquals("广东省深圳市南山区", ((TextView) add.findViewById(R.id.tv_city)).getText().toString());
        type(add, R.id.et_addr, "新安街道1号");
        add.findViewById(R.id.btn_sub).performClick();
        waitFor(() -> "添加地址成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful add finishes the form with result code 1.
        assertEquals(1, shadowOf(add).getResultCode());
        PickUpRoutes.Consignee saved = st.pickUp.consignees(u.id).get(0);
        // The stored district code comes from the region picked, not from typed text. The new
        // address is stored as the default.
        assertEquals("440305", saved.districtCode);
        assertTrue(saved.defaults);

        // Feeding result 1 back makes the list reload. texts joins each view's text with a
        // trailing newline, giving the expected row text.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, 1, null);
        RecyclerView rv = rows(list, 1);
        assertEquals("李四\n13987654321\n收货地址：广东省 深圳市 南山区 新安街道1号\n默认地址\n编辑\n删除\n", texts(rv));

        rv.getChildAt(0).findViewById(R.id.tv_update).performClick();
        AddAddressActivity edit = open(AddAddressActivity.class, shadowOf(list).getNextStartedActivity());
        assertTrue(screenTexts(edit).contains("编辑地址"));
        assertEquals("广东省深圳市南山区", ((TextView) edit.findViewById(R.id.tv_city)).getText().toString());
        type(edit, R.id.et_addr, "宝安大道2号");
        // The picker's city at these indexes has no districts, so the region text ends at the
        // city.
        region(edit, 1, 2, 0); // a city without districts
        assertEquals("广东省东莞市", ((TextView) edit.findViewById(R.id.tv_city)).getText().toString());
        edit.findViewById(R.id.btn_sub).performClick();
        waitFor(() -> "修改地址成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("宝安大道2号", saved.addr);
        // saved is the same object the server state holds, so the edit shows on it directly:
        // district name and code are cleared to null.
        assertEquals(null, saved.districtName);
        assertEquals(null, saved.districtCode);
        // Editing replaced the address in place rather than adding a second one.
        assertEquals(1, st.pickUp.consignees(u.id).size());

        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, 1, null);
        // rows is called inside the wait so the list is laid out again until the edited street
        // appears.
        waitFor(() -> texts(rows(list, 1)).contains("宝安大道2号"));
        rv.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("是否确认当前操作？"));
        // Deleting needs the confirm dialog's OK. Afterwards the list shows its empty view and the
        // server holds no addresses.
        clickDialog(R.id.buttonOk);
        waitFor(() -> list.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
        assertTrue(st.pickUp.consignees(u.id).isEmpty());
    }

    @Test
    public void theFormChecksEachFieldInTurn() throws Exception {
        user();
        AddAddressActivity add = open(AddAddressActivity.class, intent(AddAddressActivity.class));
        // Each step is an input to apply and the toast expected on the next submit. An empty input
        // applies nothing, region runs the picker, and id=value types into the view found by
        // resource name. The checks fire in order: name, contact, then a seven-digit number
        // rejected as invalid, region, and detailed address.
        String[][] steps = {{"", "请输入收货人姓名"}, {"et_name=王五", "请输入收货人联系方式"},
                {"et_mobile=1234567", "请输入正确的手机号"}, {"et_mobile=13711112222", "请选择区域"},
                {"region", "请输入收货人详细地址"}};
        for (String[] step : steps) {
            if (step[0].equals("region")) {
                region(add, 3, 1, 0);
            } else if (!step[0].isEmpty()) {
                String[] kv = step[0].split("=");
                // getIdentifier turns a name such as et_name into its R.id value at runtime.
                type(add, add.getResources().getIdentifier(kv[0], "id", add.getPackageName()), kv[1]);
            }
            add.findViewById(R.id.btn_sub).performClick();
            assertEquals(step[1], ShadowToast.getTextOfLatestToast());
        }
        // The region indexes 3, 1, 0 produced the region text checked here.
        assertEquals("浙江省宁波市海曙区", ((TextView) add.findViewById(R.id.tv_city)).getText().toString());
        // No submit passed every check, so no result was ever set and the code stays 0.
        assertEquals(0, shadowOf(add).getResultCode());
    }

    @Test
    public void settingADefaultMovesItFirstAndClearsTheOldOne() throws Exception {
        // Two seeded addresses, with the first shown at the top of the list.
        State.User u = user("甲", "乙");
        HMSetAddrActivity list = open(HMSetAddrActivity.class, intent(HMSetAddrActivity.class));
        RecyclerView rv = rows(list, 2);
        assertTrue(texts(rv).startsWith("甲\n"));
        rv.getChildAt(0).performClick();
        // Without a title extra the list is not a picker: tapping a row keeps it open.
        assertTrue(!list.isFinishing());

        // Making the second row the default reloads the list with that address on top.
        rv.getChildAt(1).findViewById(R.id.tv_check).performClick();
        waitFor(() -> texts(rows(list, 2)).startsWith("乙\n"));
        List<PickUpRoutes.Consignee> all = st.pickUp.consignees(u.id);
        // The stored list keeps insertion order while the shown list puts the default first. The
        // old default is no longer flagged.
        assertTrue(!all.get(0).defaults && all.get(1).defaults);
        // The top row's check icon is drawn from R.mipmap.check.
        assertEquals(R.mipmap.check, shadowOf(((android.widget.ImageView) rv.getChildAt(0).findViewById(R.id.iv_check)).getDrawable()).getCreatedFromResId());

        Dialog before = ShadowDialog.getLatestDialog();
        rv.getChildAt(0).findViewById(R.id.iv_check).performClick();
        // Tapping the check on the row that is already the default opens no dialog.
        assertEquals(before, ShadowDialog.getLatestDialog());

        HMSetAddrActivity picker = open(HMSetAddrActivity.class, intent(HMSetAddrActivity.class).putExtra("title", "选择地址"));
        // With the title extra the list acts as a picker. Row 1 is now the first-seeded address,
        // since the new default sits on top, and the picker finishes with it as a serialized
        // Address under address with result 1.
        rows(picker, 2).getChildAt(1).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(1, shadowOf(picker).getResultCode());
        assertEquals("甲", ((Address) shadowOf(picker).getResultIntent().getSerializableExtra("address")).getName());
    }

    @Test
    public void loadMoreGoesPageByPageAndAsksAgainForAFailedPage() throws Exception {
        // 21 addresses with pages of 10 give pages of 10, 10 and 1.
        String[] names = new String[21];
        java.util.Arrays.fill(names, "丙");
        user(names);
        HMSetAddrActivity list = open(HMSetAddrActivity.class, intent(HMSetAddrActivity.class));
        SmartRefreshLayout rl = list.findViewById(R.id.rl);
        RecyclerView rv = list.findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 10);
        AtomicBoolean fail = new AtomicBoolean(true); // page 2 fails once
        // The list route is replaced only after page one has loaded, so only the first page-two
        // request fails, with StubServer.Fail code 0. Later requests return all the user's
        // addresses, default first, paged by StubServer.page.
        server.post("gateway/auth/api/consignee/list", r -> {
            if (fail.getAndSet(false)) throw new StubServer.Fail(0, "系统繁忙");
            List<PickUpRoutes.Consignee> all = new ArrayList<>(st.pickUp.consignees(r.user().id));
            all.sort((a, b) -> Boolean.compare(b.defaults, a.defaults));
            return StubServer.page(r, all);
        });
        // autoLoadmore returns true when it starts a load. This first load hits the failure.
        assertTrue(rl.autoLoadmore());
        waitFor(rl::autoLoadmore);
        // Retrying until a load starts and the count reaches 20 shows the failed page two was
        // asked for again rather than skipped.
        waitFor(() -> rv.getAdapter().getItemCount() == 20);
        waitFor(rl::autoLoadmore);
        // The third load brings the last single address, giving 21.
        waitFor(() -> rv.getAdapter().getItemCount() == 21);
    }
}
