/*
 * Lets the user offer points for transfer by entering a quantity and a price, then submits them as
 * a release request. initData loads the user's available points and rate through UserPresenter and
 * registers this activity with TransactionPresenter. The balance callback fills the notice and
 * points text and keeps the points count for validation. Nothing is validated while typing; the
 * submit button runs release, which checks both inputs before sending, and onReleaseResult handles
 * the reply.
 */
package art.com.jdjdpm.part.integralShop;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.part.integralShop.iview.IReleaseDemandView;
import art.com.jdjdpm.part.integralShop.model.IntegralBalanceModel;
import art.com.jdjdpm.part.integralShop.model.ReleaseDemandModel;
import art.com.jdjdpm.part.user.UserPresenter;
import art.com.jdjdpm.part.user.iview.IIntegralAndBalanceView;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.utils.CheckUtils;
import art.com.jdjdpm.utils.CustomAlertDialog;

import com.ken.androidkit.util.ui.ActivityUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 积分转让发布
 */
public class HMIntegralSellNeedActivity extends BaseActivity implements IIntegralAndBalanceView,View.OnClickListener,IReleaseDemandView{

	private TextView tvIntegral;
	private LinearLayout llNotice;
	private EditText etNum;
	private EditText etPrice;
	private Double proportion;
	/**
	 * Available points from the last successful load; release passes this value to the quantity
	 * check alongside the entered text, and it stays null until that load succeeds.
	 */
	private Integer integral;
	private Button btSub;
	private RadioGroup radioGroup;
	/**
	 * Sent as the last argument of every release; the radio listener sets it to 2 for rb_f2f and
	 * back to 1 for rb_hell.
	 */
	private Integer type=1;
	private TextView tvNotice;
	private TransactionPresenter traPresenter;
	private String issuerId;
	@Override
	public int getLayoutId() {
		return R.layout.activity_integral_sell_need;
	}

	@Override
	public void initView() {
		btSub = findViewById(R.id.bt_sub);
		etNum = findViewById(R.id.et_num);
		etPrice = findViewById(R.id.et_price);
	}

	@Override
	public void initData() {

		setTitleBarIsVISIBLE(true);
		setTitle("积分转让发布");
		// The presenter is kept only in this local variable, so the balance is loaded once per
		// initData call and never refreshed from here.
		UserPresenter userPresenter = new UserPresenter(this);
		issuerId = getIntent().getStringExtra("issuerId");
		userPresenter.registIntegralAndBalanceView(this);
		userPresenter.getIntegralAndBalance(issuerId);

		traPresenter = new TransactionPresenter(this);
		traPresenter.registReleaseDemandView(this);

		// The balance callback writes to tvIntegral and tvNotice, so they must be assigned before
		// that response is handled.
		tvIntegral = findViewById(R.id.tv_integral);
		tvNotice = findViewById(R.id.tv_notice);
	}

	@Override
	public void initEvent() {
		btSub.setOnClickListener(this);
		etNum.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			// Unlike the buy screen, edits here only log the raw text; no validation or total runs
			// until submit.
			@Override
			public void afterTextChanged(Editable s) {

				//Event
				Map<String,String> map=new HashMap<>();
				map.put("TransferCount", s.toString());
				AppUtils.onEvent("TransferCount_Click", map);
			}
		});

		etPrice.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				//Event
				Map<String,String> map=new HashMap<>();
				map.put("TransferPrice", s.toString());
				AppUtils.onEvent("TransferPrice_Click", map);
			}
		});

	}


	private void initReleaseTypeCheck() {
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The notice is shown only for the rb_f2f choice, and the chosen mode is carried
				// into release through type.
				switch (checkedId) {
					case R.id.rb_f2f:
						llNotice.setVisibility(View.VISIBLE);
						type = 2;
						break;
					case R.id.rb_hell:
						llNotice.setVisibility(View.GONE);
						type = 1;
						break;
				}
			}
		});
	}

	@Override
	public void onGetIntegralAndBalance(IntegralBalanceModel model, int requestCode, int key) {
		// Only result 1 is handled: the rate fills the notice and the points count is shown
		// through its int value. Any other result leaves integral as it was.
		if (model.result == 1) {
			proportion = model.data.getProportion();
			tvNotice.setText(String.format(getResources().getString(R.string.mes_notice_sell), (proportion * 100) + "%"));
			integral = model.data.getIntegral();
			tvIntegral.setText(String.format("您当前可用积分是%s",AppUtils.doubleToString(integral.intValue())));
		}

	}

	@Override
	public void onClick(View v) {
		// btSub is the only view given this listener, so every click submits.
		release();
	}

	/**
	 * 发布
	 */
	private void release(){
		// Both inputs are trimmed before checking; the quantity check also receives integral, then
		// the price is checked, and the first failure stops submission.
		String sNum = etNum.getText().toString().trim();
		String sPrice = etPrice.getText().toString().trim();

		boolean checkedNum = CheckUtils.checkIntegralNum(HMIntegralSellNeedActivity.this, sNum, integral, true);
		if (!checkedNum) {
			return;
		}
		boolean checkedPrice = CheckUtils.checkIntegralPrice(HMIntegralSellNeedActivity.this, sPrice, true);
		if (!checkedPrice) {
			return;
		}

		// demandType 1 marks a transfer, while type comes from the radio selection and is 1 by
		// default.
		traPresenter.releaseDemand(issuerId, sNum, sPrice, 1, type);
		//Event
		AppUtils.onEvent("TransferPush_Click");
	}

	@Override
	public void onReleaseResult(ReleaseDemandModel model) {

		// On success, the dialog's confirm button closes the screen; otherwise the server message
		// is toasted and the inputs stay for correction.
		if (model.result == 1) {
			Dialog dialog = AppUtils.getDefaultDialog(this, "发布需求成功", "确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					HMIntegralSellNeedActivity.this.finish();
				}
			});
			((CustomAlertDialog)dialog).setMsgGravity(Gravity.CENTER);
			dialog.show();
		} else {
			ActivityUtil.toast(HMIntegralSellNeedActivity.this, model.message);
		}
	}
}
