/*
 * Order confirmation screen. initData reads the art id and quantity from the intent and, when both
 * are present, asks the presenter for pre-buy data. onPreBuyResult then fills the screen. Type 1
 * orders show the balance and a coupon picker; other types show the seller's contact details
 * instead. Tapping the buy view checks the coupon choice for type 1 and sends id, num and couponId
 * through the presenter. onBuyArtResult shows a success dialog for type 1, or opens the commission
 * payment screen with the returned serial number. Every successful path sets result 2 and closes
 * the screen.
 */
package art.com.jdjdpm.part.art;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.config.ArtConfig;
import art.com.jdjdpm.part.art.iview.IArtBuyView;
import art.com.jdjdpm.part.art.iview.IPreBuyView;
import art.com.jdjdpm.part.art.model.ArtBuyModel;
import art.com.jdjdpm.part.art.model.PreBuyData;
import art.com.jdjdpm.part.art.model.PreBuyModel;
import art.com.jdjdpm.part.art.model.VouchersCoupons;
import art.com.jdjdpm.part.user.HMMyPMOrderListActivity;
import art.com.jdjdpm.part.user.HMOrderPayCommissionActivity;
import art.com.jdjdpm.part.user.UserPresenter;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.utils.CustomAlertDialog;
import art.com.jdjdpm.utils.bank.WheelLayoutListener;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.ken.androidkit.util.ui.ActivityUtil;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HMOrderConfirmActivity extends BaseActivity implements IPreBuyView, View.OnClickListener, IArtBuyView {
    private ArtPresenter artPresenter;
    private ImageView ivArt;
    private TextView tvNameArt, tvAuthorArt, tvSizeArt, tvBalance, tvTotalAmount, tvAmount;
    private ConstraintLayout cl1, cl2;
    private TextView tvSellWeName, tvSellName, tvSellPhone, tvBuy, tvCoupon;
    private OptionsPickerView couponsList;
    /**
     * Filled only when the pre-buy data has at least one coupon; the picker indexes into it.
     */
    private List<VouchersCoupons> couponsListData;
    /**
     * Stays null until a coupon is picked. Type 1 purchases are refused while it is null.
     */
    private BigDecimal selectedCouponPrice;
    /**
     * id defaults to -1 when the intent lacks the extra. selectedCouponId stays null until a
     * coupon is picked.
     */
    private Long selectedCouponId, id;
    private int type, num;
    /**
     * The amount due from the pre-buy data. The picker and buy() both convert it to BigDecimal
     * through its decimal text.
     */
    private Double mustPay;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    @Override
    public void initView() {
        ivArt = findViewById(R.id.iv_img_art);
        tvNameArt = findViewById(R.id.tv_name_art);
        tvAuthorArt = findViewById(R.id.tv_author_art);
        tvSizeArt = findViewById(R.id.tv_size_art);
        tvBalance = findViewById(R.id.tv_balance);
        tvTotalAmount = findViewById(R.id.tv_total_amount);
        tvAmount = findViewById(R.id.tv_sell_price);

        cl1 = findViewById(R.id.cl_buy1);
        cl2 = findViewById(R.id.cl_buy2);
        tvSellWeName = findViewById(R.id.tv_sell_wename);
        tvSellName = findViewById(R.id.tv_sell_name);
        tvSellPhone = findViewById(R.id.tv_sell_phone);
        tvCoupon = findViewById(R.id.tv_coupon);
        tvBuy = findViewById(R.id.tv_buy);
    }

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setTitle("确认订单");
        new UserPresenter(this);
        artPresenter = new ArtPresenter(this);

        Intent i = getIntent();
        id = i.getLongExtra("id", -1l);
        num = i.getIntExtra("num", -1);
        // Both extras must be present. Otherwise no pre-buy request is made and the fields keep
        // their layout defaults.
        if (id != -1 && num != -1) {
            artPresenter.registPreBuyView(this);
            artPresenter.preBuy(id, num);
        }

    }

    @Override
    public void initEvent() {
        tvBuy.setOnClickListener(this);
        artPresenter.registArtBuyView(this);
    }

    @Override
    public void onPreBuyResult(PreBuyModel data) {
        if (data.result == 1) {
            setPreBuyData(data.data);
        } else {
            ActivityUtil.toast(this, data.message);
        }
    }

    private void setPreBuyData(PreBuyData data) {
        Picasso.with(this).load(ArtConfig.IMAGE_PATH + data.getImage()).into(ivArt);
        tvNameArt.setText(data.getName());
        tvAuthorArt.setText("作者 " + data.getAuthor());
        tvSizeArt.setText("尺寸 " + data.getSize());
        // The assignment inside the call stores mustPay for later coupon arithmetic while
        // formatting the same value for display.
        String total = AppUtils.doubleToString(mustPay = data.getMustPay());
        tvTotalAmount.setText("￥" + total);
        setNeedPay(total);

        // type selects the layout: 1 shows cl1 with balance and coupons, and any other value shows
        // cl2 with seller details.
        type = data.getType();
        if (type == 1) {
            tvBalance.setText("" + data.getBalance());
            // The coupon click listener is attached only here. So the picker, and any use of
            // couponsListData, is reachable only for type 1 orders that have coupons.
            if (data.getCouponList() != null && data.getCouponList().size() > 0) {
                tvCoupon.setText("请选择优惠卷");
                tvCoupon.setOnClickListener(this);
                couponsListData = data.getCouponList();
            } else {
                tvCoupon.setText("无可用优惠券");
            }
            cl1.setVisibility(View.VISIBLE);
            cl2.setVisibility(View.GONE);

        } else {
            // For non-type-1 orders the seller object must be non-null.
            tvSellWeName.setText(data.getSeller().getNameWechat());
            tvSellName.setText(data.getSeller().getUserName());
            tvSellPhone.setText(data.getSeller().getMobile());
            cl1.setVisibility(View.GONE);
            cl2.setVisibility(View.VISIBLE);
            tvBuy.setText("提交订单");
        }
        // Runs for every type and replaces the text set above, so the balance always shows as ￥
        // plus the formatted amount. getBalance must be non-null here.
        tvBalance.setText("￥" + AppUtils.doubleToString(data.getBalance().doubleValue()));
    }

    private void setNeedPay(String payAmount) {
        // Html.fromHtml renders the amount in bold after the label.
        tvAmount.setText(Html.fromHtml(String.format("支付金额：<b>%s</b>", payAmount)));
    }

    @Override
    public void onClick(View v) {
        // Only the coupon and buy views use this listener; other ids are ignored.
        switch (v.getId()) {
            case R.id.tv_coupon:
                showCouponPicker();
                break;
            case R.id.tv_buy:
                buy();
                break;
        }
    }

    private void showCouponPicker() {
        couponsList = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the index of the chosen entry in couponsListData.
                VouchersCoupons coupon = couponsListData.get(options1);
                BigDecimal couponPrice = coupon.getPrice();
                tvCoupon.setText("优惠金额：" + couponPrice);

                selectedCouponId = coupon.getId();
                selectedCouponPrice = couponPrice;

                //计算实际支付额
                BigDecimal mustPayB = new BigDecimal(String.valueOf(mustPay)).subtract(couponPrice);
                // The shown amount never goes below zero. With mustPay 100.5 and a 30 coupon it
                // shows 70.5; with a 120 coupon it shows 0.
                if (mustPayB.compareTo(BigDecimal.ZERO) < 0) {
                    mustPayB = BigDecimal.ZERO;
                }
                // stripTrailingZeros turns 70.50 into 70.5. toPlainString keeps a stripped 100,
                // stored as 1E+2, printing as 100.
                setNeedPay(mustPayB.stripTrailingZeros().toPlainString());
            }
        })
                .setContentTextSize(18)
                .setLayoutRes(R.layout.pickerview_options, new WheelLayoutListener() {

                    @Override
                    public OptionsPickerView getOptionsPickerView() {
                        // Returns whatever couponsList holds when the layout asks. Each call to
                        // showCouponPicker builds a new picker and replaces the field.
                        return couponsList;
                    }
                })
                .build();
        couponsList.setPicker(couponsListData);
        couponsList.show();
    }

    private void buy() {
        if (type == 1) {
            // Type 1 orders cannot be placed without a coupon choice.
            if (selectedCouponPrice == null) {
                ActivityUtil.toast(this, "请选择优惠券");
                return;
            }
            // Built from the double's decimal text, as the picker does, so an equal coupon passes. A
            // coupon larger than the amount due is refused here, even though the picker shows
            // that case as 0.
            BigDecimal mastPay = new BigDecimal(String.valueOf(mustPay));
            if (selectedCouponPrice.compareTo(mastPay) > 0) {
                ActivityUtil.toast(this, "已超出限价，请选择低价商品");
                return;
            }
        }

        // The key names are what the presenter's buy call forwards to the controller.
        Map map = new HashMap<>();
        map.put("id", id);
        map.put("num", num);
        // Null unless a coupon was picked, which only type 1 orders can do.
        map.put("couponId", selectedCouponId);
        artPresenter.buy(map);
    }

    @Override
    public void onBuyArtResult(ArtBuyModel data) {
        // A result of 1 means the purchase succeeded; any other value shows the server message.
        if (data.result == 1) {
            if (type == 1) {
                CustomAlertDialog tipDialog = AppUtils.getAlertDialog(this,
                        "支付成功", "查看订单", "返回首页",
                        false, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                startActivity(new Intent(HMOrderConfirmActivity.this, HMMyPMOrderListActivity.class));
                                // Result code 2 tells the calling screen the order went through,
                                // whichever dialog button is pressed.
                                setResult(2);
                                finish();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                setResult(2);
                                finish();
                            }
                        });
                tipDialog.setMsgGravity(Gravity.CENTER);
                tipDialog.show();
            } else {
                Intent i = new Intent(this, HMOrderPayCommissionActivity.class);
                // The serial number is read from the response map and cast to String for the
                // commission payment screen.
                i.putExtra("serialNum", (String) data.data.get("serialNum"));
                startActivity(i);
                setResult(2);
                finish();
            }
        } else {
            ActivityUtil.toast(this, data.message);
        }
    }
}
