/*
 * Shows one order's delivery address, item and order data, loaded by the "id" extra, and lets the
 * buyer confirm receipt. setData fills the views and shows the receipt and logistics buttons
 * according to the delivery state. Confirming receipt goes through a dialog to the presenter, and
 * a successful reply makes finish return result code 3 to the caller.
 */
package art.com.jdjdpm.part.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.config.ArtConfig;
import art.com.jdjdpm.part.user.iview.IOrderDetailView;
import art.com.jdjdpm.part.user.iview.IOrderReceiveView;
import art.com.jdjdpm.part.user.model.OrderDetailModel;
import art.com.jdjdpm.part.user.model.OrderFormDetail;
import art.com.jdjdpm.part.user.model.OrderReceiveModel;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.utils.CustomAlertDialog;

import com.ken.androidkit.util.ui.ActivityUtil;
import com.squareup.picasso.Picasso;

public class HMOrderDetailActivity extends BaseActivity implements IOrderDetailView, View.OnClickListener, IOrderReceiveView {
    private TextView tvNameAdd;
    private TextView tvMobileAdd;
    private TextView tvAddAdd;
    private TextView tvNameArt;
    private TextView tvPrice;
    private ImageView ivImgArt;
    /**
     * Set once receipt is confirmed; finish reads it to report result code 3.
     */
    private boolean deliver = false;
    private TextView tvOrderDate;
    private TextView tvSerialNum;
    private UserPresenter userPresenter;
    /**
     * -1 when the intent carries no "id". In that case no detail is requested and the views stay
     * unfilled.
     */
    private Long orderId;

    @Override
    public void initView() {
        tvNameAdd = findViewById(R.id.tv_name_add);
        tvMobileAdd = findViewById(R.id.tv_mobile_add);
        tvAddAdd = findViewById(R.id.tv_add_add);
        tvNameArt = findViewById(R.id.tv_name_art);
        tvPrice = findViewById(R.id.tv_price_art);
        ivImgArt = findViewById(R.id.iv_img_art);
        tvOrderDate = findViewById(R.id.tv_time);
        tvSerialNum = findViewById(R.id.tv_id);
    }

    @Override
    public void initData() {

        setTitleBarIsVISIBLE(true);
        setTitle("订单详情");

        userPresenter = new UserPresenter(this);

        orderId = getIntent().getLongExtra("id", -1);

        // The detail request and view registration happen only with an id present; the receive
        // view is registered in initEvent regardless.
        if (orderId != -1) {
            userPresenter.getOrderDetail(orderId);
            userPresenter.registOrderDetailView(this);
        }

    }

    @Override
    public void initEvent() {
        userPresenter.registOrderReceiveView(this);

        AppUtils.onEvent("OrderDetail");
    }

    @Override
    public void onGetOrderDetailResult(OrderDetailModel model) {
        if (model.result == 1) {
            setData(model);
        }
    }

    private void setData(OrderDetailModel model) {

        OrderFormDetail data = model.data;
        //收货人地址
        tvAddAdd.setText(data.getAddress());
        //收货人姓名
        tvNameAdd.setText(data.getContacts());
        //收货人手机
        tvMobileAdd.setText(data.getPhone());
        tvNameArt.setText(data.getName());
        tvOrderDate.setText(data.getCreateDate());
        tvSerialNum.setText(data.getSerialNum());


        // The server's image path is appended to ArtConfig.IMAGE_PATH, and Picasso loads the image
        // into the view asynchronously.
        Picasso.with(this).load(ArtConfig.IMAGE_PATH + data.getImage()).into(ivImgArt);

        // Delivery state 2 shows the button row and wires both the confirm-receipt and logistics
        // actions. State 3 wires only logistics, and other values leave the row as the layout
        // defines it.
        switch (data.getIsDeliver()) {
            case 2:
                findViewById(R.id.ll_btns).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_make_sure).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_make_sure).setOnClickListener(this);
                findViewById(R.id.tv_check_logistics).setOnClickListener(this);
                break;
            case 3:
                findViewById(R.id.ll_btns).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_check_logistics).setOnClickListener(this);
                break;

            default:
                break;
        }

    }


    /**
     * Sets the text of the view with this id, which must be a TextView in this layout.
     */
    public void setText(int id, String str) {
        TextView tv = findViewById(id);
        tv.setText(str);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check_logistics:

                // The logistics screen gets the same order id under the same "id" key.
                Intent intent = new Intent(HMOrderDetailActivity.this, CheckLogisticsActivity.class);
                intent.putExtra("id", orderId);
                startActivity(intent);
                break;
            case R.id.tv_make_sure:


                // Receipt is sent only after the user confirms, with 0 as the position argument;
                // the reply comes back through onReceiveResult.
                CustomAlertDialog alertDialog = AppUtils.getAlertDialog(HMOrderDetailActivity.this, "请确认是否收到货物", "确认", "取消", false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        userPresenter.receive(orderId, 0);
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.setMsgGravity(Gravity.CENTER);
                alertDialog.show();

            default:
                break;
        }
    }

    @Override
    public void onReceiveResult(OrderReceiveModel model, int position) {
        if (model.result == 1) {
            ActivityUtil.toast(this, "确认收货成功");

            // Hiding the confirm button keeps the user from sending receipt again from this
            // screen.
            findViewById(R.id.tv_make_sure).setVisibility(View.GONE);
            deliver = true;
        } else {

            ActivityUtil.toast(this, model.message);
        }
    }

    @Override
    public void finish() {
        if (deliver) {
            // Result code 3 with the starting intent tells the caller that receipt was confirmed.
            // If receipt was not confirmed, no result is set here.
            setResult(3, getIntent());
        }
        super.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail_order;
    }
}
