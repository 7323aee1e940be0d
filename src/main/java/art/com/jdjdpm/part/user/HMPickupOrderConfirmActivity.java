/*
 * Confirms a pickup request for a resale order. initData makes two independent presenter requests:
 * the first page of addresses, whose first entry becomes the preselected delivery address, and the
 * order preview for the serialNum from the Intent. The address area opens HMSetAddrActivity in
 * choose mode, and onActivityResult applies or clears the selection it returns. The buy button
 * needs a selected address id before it calls doPickUp. A successful notify-transfer result shows
 * a dialog whose button returns result 1 with serialNum and closes this screen.
 */
package art.com.jdjdpm.part.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.config.ArtConfig;
import art.com.jdjdpm.part.user.iview.IAddrListView;
import art.com.jdjdpm.part.user.iview.INotifyTransferView;
import art.com.jdjdpm.part.user.iview.IPreResellView;
import art.com.jdjdpm.part.user.model.AddrListModel;
import art.com.jdjdpm.part.user.model.Address;
import art.com.jdjdpm.part.user.model.OrderTransferModel;
import art.com.jdjdpm.part.user.model.PreResellBean;
import art.com.jdjdpm.part.user.model.PreResellModel;
import art.com.jdjdpm.utils.AppUtils;

import com.ken.androidkit.util.ui.ActivityUtil;
import com.squareup.picasso.Picasso;

import java.io.Serializable;

public class HMPickupOrderConfirmActivity extends BaseActivity implements IAddrListView,
        View.OnClickListener, IPreResellView, INotifyTransferView {

    private TextView tvNameAdd;
    private TextView tvMobileAdd;
    private TextView tvAddress;
    private ImageView ivArt;
    private TextView tvNameArt;
    private TextView tvPriceArt;
    private TextView tvTotal;
    private UserPresenter userPresenter;
    /**
     * Null means no address is chosen; pick_up refuses to submit while it is null, and
     * setDefaultAddress(null) sets it back to null.
     */
    private Long selectedAddressId;
    private View addrNotice;
    /**
     * Read once from the Intent and reused for the preview request, the pickup request, the order
     * label and the result Intent.
     */
    private String serialNum;
    private TextView tvOrderId;

    @Override
    public void initView() {
        tvNameAdd = findViewById(R.id.tv_name_add);
        tvMobileAdd = findViewById(R.id.tv_mobile_add);
        tvAddress = findViewById(R.id.tv_add_add);
        ivArt = findViewById(R.id.iv_img_art);
        tvNameArt = findViewById(R.id.tv_name_art);
        tvPriceArt = findViewById(R.id.tv_price_art);
        tvTotal = findViewById(R.id.tv_total);
        addrNotice = findViewById(R.id.tv_notice_addr);
        tvOrderId = findViewById(R.id.tv_order_id);
    }

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setTitle("确认订单");
        //获取收货地址
        userPresenter = new UserPresenter(this);
        userPresenter.registAddrListView(this);
        // Only page 1 is requested, because the screen needs just the first entry as the initial
        // choice.
        userPresenter.getAddrList(1, false);

        //获取订单数据
        Intent intent = getIntent();
        serialNum = intent.getStringExtra("serialNum");
        userPresenter.registPreResellView(this);
        userPresenter.registNotifyTransferView(this);
        // Runs in parallel with the address request; the two callbacks can arrive in any order
        // because each fills a separate part of the screen.
        userPresenter.preResell(serialNum);
    }

    @Override
    public void initEvent() {
        findViewById(R.id.v1).setOnClickListener(this);
        findViewById(R.id.tv_buy).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pickup_order_confirm;
    }

    @Override
    public void onGetAddrList(AddrListModel addrListModel) {
        if (addrListModel.result == 1) {//操作成功
            // An empty or null list leaves selectedAddressId null and the notice in whatever state
            // the layout gave it.
            if (addrListModel.list != null && addrListModel.list.size() > 0) {
                setDefaultAddress(addrListModel.list.get(0));
            }
        }
    }

    private void setDefaultAddress(Address defAddr) {
        if (defAddr != null) {
            selectedAddressId = defAddr.getId();
            tvNameAdd.setText(defAddr.getName());
            tvMobileAdd.setText(defAddr.getTel());
            // The district is passed as " " + name into a "%s %s%s %s" pattern, so the output
            // reads "Province City District Addr" with single spaces, for example "P C D 12 Road".
            tvAddress.setText(String.format("%s %s%s %s",
                    defAddr.getProvinceName(), defAddr.getCityName(),
                    " " + defAddr.getDistrictName(), defAddr.getAddr()));
            addrNotice.setVisibility(View.GONE);
        } else {
            // Clearing the id here is what makes pick_up show the select-address toast on the next
            // buy tap.
            selectedAddressId = null;
            tvNameAdd.setText("");
            tvMobileAdd.setText("");
            tvAddress.setText("");
            addrNotice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.v1:
                Intent intent = new Intent(this, HMSetAddrActivity.class);
                intent.putExtra("title", "选择地址");
                // Request code 1 matches the check in onActivityResult, and HMSetAddrActivity
                // treats the non-empty "title" extra as choose mode.
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_buy:
                pick_up();
                break;
        }
    }

    private void pick_up() {
        if (selectedAddressId == null) {
            ActivityUtil.toast(this, "请选择收货地址");
            return;
        }
        // The request carries both the order serial number and the chosen address id.
        userPresenter.doPickUp(serialNum, selectedAddressId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // HMSetAddrActivity returns result 1 with an "address" extra when an item is tapped. It
        // returns result 1 with null data when it closes in choose mode with an empty list, and
        // that case clears the selection here.
        if (requestCode == 1 && resultCode == 1) {
            if (data == null) {
                setDefaultAddress(null);
            } else {
                Serializable ad = data.getSerializableExtra("address");
                // A non-null Intent without an "address" extra keeps the current selection.
                if (ad != null) setDefaultAddress((Address) ad);
            }
        }
    }

    @Override
    public void onPreResellResult(PreResellModel preResellModel, String serialNum) {
        if (preResellModel.result == 1) {
            setData(preResellModel.data);
        }
    }

    private void setData(PreResellBean data) {
        Picasso.with(this).load(ArtConfig.IMAGE_PATH + data.getImage()).into(ivArt);
        tvNameArt.setText(data.getName());
        // The buy price is formatted once and used for both the unit-price and total labels; for
        // example 99.00 becomes "99".
        String price = data.getBuyPrice().stripTrailingZeros().toPlainString();
        tvPriceArt.setText("买入价：￥" + price);
        // The total shows the item count next to the buy price itself; the price is not multiplied
        // by the count.
        tvTotal.setText(String.format("共计%s件作品 合计￥%s", data.getNum(), price));
        tvOrderId.setText("订单号：" + serialNum);
    }

    @Override
    public void onNotifyTransferResult(OrderTransferModel model, int type) {
        if (model.result == 1) {
            // The dialog's only button sets result 1 with serialNum and finishes, so the caller
            // learns which order was submitted only after the user acknowledges it.
            AppUtils.getAlertDialog(this, "您的提货申请已提交，商家会在1-3个工作日内给您发货，请注意接收",
                    "确定", null, false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent data = new Intent();
                            data.putExtra("serialNum",serialNum);
                            setResult(1,data);
                            finish();
                        }
                    }, null).show();
        } else ActivityUtil.toast(this, model.message);
    }
}
