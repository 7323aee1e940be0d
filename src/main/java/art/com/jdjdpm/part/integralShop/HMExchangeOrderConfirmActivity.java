/*
 * Shows a points-exchange order for the user to confirm and then submits it. initData starts two
 * separate requests: the address list, whose first entry becomes the default, and the order
 * details for the issuerId, num and id intent extras. Their presenter callbacks fill the views and
 * set selectedAddressId, which exchange() needs before it will submit. The address can be replaced
 * through HMSetAddrActivity using request code 1. After a successful exchange a dialog is shown,
 * and 3000 ms later the handler ends this screen with result code 2.
 */
package art.com.jdjdpm.part.integralShop;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.config.ArtConfig;
import art.com.jdjdpm.part.integralShop.iview.IExchangeConfirmView;
import art.com.jdjdpm.part.integralShop.iview.IExchangeView;
import art.com.jdjdpm.part.integralShop.model.ExchangeConfirmModel;
import art.com.jdjdpm.part.integralShop.model.ExchangeModel;
import art.com.jdjdpm.part.integralShop.model.IntegralExchangeOrderConfirm;
import art.com.jdjdpm.part.user.HMSetAddrActivity;
import art.com.jdjdpm.part.user.UserPresenter;
import art.com.jdjdpm.part.user.iview.IAddrListView;
import art.com.jdjdpm.part.user.model.AddrListModel;
import art.com.jdjdpm.part.user.model.Address;
import art.com.jdjdpm.utils.AppUtils;

import com.ken.androidkit.util.ui.ActivityUtil;
import com.squareup.picasso.Picasso;

import java.io.Serializable;

public class HMExchangeOrderConfirmActivity extends BaseActivity implements IExchangeConfirmView,
        IAddrListView,View.OnClickListener,IExchangeView{

    private TransactionPresenter presenter;
    private Long id;
    private int num;
    private Integer issuerId;

    /**
     *      积分
     */
    private TextView tvIntegral;

    /**
     *      收货地址
     */
    private TextView tvNameAdd;
    private TextView tvMobileAdd;
    private TextView tvAddress;

    /**
     *      商品信息
     */
    private ImageView ivArt;
    private TextView tvNameArt;
    private TextView tvAuthorArt;
    private TextView tvSizeArt;
    private TextView tvPriceArt;
    private TextView tvTotal;
    private TextView tvTotalAmount;
    private TextView tvAmount;
    private View addrNotice;

    /**
     * Null until an address arrives from the list or the picker, and reset to null when the picker
     * returns no data, which blocks exchange().
     */
    private Long selectedAddressId;  //  选中收货地址

    /**
     * Ignores the message contents: any message delivered here sets result 2 and closes the
     * screen, which HMIntegralArtDetailActivity treats as a signal to close itself too.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HMExchangeOrderConfirmActivity.this.setResult(2);
            finish();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange_order_confirm;
    }

    @Override
    public void initView() {
        tvIntegral = findViewById(R.id.tv_balance);
        //  收货地址
        tvNameAdd = findViewById(R.id.tv_name_add);
        tvMobileAdd = findViewById(R.id.tv_mobile_add);
        tvAddress = findViewById(R.id.tv_add_add);
        //  商品信息
        ivArt = findViewById(R.id.iv_img_art);
        tvNameArt = findViewById(R.id.tv_name_art);
        tvAuthorArt = findViewById(R.id.tv_author_art);
        tvSizeArt = findViewById(R.id.tv_size_art);
        tvPriceArt = findViewById(R.id.tv_price_art);
        tvTotal = findViewById(R.id.tv_total);
        tvTotalAmount = findViewById(R.id.tv_total_amount);
        tvAmount = findViewById(R.id.tv_sell_price);
        addrNotice = findViewById(R.id.tv_notice_addr);
    }

    @Override
    public void initData() {
        // The address and order requests run independently, so either callback may arrive first.
        setTitleBarIsVISIBLE(true);
        setTitle("确认订单");
        UserPresenter userPresenter = new UserPresenter(this);
        userPresenter.registAddrListView(this);
        userPresenter.getAddrList(1,false);

        //  订单确认信息
        presenter = new TransactionPresenter(this);
        Intent intent = getIntent();
        // Each missing extra falls back to -1, and that value is still passed to exchangeConfirm.
        issuerId = intent.getIntExtra("issuerId",-1);
        num = intent.getIntExtra("num",-1);
        id = intent.getLongExtra("id", -1);
        presenter.registExchangeConfirmView(this);
        presenter.exchangeConfirm(issuerId,num,id);
    }

    @Override
    public void initEvent() {
        // Uses the presenter created in initData, so initData must run before this method.
        presenter.registExchangeView(this);
        findViewById(R.id.v1).setOnClickListener(this);
        findViewById(R.id.tv_buy).setOnClickListener(this);
    }

    @Override
    public void onExchangeConfirm(ExchangeConfirmModel r) {
        if (r.result == 1) {
            setData(r.data);
        } else
            ActivityUtil.toast(this, r.message);
    }

    private void setData(IntegralExchangeOrderConfirm r) {
        // The server gives a relative image path that is appended to ArtConfig.IMAGE_PATH.
        Picasso.with(this).load(ArtConfig.IMAGE_PATH + r.getImage()).into(ivArt);
        tvNameArt.setText(r.getName());
        tvAuthorArt.setText("作者 " + (r.getAuthor() == null ? "" : r.getAuthor()));
        tvSizeArt.setText("尺寸 " + (r.getSize() == null ? "" : r.getSize()));
        tvPriceArt.setText(r.getIntegral().intValue() + "积分");
        // Formatted once and reused by the summary line, the total view and the bold pay label.
        String amount = AppUtils.doubleToString(r.getTotalIntegral());
        tvTotal.setText(String.format("共计%s件作品 合计%s",r.getCount(),amount) + "积分");
        // The balance shown is free points plus locked points, e.g. 500 plus 200 is formatted as
        // 700.
        tvIntegral.setText(AppUtils.doubleToString(r.getUserIntegral().doubleValue() + r.getLockPosition().doubleValue()));
        tvTotalAmount.setText(amount);
        tvAmount.setText(Html.fromHtml(String.format("支付积分<b>%s</b>",amount)));
    }

    @Override
    public void onGetAddrList(AddrListModel r) {
        // Only the first address in the list is used as the default. A failed or empty list leaves
        // the address views and selectedAddressId unchanged.
        if (r.result == 1 && r.list != null && r.list.size() > 0)
            setDefaultAddress(r.list.get(0));
    }

    private void setDefaultAddress(Address address) {
        if (address != null) {
            selectedAddressId = address.getId();
            tvNameAdd.setText(address.getName());
            tvMobileAdd.setText(address.getTel());
            // The district gets its own leading space, so province A, city B, district C and
            // street D show as "A B C D".
            tvAddress.setText(String.format("%s %s%s %s", address.getProvinceName(),
                    address.getCityName(), " " + address.getDistrictName(), address.getAddr()));
            addrNotice.setVisibility(View.GONE);
        } else {
            selectedAddressId = null;
            tvNameAdd.setText("");
            tvMobileAdd.setText("");
            tvAddress.setText("");
            // Shows the prompt to add an address whenever no address is selected.
            addrNotice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.v1 :      //  选择地址
                Intent intent = new Intent(this,HMSetAddrActivity.class);
                intent.putExtra("title","选择地址");
                startActivityForResult(intent,1);
                break;
            case R.id.tv_buy:   //  购买
                exchange();
                break;
        }
    }

    private void exchange(){
        if (selectedAddressId == null) {
            ActivityUtil.toast(this, "请选择收货地址");
            return;
        }
        presenter.exchange(id,issuerId,num,selectedAddressId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only handles result code 1 from the address picker. A cancel or any other code keeps the
        // current address.
        if (requestCode == 1 && resultCode == 1) {
            if (data == null) {
                // A result with no Intent clears the selection, so the user must pick an address
                // again before buying.
                setDefaultAddress(null);
                return;
            }
            Serializable addr = data.getSerializableExtra("address");
            // If the Intent has no "address" extra, the current address stays as it is.
            if (addr != null) {
                setDefaultAddress((Address)addr);
            }
        }
    }

    @Override
    public void onExchangeResult(ExchangeModel r) {
        if (r.result == 1) {
            AppUtils.getAlertDialog(this, "您已成功兑换！3秒钟后将返回到兑换商城！", "确定",
                    null,true,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Closing the dialog does not cancel the delayed message, so the
                            // screen still closes after 3 seconds.
                            dialog.dismiss();
                        }
                    },null).show();
            handler.sendEmptyMessageDelayed(1,3000);
        } else {
            ActivityUtil.toast(this, r.message);
        }
    }
}
