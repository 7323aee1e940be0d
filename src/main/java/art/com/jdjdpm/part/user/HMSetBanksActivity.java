/*
 * Shows the user's bound bank card, or an add-card panel when none is bound, and lets the user
 * bind or unbind a card. A UserPresenter created in initData gets this activity as both its
 * bank-list view and its unbind view, then is asked for the list. Both results come back through
 * onGetBankList and onUnbindBankCardResult, and both lead into setData. The bank field holds the
 * card on screen and is what the unbind click acts on. Coming back from the bind screen with
 * result code 1 sends a fresh list request.
 */
package art.com.jdjdpm.part.user;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.part.user.iview.IGetBankListView;
import art.com.jdjdpm.part.user.iview.IUnBindBankCardView;
import art.com.jdjdpm.part.user.model.Bank;
import art.com.jdjdpm.part.user.model.BankListModel;
import art.com.jdjdpm.part.user.model.UnbindBankCardModel;
import art.com.jdjdpm.utils.AppUtils;

import com.ken.androidkit.util.ui.ActivityUtil;

import java.util.List;

public class HMSetBanksActivity extends BaseActivity implements IGetBankListView, View.OnClickListener, IUnBindBankCardView {

    private UserPresenter userPresenter;
    private ConstraintLayout clAdd;
    private ConstraintLayout clBankCard;
    private TextView tvName;
    private TextView tvBankName;
    private TextView tvCardNum;
    /**
     * Card shown in the card panel: setData sets it from the first list entry and sets it to null
     * when the list is empty or after a successful unbind.
     */
    private Bank bank;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_banks;
    }

    @Override
    public void initView() {
        clAdd = findViewById(R.id.cl_add);
        clBankCard = findViewById(R.id.cl_bank_card);
        tvName = findViewById(R.id.tv_name);
        tvBankName = findViewById(R.id.tv_name_bank);
        tvCardNum = findViewById(R.id.tv_num_card);
    }

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setTitle("账户中心");
        userPresenter = new UserPresenter(this);
        userPresenter.registGetBankListView(this);
        userPresenter.registUnBindBankCardView(this);
        userPresenter.getBankList(1);
    }

    @Override
    public void initEvent() {
        findViewById(R.id.ll_addBtn).setOnClickListener(this);
        findViewById(R.id.tv_unbind).setOnClickListener(this);
    }

    @Override
    public void onGetBankList(BankListModel model) {
        // Responses with any other result code are ignored, so the panels keep whatever state the
        // layout or an earlier response gave them.
        if (model.result == 1) {
            setData(model.list);
        }
    }

    private void setData(List<Bank> list) {
        // Only the first card is displayed, and a null or empty list switches to the add panel.
        // For example, a list of two cards shows list.get(0) and ignores the second.
        if (list == null || list.size() == 0) {
            clBankCard.setVisibility(View.GONE);
            clAdd.setVisibility(View.VISIBLE);
            bank = null;
        } else {
            clBankCard.setVisibility(View.VISIBLE);
            clAdd.setVisibility(View.GONE);
            // This local shadows the field, and the field is assigned only after the text views
            // are filled.
            Bank bank = list.get(0);
            tvName.setText(bank.getBankHolder());
            tvBankName.setText(bank.getBankName());
            tvCardNum.setText(bank.getBankCard());
            this.bank = bank;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_addBtn:
                AppUtils.onEvent("AddBankCard_Click");
                startActivityForResult(new Intent(this, BindBankCardActivity.class), 1);
                break;
            case R.id.tv_unbind:
                // Acts on the card stored by the most recent setData call.
                userPresenter.unBindBankCard("" + bank.getId());
                break;
        }
    }

    @Override
    public void onUnbindBankCardResult(UnbindBankCardModel model) {
        if (model.result == 1) {
            ActivityUtil.toast(this, "删除成功");
            // Resets the screen to the add panel locally rather than requesting the list again.
            setData(null);
        } else {
            ActivityUtil.toast(this, model.message);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the one used in onClick, and only a result code of 1 reloads the
        // list. Any other result leaves the screen as it was.
        if (requestCode == 1 && resultCode == 1) {
            userPresenter.getBankList(1);
        }

    }
}
