/*
 * Shows a commission order awaiting offline payment. It loads the order by serial number, lists
 * seller and item details, and lets the buyer pick a payment way, confirm payment, cancel, appeal
 * or phone the seller. The detail callback fills the message view, starts a countdown for status 0
 * and builds the payment-way dialog from the per-channel maps. checkPayWay then shows the chosen
 * channel's account and QR image or its bank details, and it records the choice that is sent when
 * payment is confirmed. Confirm and cancel go through presenter calls whose outcome arrives in
 * onNotifyTransferResult. That method stops the timer, updates the screen and returns the serial
 * number and new status to the caller.
 */
package art.com.jdjdpm.part.user;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.config.ArtConfig;
import art.com.jdjdpm.part.art.model.OrderProgress;
import art.com.jdjdpm.part.art.model.WaitPayDetail;
import art.com.jdjdpm.part.user.iview.INotifyTransferView;
import art.com.jdjdpm.part.user.iview.IWaitPayDetailView;
import art.com.jdjdpm.part.user.model.OrderMessage;
import art.com.jdjdpm.part.user.model.OrderTransferModel;
import art.com.jdjdpm.part.user.model.WaitPayDetailModel;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.utils.CustomAlertDialog;
import art.com.jdjdpm.view.AppealDialog;
import art.com.jdjdpm.view.OrderMessageView;
import art.com.jdjdpm.view.OrderProgressView;

import com.ken.androidkit.util.ui.ActivityUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @title: 委拍下单支付界面
 */
public class HMOrderPayCommissionActivity extends BaseActivity implements IWaitPayDetailView, View.OnClickListener, INotifyTransferView {
    private OrderProgressView opv;
    /**
     * Four progress steps; the first two start done, and finishNotify marks indexes 2 and 3 done,
     * so the list needs at least four entries.
     */
    private List<OrderProgress> opData;
    private OrderMessageView omv;
    private Button btnCheckPayWay;
    private Button btnAppeal;
    private TextView tvTel;
    /**
     * Seller's phone number, null until the details load; until then the phone button does
     * nothing.
     */
    private String mobile;
    /**
     * Created in initCheckPayWayPop after the details load; popCheckWay ignores taps before that.
     */
    private Dialog payWayPop;
    private String serialNum;
    private UserPresenter presenter;
    private TextView tvCommit;
    private CountDownTimer countDownTimer;
    private TextView tvCancel;
    private OrderMessageView ovBank;
    /**
     * Channel maps taken from the order's pay-type object, read by the keys "account" and "code"
     * (plus bank fields for unionPay); null when that channel is not offered.
     */
    private Map<String, String> aliPay;
    private Map<String, String> weChatPay;
    private Map<String, String> unionPay;
    private ImageView ivIcon;
    private TextView tvAccount;
    private ImageView ivCode;
    private ConstraintLayout payQr;
    /**
     * Chosen channel: 1 WeChat, 2 Alipay, 3 bank, or -1 when no channel was offered; sent with
     * doOkPay.
     */
    private int payWayCheck;
    private AppealDialog appealDialog;

    /**
     * 初始化布局
     */
    @Override
    public void initView() {
        opv = findViewById(R.id.opv);
        opData = new ArrayList<>();
        opData.add(new OrderProgress("下订单", true));
        opData.add(new OrderProgress("去线下付款", true));
        opData.add(new OrderProgress("点击已付款", false));
        opData.add(new OrderProgress("待放货", false));
        ivCode = findViewById(R.id.iv_code);
        omv = findViewById(R.id.omv);
        opv.setData(opData);
        tvCommit = findViewById(R.id.tv_commit);
        ovBank = findViewById(R.id.ov_bank);
        btnCheckPayWay = findViewById(R.id.bt_check_pay_way);
        btnAppeal = findViewById(R.id.btn_appeal);
        tvTel = findViewById(R.id.tv_tel);
        tvCancel = findViewById(R.id.tv_cancle);
        ivIcon = findViewById(R.id.iv_icon_pay_way);
        tvAccount = findViewById(R.id.tv_pay_account);
        payQr = findViewById(R.id.cl_pay_qr);
        appealDialog = new AppealDialog(this);

    }

    /**
     * 获取页面加载所需业务数据
     */
    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setTitle("购买委拍商品");
        // The serial number identifies the order in every presenter call and in the result
        // returned to the caller.
        serialNum = getIntent().getStringExtra("serialNum");
        presenter = new UserPresenter(this);
        // Both views are registered before the detail request, so its callback and later transfer
        // results reach this screen.
        presenter.registWaitPayDetailView(this);
        presenter.registNotifyTransferView(this);
        presenter.getWaitPayDetail(serialNum);
    }

    /**
     * 设置页面中View的事件
     */
    @Override
    public void initEvent() {
        btnCheckPayWay.setOnClickListener(this);
        btnAppeal.setOnClickListener(this);
        tvTel.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
    }

    /**
     * 获取订单待支付详情返回处理回调
     *
     * @param model
     */
    @Override
    public void OnGetWaitPayDetail(WaitPayDetailModel model) {
        // Other results leave the screen unfilled; payWayPop then stays null, so the pay-way
        // button does nothing.
        if (model.result == 1) {
            setDetail(model.data);
        }
    }

    private void setDetail(WaitPayDetail data) {
        List<OrderMessage> msgData = new ArrayList<>();
        OrderMessageView.addTitleLabel(msgData, "订单号：" + serialNum);
        OrderMessageView.addMess(msgData, "卖家", data.getSeller().getUserName());
        OrderMessageView.addMess(msgData, "实名信息", data.getRealName());
        // Kept for the phone button and its label.
        mobile = data.getSeller().getMobile();
        OrderMessageView.addMess(msgData, "预留手机号", mobile);
        OrderMessageView.addMess(msgData, "商品全称", data.getName());
        OrderMessageView.addMess(msgData, "库号", data.getLibraryNumber());
        OrderMessageView.addMess(msgData, "订单金额", data.getMustPay());
        OrderMessageView.addMess(msgData, "数量", data.getCount() + "");
        OrderMessageView.addMess(msgData, "单价（￥）", data.getPrice());
        OrderMessageView.addMess(msgData, "下单时间", data.getCreateOrderTime());

        omv.setData(msgData);
        tvTel.setText("电话联系\n" + mobile);
        // 初始化支付方式
        Map<String, Map<String, String>> payTypeObject = data.getPayTypeObject();

        // 获取订单状态
        int status = data.getStatus();
        switch (status) {
            case 0:
                // 倒计时
                Long countDownTime = data.getCountDownTime();
                // The server gives seconds. For example, 90 becomes a 90,000 ms timer that ticks
                // every second, and each tick rewrites the commit label with the time left. A zero
                // countdown starts no timer.
                if (countDownTime != 0) {
                    countDownTimer = new CountDownTimer(data.getCountDownTime() * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            String formatDuring = AppUtils.formatDuring(millisUntilFinished);
                            tvCommit.setText("已付款，提醒卖家收款\n" + formatDuring);
                        }

                        @Override
                        public void onFinish() {
                            // When time runs out, the cancellation dialog appears, and its button
                            // closes the screen.
                            notifyTimeOut();
                        }
                    };
                    countDownTimer.start();
                }
                break;
            // Status 3 shows the timeout dialog. Every status other than 0 reaches finishNotify,
            // which marks payment done and disables commit and cancel.
            case 3:
                notifyTimeOut();
            default:
                finishNotify();
                break;
        }
        // 创建选择付款方式的对话框
        initCheckPayWayPop(payTypeObject);
    }

    /**
     * 倒计时结束通知
     */
    private void notifyTimeOut() {
        CustomAlertDialog alertDialog = AppUtils.getAlertDialog(this, "您未在规定时间付款，订单已被取消", "确定",
                null, false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, null);
        alertDialog.show();
    }


    /**
     * Runs on each detail load. Each offered channel's row is made visible and clickable, and
     * missing channels hide their row and divider. Bank details are written into ovBank here, so
     * for type 3 checkPayWay only toggles visibility.
     */
    private void initCheckPayWayPop(Map<String, Map<String, String>> data) {
        View view = LayoutInflater.from(this).inflate(R.layout.check_pay_way, null);
        payWayPop = new Dialog(this);
        payWayPop.setTitle("");
        aliPay = data.get("aliPay");
        weChatPay = data.get("weChatPay");
        unionPay = data.get("unionPay");

        final View tvAli = view.findViewById(R.id.tv_ali);
        if (aliPay != null) {
            tvAli.setVisibility(View.VISIBLE);
            tvAli.setOnClickListener(this);
        } else {
            tvAli.setVisibility(View.GONE);
            view.findViewById(R.id.v_ali).setVisibility(View.GONE);
        }
        final View tvWechat = view.findViewById(R.id.tv_wechat);
        if (weChatPay != null) {
            tvWechat.setVisibility(View.VISIBLE);
            tvWechat.setOnClickListener(this);
        } else {
            tvWechat.setVisibility(View.GONE);
            view.findViewById(R.id.v_wechat).setVisibility(View.GONE);
        }
        View tvUnion = view.findViewById(R.id.tv_union);
        if (unionPay != null) {
            tvUnion.setVisibility(View.VISIBLE);
            tvUnion.setOnClickListener(this);
            List<OrderMessage> msgData = new ArrayList<>();
            Map<String, String> pay = data.get("unionPay");
            if (pay != null) {
                OrderMessageView.addMess(msgData, "姓名", pay.get("account"));
                OrderMessageView.addMess(msgData, "银行名称", pay.get("bankName"));
                OrderMessageView.addMess(msgData, "开户地址", pay.get("subbranchAddress"));
                OrderMessageView.addMess(msgData, "银行账号", pay.get("code"));
                ovBank.setData(msgData);
            }
        } else {
            tvUnion.setVisibility(View.GONE);
        }
        // Picks the default channel: WeChat, then Alipay, then bank. Example: with only aliPay and
        // unionPay present, index is 2. With none, index stays -1, and checkPayWay takes its bank
        // branch.
        int index = -1;
        if (weChatPay != null) {// 首选微信
            index = 1;
        } else if (aliPay != null) {// 其次支付宝
            index = 2;
        } else if (unionPay != null) {// 最后银联
            index = 3;
        }
        checkPayWay(index);
        payWayPop.setCancelable(true);
        payWayPop.setContentView(view);
        // A transparent window background lets the inflated layout's own background show.
        payWayPop.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }

    /**
     * Stops the ticks, and the timeout dialog, once the screen is gone. The timer keeps running
     * while the user pays in another app, so the time left stays right on return.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // The pay-way rows inside the dialog share this listener with the screen's buttons;
        // picking one also closes the dialog through checkPayWay.
        switch (v.getId()) {
            case R.id.bt_check_pay_way:
                popCheckWay();
                break;
            case R.id.btn_appeal:
                appeal();
                break;
            case R.id.tv_ali:
                checkPayWay(2);
                break;
            case R.id.tv_cancle:
                cancelOrder();
                break;
            case R.id.tv_commit:
                commit();
                break;
            case R.id.tv_tel:
                if (mobile != null) AppUtils.call(this, mobile);
                break;
            case R.id.tv_union:
                checkPayWay(3);
                break;
            case R.id.tv_wechat:
                checkPayWay(1);
                break;
        }
    }

    /**
     * Types 1 and 2 show the channel's account and load its QR image from ArtConfig.IMAGE_PATH
     * plus the map's "code"; any other type shows the bank block. The method ends by dismissing
     * payWayPop, so it is only called once the dialog exists.
     */
    private void checkPayWay(int type) {
        int res = 0;
        Map<String, String> pay;
        if (type == 1 || type == 2) {
            ovBank.setVisibility(View.GONE);
            if (type == 1) {
                res = R.mipmap.icon_pay_wechat;
                pay = weChatPay;
            } else {
                res = R.mipmap.icon_pay_ali;
                pay = aliPay;
            }
            payQr.setVisibility(View.VISIBLE);
            tvAccount.setText(pay.get("account"));
            Picasso.with(this).load(ArtConfig.IMAGE_PATH + pay.get("code")).into(ivCode);
        } else {
            res = R.mipmap.icon_pay_bank;
            payQr.setVisibility(View.GONE);
            ovBank.setVisibility(View.VISIBLE);
        }
        ivIcon.setImageDrawable(getResources().getDrawable(res));
        // Remembered for doOkPay.
        payWayCheck = type;
        payWayPop.dismiss();
    }

    private void commit() {
        // Only the confirm button has a listener; it closes the dialog and then sends the payment
        // notice.
        CustomAlertDialog alertDialog = AppUtils.getAlertDialog(this, "请再次确认您是否付款成功，未成功就点击，将记录违规，请谨慎点击", "已付完没问题", "我再核对下", false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                doOkPay();
            }
        }, null);
        alertDialog.setTextColorBlack();
        alertDialog.setMsgGravity(Gravity.CENTER_HORIZONTAL);
        alertDialog.show();
    }

    /**
     * 执行确认支付
     */
    private void doOkPay() {
        presenter.doOkPay(serialNum, payWayCheck);
    }

    /**
     * 执行取消订单
     */
    private void doCancelOrder() {
        presenter.doCancelOrder(serialNum);
    }

    private void cancelOrder() {
        // Only the confirm button has a listener; it closes the dialog and then asks the presenter
        // to cancel the order.
        CustomAlertDialog alertDialog = AppUtils.getAlertDialog(this, "当天取消多次将冻结购买功能，是都确认取消订单", "确认", "取消", false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                doCancelOrder();
            }
        }, null);
        alertDialog.setMsgGravity(Gravity.CENTER_HORIZONTAL);
        alertDialog.setTextColorBlack();
        alertDialog.setTitle("取消订单");
        alertDialog.show();
    }

    private void appeal() {
        appealDialog.show();
    }

    private void popCheckWay() {
        if (payWayPop != null) {
            payWayPop.show();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_pay_commission;
    }

    /**
     * Marks the last two progress steps done, greys both bottom buttons and removes their
     * listeners, so neither confirm nor cancel can be sent again. Called for non-zero statuses on
     * load and after a successful payment notice.
     */
    public void finishNotify() {
        opData.get(2).setDone(true);
        opData.get(3).setDone(true);
        opv.setData(opData);
        tvCancel.setTextColor(0xffffffff);
        int bg = 0xffdadada;
        tvCancel.setBackgroundColor(bg);
        tvCommit.setBackgroundColor(bg);
        tvCancel.setOnClickListener(null);
        tvCommit.setOnClickListener(null);
    }

    @Override
    public void onNotifyTransferResult(OrderTransferModel model, int type) {
        // Failed results change nothing, and the timer keeps running.
        if (model.result == 1) {
            Intent data = new Intent();
            data.putExtra("serialNum", serialNum);
            // Stopping the timer here keeps the timeout dialog from appearing after the order has
            // already moved on.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Type 1 is treated as the payment notice and any other type as cancellation. The
            // caller receives status 1 (awaiting release) or 3 with result code 2.
            if (type == 1) {
                ActivityUtil.toast(this, model.message);
                data.putExtra("status", 1);
                finishNotify();
            } else {
                data.putExtra("status", 3);
                CustomAlertDialog alertDialog = AppUtils.getAlertDialog(this, "取消订单成功", "确定", null, false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, null);
                alertDialog.setTextColorBlack();
                alertDialog.setMsgGravity(Gravity.CENTER_HORIZONTAL);
                alertDialog.show();
            }
            // Set for both outcomes. On the payment path the screen stays open; on cancel it
            // closes when the dialog's button is tapped.
            setResult(2, data);
        }
    }
}
