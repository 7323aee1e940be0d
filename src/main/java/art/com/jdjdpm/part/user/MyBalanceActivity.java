/*
 * Shows the user's balance figures and the status of their latest withdrawal. initData creates the
 * presenter, registers this activity for both results and requests both; onGetBalanceInfoResult
 * and onGetLastWithdrawal each render only when the model's result is 1. setData stores the
 * balance in mBalance, which the withdrawal tap later reads. Taps either close the screen, open
 * the balance detail screen or pass a member page URL to WebUtils.toEntranceAddV4.
 */
package art.com.jdjdpm.part.user;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.part.user.iview.IGetBalanceView;
import art.com.jdjdpm.part.user.iview.IGetLastWithdrawalView;
import art.com.jdjdpm.part.user.model.Balance;
import art.com.jdjdpm.part.user.model.BalanceInfoModel;
import art.com.jdjdpm.part.user.model.LastWithdrawalInfo;
import art.com.jdjdpm.part.user.model.LastWithdrawalModel;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.web.WebUtils;

import com.ken.androidkit.util.ui.ActivityUtil;

public class MyBalanceActivity extends BaseActivity implements
        IGetBalanceView, View.OnClickListener, IGetLastWithdrawalView {

    private TextView tvBalance, tvWithdrawalMessage, tvDetailLabel,
            tvWithdrawalProgress, tvRecharge, tvWithdrawal, tvPurchase,tvPurchaseMess;
    private ImageView tvDetailIcon,ivWarning,ivWarningPurchase;
    private TextView tvlabelProgress;
    private UserPresenter userPresenter;
    /**
     * Null until the first successful balance response, then replaced by each later one.
     */
    private Balance mBalance;

    /**
     * The latest withdrawal record passed to setLastData, possibly null.
     */
    private LastWithdrawalInfo lastData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mybalance;
    }

    @Override
    public void initView() {
        tvBalance = findViewById(R.id.balance);
        tvWithdrawalMessage = findViewById(R.id.withdrawal_message);
        tvDetailLabel = findViewById(R.id.detail_label);
        tvDetailIcon = findViewById(R.id.detail_icon);
        tvWithdrawalProgress = findViewById(R.id.withdrawal_progress);
        tvRecharge = findViewById(R.id.recharge);
        tvWithdrawal = findViewById(R.id.withdrawal);
        tvPurchase = findViewById(R.id.purchase_alance);
        tvlabelProgress = findViewById(R.id.label2);
        ivWarning = findViewById(R.id.icon_warning);
        tvPurchaseMess = findViewById(R.id.tv_purchase_message);
        ivWarningPurchase = findViewById(R.id.icon_warning_purchase);
    }

    @Override
    public void initData() {
        // Registration comes before requestData so that the presenter already has this activity as
        // the target for both results.
        userPresenter = new UserPresenter(this);
        userPresenter.registGetBalanceView(this);
        userPresenter.registGetLastWithdrawal(this);
        requestData();
    }

    /**
     * Both requests are issued together. Each result updates its own set of views, so neither
     * depends on the other having arrived.
     */
    private void requestData() {
        userPresenter.getBalanceInfo();
        userPresenter.getLastWithdrawalInfo();
    }

    @Override
    public void initEvent() {
        tvDetailIcon.setOnClickListener(this);
        tvDetailLabel.setOnClickListener(this);
        tvRecharge.setOnClickListener(this);
        tvWithdrawal.setOnClickListener(this);
        findViewById(R.id.back_balance).setOnClickListener(this);
    }

    @Override
    public void onGetBalanceInfoResult(BalanceInfoModel model) {
        // Any other result code leaves the views and mBalance as they were.
        if (model.result == 1)
            setData(model.data);
    }

    private void setData(Balance balance) {
        mBalance = balance;
        tvBalance.setText("￥" + balance.getTotalBalance());
        // The frozen-purchase line is set only for a non-empty value that is not numerically zero.
        // For example "0.00" parses to 0.0, so the view keeps its layout text.
        if (!TextUtils.isEmpty(balance.getPurchaseBalance())&&(Double.parseDouble(balance.getPurchaseBalance())!=0))
        tvPurchase.setText("交易冻结总金额￥" + balance.getPurchaseBalance());
        // The lock warning is only ever made visible here and never hidden again, so once shown it
        // stays for the life of this activity.
        if(!TextUtils.isEmpty(balance.getLockBalance())&&(Double.parseDouble(balance.getLockBalance())!=0)) {
            ivWarningPurchase.setVisibility(View.VISIBLE);
            tvPurchaseMess.setVisibility(View.VISIBLE);
            String mess = "您的账户有异常，￥"+balance.getLockBalance()+"资产已被管理员冻结！";
            tvPurchaseMess.setText(mess);
        }
        // Called with "MyWallet" on every successful balance result, including repeats after
        // requestData.
        AppUtils.onEvent("MyWallet");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_balance:
                finish();
                break;
            case R.id.detail_icon:
            case R.id.detail_label:
                AppUtils.onEvent("CapitalSubsidiary");
                startActivity(new Intent(MyBalanceActivity.this,
                        BalanceDetailActivity.class));
                break;
            case R.id.recharge:
                WebUtils.toEntranceAddV4(this, 3,
                        "https://mall.example/member/HMRecharge.do");
                break;
            case R.id.withdrawal:
                // mBalance is assigned only in setData, so a tap before a successful balance
                // response does nothing. Zero or a negative value shows a toast instead of opening
                // the page.
                if (mBalance == null) break;
                // This check uses getBalance(), not the getTotalBalance() shown at the top. For
                // example "0" parses to 0.0 and gives the toast.
                if(Double.parseDouble(mBalance.getBalance()) <= 0)
                    ActivityUtil.toast(this, "当前没有可提现的金额");
                else
                    WebUtils.toEntranceAddV4(this, 3,
                        "https://mall.example/member/HMWithdrawDeposit.do");
                break;
        }
    }

    @Override
    public void onGetLastWithdrawal(LastWithdrawalModel model) {
        if (model.result == 1)
            setLastData(model.data);
    }

    /**
     * Status 0, 1, 2 and 5 are in-progress steps, 3 is success and 4 is a cancelled request with
     * its remark. Each progress string splits the five steps into a green part for the steps done
     * and a red part for the rest. Status 2, for example, gives green "申请--初审--复核-" and red
     * "-入账--成功". Status 5 is the step after 2, not after 4.
     */
    private void setLastData(LastWithdrawalInfo data) {
        lastData = data;
        // Null data or a null amount hides all four withdrawal views.
        if (lastData != null && lastData.getAmount() != null) {
            String message = "";
            String tmpMessage = "";
            // A status outside 0 to 5 matches no branch, so both strings stay empty. The progress
            // views are then still shown, with empty text.
            if (lastData.getStatus() == 0) {
                tmpMessage = "您提现金额￥" + lastData.getAmount() + "正在积极处理中";
                message = "<font color='#008000'>" + "申请-" + "</font>"
						+ "<font color='#e60012'>" + "-初审--复核--入账--成功"
						+ "</font>";
			} else if (lastData.getStatus() == 1) {
                tmpMessage = "您的提现金额￥" + lastData.getAmount() + "正在积极处理中";
                message = "<font color='#008000'>" + "申请--初审-"
						+ "</font>"
						+ "<font color='#e60012'>"+"-复核--入账--成功"+"</font>";
			} else if (lastData.getStatus() == 2) {
                tmpMessage = "您的提现金额￥" + lastData.getAmount() + "正在积极处理中";
                message = "<font color='#008000'>" + "申请--初审--复核-" + "</font>"
						+ "<font color='#e60012'>" + "-入账--成功" + "</font>";
			} else if (lastData.getStatus() == 5) {
                tmpMessage = "您的提现金额￥" + lastData.getAmount() + "正在积极处理中";
                message = "<font color='#008000'>" + "申请--初审--复核--入账-" + "</font>"
						+ "<font color='#e60012'>" + "-成功" + "</font>";
			} else if (lastData.getStatus() == 3) {
                tmpMessage = "您的提现金额￥" + lastData.getAmount() + "已成功受理";
                message = "<font color='#008000'>" + "申请--初审--复核--入账--成功"
						+ "</font>";
			} else if (lastData.getStatus() == 4) {
                tmpMessage = "您的提现申请已被撤销\n撤销原因:"+lastData.getRemark();
				message = "";
                tvWithdrawalProgress.setVisibility(View.INVISIBLE);
                tvlabelProgress.setVisibility(View.INVISIBLE);
			}
            if(lastData.getStatus()!=4) {
                tvWithdrawalProgress.setVisibility(View.VISIBLE);
                tvlabelProgress.setVisibility(View.VISIBLE);
                // Html.fromHtml turns the font color tags into colored spans in the TextView.
                tvWithdrawalProgress.setText(Html.fromHtml(message));
            }else{
                tvWithdrawalProgress.setVisibility(View.INVISIBLE);
                tvlabelProgress.setVisibility(View.INVISIBLE);
            }
            // The message and warning icon are shown for every record with an amount, cancelled
            // ones included.
            tvWithdrawalMessage.setVisibility(View.VISIBLE);
            ivWarning.setVisibility(View.VISIBLE);
            tvWithdrawalMessage.setText(tmpMessage);
        } else {
            tvWithdrawalMessage.setVisibility(View.INVISIBLE);
            ivWarning.setVisibility(View.INVISIBLE);
            tvWithdrawalProgress.setVisibility(View.INVISIBLE);
            tvlabelProgress.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 6 reloads both the balance and the latest withdrawal.
        if (requestCode == 6)
            requestData();
    }
}
