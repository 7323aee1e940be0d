/*
 * Lets the user post a points purchase request by entering a quantity and a unit price, shows the
 * running total, and asks them to recharge when their balance does not cover it. initData
 * registers this activity as the view for two presenters and requests the balance.
 * onGetIntegralAndBalance stores the balance and rate that computeTotal later compares against.
 * Each edit re-validates the input and recomputes the total. The submit button runs release, which
 * validates again before the presenter sends the request, and onReleaseResult either closes the
 * screen through a success dialog or shows the server message.
 */
package art.com.jdjdpm.part.integralShop;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import art.com.jdjdpm.web.WebUtils;

import com.ken.androidkit.util.ui.ActivityUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 积分求购发布
 */
public class HMIntegralBuyNeedActivity extends BaseActivity implements IIntegralAndBalanceView,View.OnClickListener
,IReleaseDemandView{

	private EditText etNum;
	private EditText etPrice;
	private TextView tvBalance;
	private TextView tvTotal;
	private LinearLayout llNoticeRecharge;
	private TextView tvRecharge;
	private RadioGroup radioGroup;
	private LinearLayout llNotice;
	private TextView tvNotice;
	/**
	 * Balance text from the last successful load; computeTotal parses it as a BigDecimal, so it
	 * must be a plain decimal string.
	 */
	private String myBalance;
	private Double proportion;
	private Button btSubmit;
	private UserPresenter userPresenter;
	private  TransactionPresenter traPresenter;
	private String issuerId;
	/**
	 * Both values are sent unchanged with every release; demandType 2 marks this screen's
	 * requests, where the sell screen passes 1.
	 */
	private int demandType=2;
	private int type =1;

	@Override
	public int getLayoutId() {
		return R.layout.activity_integral_buy_need;
	}

	@Override
	public void initView() {
		tvBalance = findViewById(R.id.tv_balance);
		llNoticeRecharge = findViewById(R.id.tv_notice_recharge);
		etNum = findViewById(R.id.et_num);
		etPrice = findViewById(R.id.et_price);
		tvTotal = findViewById(R.id.tv_sell_price);
		tvNotice = findViewById(R.id.tv_notice);
		tvRecharge = findViewById(R.id.tv_recharge);
		btSubmit = findViewById(R.id.btn_submit);
	}

	@Override
	public void initData() {
		setTitleBarIsVISIBLE(true);
		setTitle("积分求购发布");
		// issuerId comes from the launching intent and scopes both the balance load and the
		// release request.
		issuerId = getIntent().getStringExtra("issuerId");
		traPresenter = new TransactionPresenter(this);
		traPresenter.registReleaseDemandView(this);

		userPresenter = new UserPresenter(this);
		userPresenter.registIntegralAndBalanceView(this);
		userPresenter.getIntegralAndBalance(issuerId);

	}

	@Override
	public void initEvent() {
		etNum.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Each edit re-checks the quantity with the flag true, then refreshes the total;
				// the analytics event records the raw text, including partial or empty input.
				CheckUtils.checkIntegralNum(HMIntegralBuyNeedActivity.this, s.toString(), true);
				computeTotal();
				//Event
				Map<String,String> map=new HashMap<>();
				map.put("lookingForCount", s.toString());
				AppUtils.onEvent("lookingForCount_Click", map);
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
				// Same sequence as the quantity watcher: check the price, recompute the total,
				// then log the raw price text.
				CheckUtils.checkIntegralPrice(HMIntegralBuyNeedActivity.this, s.toString().trim(), true);
				computeTotal();
				//Event
				Map<String,String> map=new HashMap<>();
				map.put("BuyPrice", s.toString());
				AppUtils.onEvent("BuyPrice_Click", map);
			}
		});


		tvRecharge.setOnClickListener(this);
		btSubmit.setOnClickListener(this);
	}


	/**
	 * 计算总计
	 */
	private void computeTotal() {

		// Both fields are rechecked with the flag false; the product is computed only when both
		// pass, otherwise the total shows 0.
		try {
			String sNum = etNum.getText().toString();
			boolean checkedNum = CheckUtils.checkIntegralNum(this, sNum, false);
			String sPrice = etPrice.getText().toString();
			boolean checkedPrice = CheckUtils.checkIntegralPrice(this, sPrice, false);

			if (checkedNum && checkedPrice) {
				int iNum = Integer.parseInt(sNum);
				Double dPrice = Double.parseDouble(sPrice);
				// Building both BigDecimals from strings keeps the decimal digits exact: quantity
				// 3 and price 1.5 give 4.5 rather than a binary floating-point product.
				BigDecimal bNum = new BigDecimal(String.valueOf(iNum));
				BigDecimal bPrice = new BigDecimal(String.valueOf(dPrice));
				BigDecimal bTotal = bNum.multiply(bPrice);
				tvTotal.setText(bTotal.toPlainString() + "");

				// myBalance holds the balance text from the last successful balance load, parsed
				// here so it compares exactly with the total; until then the prompt stays as it was.
				if (myBalance == null) {
					return;
				}
				BigDecimal bBalance = new BigDecimal(myBalance);
				// The recharge prompt hides only when the balance strictly exceeds the total; with
				// balance 4.5 and total 4.5, compareTo returns 0 and the prompt shows.
				if (bBalance.compareTo(bTotal) > 0) {
					llNoticeRecharge.setVisibility(View.GONE);
					tvRecharge.setVisibility(View.INVISIBLE);
				} else {
					llNoticeRecharge.setVisibility(View.VISIBLE);
					tvRecharge.setVisibility(View.VISIBLE);
				}
			} else {
				tvTotal.setText("0");
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
			tvTotal.setText("0");
		}


	}

	private void initReleaseTypeCheck() {
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.rb_f2f:
						llNotice.setVisibility(View.VISIBLE);
						break;
					case R.id.rb_hell:
						llNotice.setVisibility(View.GONE);
						break;
				}
			}
		});
	}

	@Override
	public void onGetIntegralAndBalance(IntegralBalanceModel model, int requestCode, int key) {
		// On result 1 the balance and rate are stored and shown; a proportion of 0.5 renders as
		// 50.0% because the double is concatenated directly. Result 8402 shows the server message
		// and closes the screen, and other results are ignored.
		if (model.result == 1) {
			myBalance=model.data.getPrice();
			proportion = model.data.getProportion();
			tvNotice.setText(String.format(getResources().getString(R.string.mes_notice_buy), (proportion * 100) + "%"));
			tvBalance.setText(String.format("当前余额￥%s",""+myBalance));
		} else if (model.result == 8402) {
			ActivityUtil.toast(this, model.message);
			HMIntegralBuyNeedActivity.this.finish();
		}
	}

	@Override
	public void onClick(View v) {
		// initEvent registers only the submit button and the recharge text with this listener, so
		// these two ids cover every click.
		switch (v.getId()) {
			case R.id.btn_submit:
				release();
				break;
			case R.id.tv_recharge:
				WebUtils.toEntranceAddV4(HMIntegralBuyNeedActivity.this, 3, "http://shop.example/member/HMRecharge.do");
				break;
		}
	}

	/**
	 * 发布
	 */
	private void release(){
		// The quantity is checked before the price, and the first failure stops submission; the
		// outcome of a sent request arrives later in onReleaseResult.
		String sNum = etNum.getText().toString();
		boolean checkedNum = CheckUtils.checkIntegralNum(HMIntegralBuyNeedActivity.this, sNum, true);
		if (!checkedNum) {
			return;
		}
		String sPrice = etPrice.getText().toString();
		boolean checkPrice = CheckUtils.checkIntegralPrice(HMIntegralBuyNeedActivity.this, sPrice, true);
		if (!checkPrice) {
			return;
		}
		traPresenter.releaseDemand(issuerId, sNum, sPrice, demandType, type);
		//Event
		AppUtils.onEvent("BuyPush_Click");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// reload the balance after returning from recharge
		if (requestCode == 6) {
			userPresenter.getIntegralAndBalance(issuerId);
		}
	}

	@Override
	public void onReleaseResult(ReleaseDemandModel model) {

		// On success, the dialog's button is what closes this screen; on failure the server
		// message is toasted and the form stays editable.
		if (model.result == 1) {
			Dialog dialog = AppUtils.getDefaultDialog(this, "发布需求成功", "确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					HMIntegralBuyNeedActivity.this.finish();
				}
			});
			((CustomAlertDialog)dialog).setMsgGravity(Gravity.CENTER);
			dialog.show();
		} else {
			ActivityUtil.toast(HMIntegralBuyNeedActivity.this, model.message);
		}

	}

}
