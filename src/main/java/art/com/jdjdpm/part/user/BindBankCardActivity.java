/*
 * Collects the fields for binding a bank card and submits them through UserPresenter. Two pickers
 * fill read-only labels: one sets a bank name from AppUtils.getBankDatas, the other a joined
 * province-city-district string from AppUtils.readCityDatas. submit bundles the label texts and
 * typed fields into a Bank and calls addBank only if CheckUtils.checkBank accepts it.
 * onAddBankResult closes the screen with result 1 on success, and the title bar's close button
 * closes it with result 0.
 */
package art.com.jdjdpm.part.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.part.user.iview.IAddBankView;
import art.com.jdjdpm.part.user.model.AddBankModel;
import art.com.jdjdpm.part.user.model.Bank;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.utils.CheckUtils;
import art.com.jdjdpm.utils.bank.WheelLayoutListener;
import art.com.jdjdpm.utils.citys.Area;
import art.com.jdjdpm.utils.citys.City;
import art.com.jdjdpm.utils.citys.Province;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.ken.androidkit.util.ui.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class BindBankCardActivity extends BaseActivity implements View.OnClickListener, IAddBankView {

    private TextView tvCityBank;
    private TextView tvNameBank;
    private Button btnSub;
    private EditText etName;
    private EditText etCardNum;
    private EditText etIdcard;
    private EditText etSubbranch;
    private EditText etMobile;
    /**
     * Kept as fields, not locals, because each picker's WheelLayoutListener reads its field back;
     * both are rebuilt every time their picker opens.
     */
    private OptionsPickerView cityPicker;
    private OptionsPickerView banks;
    private UserPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_bank_card;
    }

    @Override
    public void initView() {
        tvCityBank = findViewById(R.id.tv_city_bank);
        tvNameBank = findViewById(R.id.tv_name_bank);
        btnSub = findViewById(R.id.bt_sub);

        etName = findViewById(R.id.et_name);
        etCardNum = findViewById(R.id.et_card_num);
        etIdcard = findViewById(R.id.et_idcard);
        etSubbranch = findViewById(R.id.et_subbranch);
        etMobile = findViewById(R.id.et_mobile);
    }

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setRightButtonIsVisible(true);
        setTitle("添加新的银行卡");
        // The title bar's right button gets a close icon and is routed to onClick, where its id
        // R.id.right ends the screen.
        setRightButtonRes(R.mipmap.blue_close);
        setBtRightClickListener(this);
        presenter = new UserPresenter(this);
        presenter.registAddBankView(this);
    }

    @Override
    public void initEvent() {

        tvCityBank.setOnClickListener(this);
        tvNameBank.setOnClickListener(this);
        btnSub.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_city_bank:
                showCityPicker();
                break;
            case R.id.tv_name_bank:
                showNameBanks();
                break;
            case R.id.bt_sub:
                submit();
                break;
            // Close from the title bar; result 0 lets the caller tell this apart from a successful
            // add.
            case R.id.right:
                setResult(0);
                finish();
                break;
        }
    }

    private void submit() {
        String cardNum = etCardNum.getText().toString();
        String name = etName.getText().toString();
        String idCard = etIdcard.getText().toString();
        String bank = tvNameBank.getText().toString();
        // bankBranch carries the picked region text; the typed branch name is subbranchName.
        String bankBranch = tvCityBank.getText().toString();
        String subbranchName = etSubbranch.getText().toString();
        String mobile = etMobile.getText().toString();

        // The Bank is built before any check, with empty fields as empty strings. Whether it is
        // sent depends only on CheckUtils.checkBank, which also receives this activity.
        Bank data = new Bank(name, cardNum, idCard, bank, bankBranch, subbranchName, mobile);
        if (CheckUtils.checkBank(data, this)) {
            presenter.addBank(data);
        }
    }

    private void showNameBanks() {
        AppUtils.hideSoftWindow(etName);
        // Fully qualified because the imported Bank here is the card model, not the picker's bank
        // entry.
        final List<art.com.jdjdpm.utils.bank.Bank> options1Items = AppUtils.getBankDatas(this);
        banks = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Only the first wheel is used; its index selects the bank whose picker text
                // becomes the label.
                String tx = options1Items.get(options1).getPickerViewText();
                tvNameBank.setText(tx);
            }
        })
                .setLayoutRes(R.layout.pickerview_options, new WheelLayoutListener() {
                    @Override
                    public OptionsPickerView getOptionsPickerView() {
                        return banks;
                    }
                }).build();
        banks.setPicker(options1Items);
        banks.show();

    }

    private void showCityPicker() {
        AppUtils.hideSoftWindow(etName);
        final List<Province> options1Items = new ArrayList<>();
        final List<List<City>> options2Items = new ArrayList<>();
        final List<List<List<Area>>> options3Items = new ArrayList<>();
        AppUtils.readCityDatas(this, options1Items, options2Items, options3Items);
        cityPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Names are joined with no separator. For a city with no district list, the label
                // ends at the city name and options3 is ignored. Only the text is kept, with no
                // region codes.
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(options2).getPickerViewText();

                List<Area> areaList = options3Items.get(options1).get(options2);
                if (areaList != null && areaList.size() > 0) {
                    tx += areaList.get(options3).getPickerViewText();
                }

                tvCityBank.setText(tx);
            }
        }).setContentTextSize(18)
                .setLayoutRes(R.layout.pickerview_options, new WheelLayoutListener() {
                    @Override
                    public OptionsPickerView getOptionsPickerView() {
                        return cityPicker;
                    }
                }).build();
        // The three lists must share one nesting: options2Items.get(i) lists the cities of
        // options1Items.get(i), and options3Items.get(i).get(j) lists the districts of that city.
        cityPicker.setPicker(options1Items, options2Items, options3Items);
        cityPicker.show();
    }

    @Override
    public void onAddBankResult(AddBankModel model) {
        if (model.result == 1) {
            ActivityUtil.toast(this, "添加成功");
            setResult(1);
            finish();
        } else {
            ActivityUtil.toast(this, model.message);
        }
    }

}
