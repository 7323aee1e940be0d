/*
 * Shows the seller-side confirmation screen for a resale order that the buyer has paid, and lets
 * the seller confirm that the payment arrived. initData reads serialNum from the launching Intent
 * and asks UserPresenter for the payment detail. onGetPayedDetailResult fills the message view and
 * caches the amount, receive method and buyer phone number. The commit button opens a confirmation
 * dialog that reads those cached fields, and the dialog's confirm button sends presenter.transfer.
 * A successful transfer result marks the last progress step done, disables the commit button and
 * sets result code 2 for the caller.
 */
package art.com.jdjdpm.part.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.part.art.model.OrderProgress;
import art.com.jdjdpm.part.user.iview.INotifyTransferView;
import art.com.jdjdpm.part.user.iview.IPayedDetailView;
import art.com.jdjdpm.part.user.model.OrderTransferModel;
import art.com.jdjdpm.part.user.model.PayedDetail;
import art.com.jdjdpm.part.user.model.PayedDetailModel;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.utils.CustomAlertDialog;
import art.com.jdjdpm.view.AppealDialog;
import art.com.jdjdpm.view.OrderMessageView;
import art.com.jdjdpm.view.OrderProgressView;

import com.ken.androidkit.util.ui.ActivityUtil;

import java.util.ArrayList;

public class HMOrderSellCommissionActivity extends BaseActivity implements IPayedDetailView,
        View.OnClickListener, INotifyTransferView {
    private OrderProgressView opv;
    /**
     * Three progress steps in display order; index 2 is the final step, which finishTransfer marks
     * done after a successful transfer.
     */
    private ArrayList<OrderProgress> dataP;
    private OrderMessageView omv;
    private TextView tvTel;
    private Button btnAppeal;
    private TextView tvCommit;
    private UserPresenter presenter;
    /**
     * Read from the "serialNum" Intent extra; used for the detail request, the transfer request
     * and the result Intent.
     */
    private String serialNum;
    /**
     * amount, receivePayType and buyerTel stay null until a successful detail result fills them;
     * transfer() and the phone click read them.
     */
    private String amount;
    private String receivePayType;
    private String buyerTel;

    @Override
    public void initView() {
        opv = findViewById(R.id.opv);
        dataP  = new ArrayList<>();
        // The first two steps start done and the third starts pending, so the view shows the order
        // waiting on the seller.
        dataP.add(new OrderProgress("下订单",true));
        dataP.add(new OrderProgress("等对方付款",true));
        dataP.add(new OrderProgress("去放货",false));
        opv.setLineW(70);
        opv.setData(dataP);
        omv = findViewById(R.id.omv);
        tvTel = findViewById(R.id.tv_tel);
        btnAppeal = findViewById(R.id.btn_appeal);
        tvCommit = findViewById(R.id.tv_commit);
    }

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setTitle("转拍商品 确认收款");
        presenter = new UserPresenter(this);
        Intent intent = getIntent();
        serialNum = intent.getStringExtra("serialNum");
        presenter.registPayedDetailView(this);
        presenter.registNotifyTransferView(this);
        presenter.getPayedDetail(serialNum);
    }

    @Override
    public void initEvent() {
        tvTel.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        btnAppeal.setOnClickListener(this);
    }

    @Override
    public void onGetPayedDetailResult(PayedDetailModel payedDetailModel) {
        // Only result 1 fills the screen; any other result leaves it empty and the cached fields
        // null, with no message shown.
        if (payedDetailModel.result == 1) {
            PayedDetail data = payedDetailModel.data;
            ArrayList messL = new ArrayList<>();
            OrderMessageView.addTitleLabel(messL, "订单号：" + data.getSerialNum());
            OrderMessageView.addMess(messL, "卖家", data.getBuyerNickName());
            OrderMessageView.addMess(messL, "实名信息", data.getBuyerRealName());
            OrderMessageView.addMess(messL, "预留手机号", data.getBuyerMobile());
            OrderMessageView.addMess(messL, "商品全称", data.getName());
            OrderMessageView.addMess(messL, "库号", data.getLibraryNumber());
            // stripTrailingZeros plus toPlainString prints a clean figure: 1200.50 becomes
            // "1200.5", and 1200 prints as "1200" rather than "1.2E+3". The same string is kept in
            // amount for the confirmation dialog.
            OrderMessageView.addMess(messL, "订单金额（￥）", amount = data.getTotalAmount().stripTrailingZeros().toPlainString());
            OrderMessageView.addMess(messL, "数量", data.getNum()+"");
            OrderMessageView.addMess(messL, "单价（￥）", data.getPrice().stripTrailingZeros().toPlainString());
            OrderMessageView.addMess(messL, "下单时间", data.getCreateOrderTime());
            OrderMessageView.addTitleLabel(messL, "收款信息：");
            OrderMessageView.addMess(messL, "收款方式", receivePayType = data.getReceivePayType());
            OrderMessageView.addMess(messL, "收款人姓名", data.getSellerRealName());
            OrderMessageView.addMess(messL, "支付金额", data.getReceivePayAmount().stripTrailingZeros().toPlainString());
            OrderMessageView.addMess(messL, "支付时间", data.getPayTime());
            // Stored separately so the phone click can dial the same number shown in the label.
            buyerTel = data.getBuyerMobile();
            omv.setData(messL);
            tvTel.setText("电话联系"+ buyerTel);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_appeal:
                new AppealDialog(this).show();
                break;
            case R.id.tv_commit:
                transfer();
                break;
            case R.id.tv_tel:
                // Before the detail result arrives buyerTel is null, so a tap does nothing instead
                // of dialing an empty number.
                if (!TextUtils.isEmpty(buyerTel)) AppUtils.call(this, buyerTel);
                break;
        }
    }

    /**
     * Builds a warning that repeats the cached receive method and amount, so the seller checks
     * them before confirming. Only the positive button sends the transfer; the negative button has
     * no listener.
     */
    private void transfer() {
        String msg = "请再次确认您是否已收款成功，未收到款就点击，将损失该商品，损失自担，请谨慎点击！\n"
                + "请再次确认通过如下方式收到对方汇款" + "\n收款方式：" + receivePayType;
        CustomAlertDialog alertDialog = AppUtils.getAlertDialog(this, msg
        + "\n收款金额：￥" + amount, "已收款没问题", "我再核对下", false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The dialog is dismissed before the request is sent, so the result callback runs
                // with the dialog already closed.
                dialogInterface.dismiss();
                presenter.transfer(serialNum);
            }
        }, null);
        alertDialog.setTextColorBlack();
        alertDialog.setScrollHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        alertDialog.setMsgGravity(Gravity.CENTER_HORIZONTAL);
        alertDialog.show();
    }

    @Override
    public void onNotifyTransferResult(OrderTransferModel model, int type) {
        // Non-1 results are ignored here, so the commit button stays active and can be pressed
        // again.
        if (model.result == 1) {
            // Disables the commit button before the toast and result are set, which prevents a
            // second transfer request from the same screen.
            finishTransfer();
            ActivityUtil.toast(this, model.message);
            Intent data = new Intent();
            data.putExtra("serialNum", serialNum);
            // Result code 2 with status 2 tells the caller to update this order; the activity
            // stays open, and the result is delivered when the user leaves.
            data.putExtra("status", 2);
            setResult(2,data);
        }
    }

    private void finishTransfer() {
        dataP.get(2).setDone(true);
        // setData is called again with the same list so the view redraws the third step as done.
        opv.setData(dataP);
        tvCommit.setBackgroundColor(Color.parseColor("#dadada"));
        // Removing the listener is what actually blocks further clicks; the grey background only
        // shows the disabled state.
        tvCommit.setOnClickListener(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_sell_commission;
    }
}
