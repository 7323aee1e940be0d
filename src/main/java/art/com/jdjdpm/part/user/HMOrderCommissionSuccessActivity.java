/*
 * Shows the details of one paid order, found by the "serialNum" extra, as a list of labelled rows.
 * initData sets the title from the "status" extra and asks the presenter for the paid detail.
 * onGetPayedDetailResult turns the reply into section titles, label/value rows and label/image
 * rows and hands them to the OrderMessageView.
 */
package art.com.jdjdpm.part.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.part.user.iview.IPayedDetailView;
import art.com.jdjdpm.part.user.model.PayedDetail;
import art.com.jdjdpm.part.user.model.PayedDetailModel;
import art.com.jdjdpm.view.OrderMessageView;

import com.ken.androidkit.util.ui.ActivityUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class HMOrderCommissionSuccessActivity extends BaseActivity implements IPayedDetailView, View.OnClickListener {
    private UserPresenter presenter;
    private String serialNum;
    private OrderMessageView omv;

    @Override
    public void initView() {
        omv = findViewById(R.id.omv);
    }

    @Override
    public void initData() {


        setTitleBarIsVISIBLE(true);


        Intent intent = getIntent();


        serialNum = intent.getStringExtra("serialNum");

        // Status 0, 1 and 2 pick specific titles; a missing extra (-1) or any other value gives
        // the generic detail title.
        int status = intent.getIntExtra("status", -1);

        String title = status == 0 ? "订单待付款" :
                status == 1 ? "订单待放货" :
                        status == 2 ? "交易成功" : "订单详情";

        setTitle(title);


        presenter = new UserPresenter(this);


        // The reply arrives in onGetPayedDetailResult; a result other than 1 is shown as a toast
        // of the server message.
        presenter.getPayedDetail(serialNum);

        presenter.registPayedDetailView(this);

    }


    @Override
    public void initEvent() {

        findViewById(R.id.btn_back).setOnClickListener(this);

    }

    @Override
    public void onGetPayedDetailResult(PayedDetailModel model) {
        if (model.result == 1) {

            PayedDetail data = model.data;

            ArrayList list = new ArrayList<>();

            OrderMessageView.addTitleLabel(list, "订单信息");

            OrderMessageView.addMess(list, "商品订单编号", serialNum);


            OrderMessageView.addMess(list, "商品全称", data.getName());
            OrderMessageView.addMess(list, "库号", data.getLibraryNumber());
            // stripTrailingZeros followed by toPlainString drops trailing zeros without exponent
            // form: 12.50 becomes "12.5", and 100.00 becomes "100" rather than "1E+2".
            OrderMessageView.addMess(list, "订单金额（￥）", data.getTotalAmount().stripTrailingZeros().toPlainString());
            OrderMessageView.addMess(list, "单价（￥）", data.getPrice().stripTrailingZeros().toPlainString());
            OrderMessageView.addMess(list, "数量", data.getNum() + "");


            OrderMessageView.addMess(list, "下单时间", data.getCreateOrderTime());

            OrderMessageView.addMess(list, "确认支付时间", data.getPayTime());

            OrderMessageView.addMess(list, "确认收款时间", data.getSuccTime());


            OrderMessageView.addTitleLabel(list, "买家信息");

            OrderMessageView.addMess(list, "买家昵称", data.getBuyerNickName());

            OrderMessageView.addMess(list, "买家实名姓名", data.getBuyerRealName());

            OrderMessageView.addMess(list, "买家预留手机", data.getBuyerMobile());


            // The seller and payment rows are left out when the topic type is 1.
            if (data.getTopicType() != 1) {

                OrderMessageView.addTitleLabel(list, "卖家信息");

                OrderMessageView.addMess(list, "收款人昵称", data.getSellerNickName());

                OrderMessageView.addMess(list, "收款人实名姓名", data.getSellerRealName());

                OrderMessageView.addMess(list, "收款人联系方式", data.getSellerMobile());

                OrderMessageView.addMess(list, "确认支付金额", data.getReceivePayAmount().stripTrailingZeros().toPlainString());

                OrderMessageView.addMess(list, "收款方式", data.getReceivePayType());

                HashMap<String, String> receivePayInfo = data.getReceivePayInfo();

                // The "code" entry of the payment info is shown as text when the payment type is
                // "银联", and as an image from that value otherwise. No account row is added when
                // the map is null or empty.
                if (receivePayInfo != null && receivePayInfo.size() > 0) {
                    String url = receivePayInfo.get("code");

                    String receivePayType = data.getReceivePayType();

                    if (TextUtils.equals(receivePayType, "银联")) {


                        OrderMessageView.addMess(list, "收款账号", url);
                    } else {
                        OrderMessageView.addImg(list, "收款账号", url);

                    }


                }
            }


            omv.setData(list);

        } else {
            ActivityUtil.toast(this, model.message);
        }
    }

    /**
     * Any registered click closes the screen; only the back button is registered.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_commission_success;
    }
}
