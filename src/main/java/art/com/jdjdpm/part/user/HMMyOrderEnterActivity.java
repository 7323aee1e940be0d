/*
 * Works as a hub for the user's orders. Four tiles open HMOrderListActivity with a type from 0 to
 * 3, and the right title button goes to the main screen. The order counts are requested on start
 * and shown as p1 and p2 badges. They are requested again whenever a list returns result code 2.
 * When the list opened with request code 1 returns result code 3, this screen closes too.
 */
package art.com.jdjdpm.part.user;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.part.user.iview.IMyOrderCountView;
import art.com.jdjdpm.part.user.model.MyOrderCountModel;
import art.com.jdjdpm.utils.AppUtils;

import com.google.gson.JsonObject;
import com.ken.androidkit.util.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HMMyOrderEnterActivity extends BaseActivity implements View.OnClickListener, IMyOrderCountView {
    private View p1;
    private View p2;
    private View p3;
    private UserPresenter userPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_myorder_enter;
    }

    @Override
    public void initView() {
        p1 = findViewById(R.id.p1);
        p2 = findViewById(R.id.p2);
        p3 = findViewById(R.id.p3);
    }

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setTitle("我的订单");
        setRightButtonIsVisible(true);
        setRightButtonRes(R.mipmap.icon_home);
        setBtRightClickListener(this);
        ImageView bt = getBtRight();
        // The right button's height is set to 20dp. Its width keeps the layout value.
        ViewGroup.LayoutParams layoutParams = bt.getLayoutParams();
        layoutParams.height = ViewUtil.dip2px(this, 20.0F);
        bt.setLayoutParams(layoutParams);
        userPresenter = new UserPresenter(this);
        userPresenter.registMyOrderCountView(this);
        // The result arrives in onGetOrderCount, which sets the badge visibility.
        userPresenter.getMyOrderCount();
    }

    @Override
    public void initEvent() {

        findViewById(R.id.v1).setOnClickListener(this);
        findViewById(R.id.v2).setOnClickListener(this);
        findViewById(R.id.v3).setOnClickListener(this);
        findViewById(R.id.v4).setOnClickListener(this);
        AppUtils.onEvent("MyOrder");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                AppUtils.toMainActivity(this, 0);
                break;
            case R.id.v1:
                openListActivty(0);
                break;
            case R.id.v2:

                openListActivty(1);

                break;
            case R.id.v3:

                openListActivty(2);

                break;
            case R.id.v4:

                openListActivty(3);
                break;

        }
    }

    /**
     * The type picks the list shown. Request code 1 is the one onActivityResult checks before
     * closing on result code 3.
     */
    private void openListActivty(int type) {
        Intent intent = new Intent(this, HMOrderListActivity.class);
        intent.putExtra("type", type);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onGetOrderCount(MyOrderCountModel model) {
        if (model.result == 1) {
            JsonObject data = model.data;
            try {
                JSONObject json = new JSONObject(data.toString());
                // optInt returns 0 for a missing key, which hides the badge. INVISIBLE keeps the
                // badge's space in the layout.
                int pdn = json.optInt("pendingDelivery");
                int ucn = json.optInt("uncollectedGoods");
                p1.setVisibility(pdn > 0 ? View.VISIBLE : View.INVISIBLE);
                p2.setVisibility(ucn > 0 ? View.VISIBLE : View.INVISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The refresh on result code 2 does not check the request code.
        if (requestCode == 1 && resultCode == 3) {
            finish();
        } else if (resultCode == 2) {
            userPresenter.getMyOrderCount();
        }
    }


}
