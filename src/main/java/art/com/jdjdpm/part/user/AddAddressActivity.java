/*
 * Lets the user create a new shipping address, or edit one passed in the launching intent under
 * the key "data", and sends it through UserPresenter. initData picks the mode. An incoming Address
 * fills the form and becomes mData; otherwise mData is a fresh Address. The region picker writes
 * province, city and district names and codes straight onto mData, and submit copies the typed
 * name, phone and street address onto it after validation. A null id on mData means add and any
 * other id means update; onAddOrUpdateAddressView reports the outcome and closes the screen on
 * success.
 */
package art.com.jdjdpm.part.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.part.user.iview.IAddOrUpdateAddressView;
import art.com.jdjdpm.part.user.model.AddrUpdateModel;
import art.com.jdjdpm.part.user.model.Address;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.utils.bank.WheelLayoutListener;
import art.com.jdjdpm.utils.citys.Area;
import art.com.jdjdpm.utils.citys.City;
import art.com.jdjdpm.utils.citys.Province;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.ken.androidkit.security.CheckUtil;
import com.ken.androidkit.util.ui.ActivityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener, IAddOrUpdateAddressView {

    private EditText etName;
    private EditText etAddr;

    private TextView tvCity;
    private OptionsPickerView cities;
    /**
     * The address being built or edited. Both the picker callback and submit write into it, so
     * initData must assign it before either can run.
     */
    private Address mData;
    private EditText etMobile;
    private UserPresenter userPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    public void initView() {
        etName = findViewById(R.id.et_name);
        etMobile = findViewById(R.id.et_mobile);
        tvCity = findViewById(R.id.tv_city);
        etAddr = findViewById(R.id.et_addr);
    }

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        // Present only when editing; the cast below assumes the extra is an Address.
        Serializable data = getIntent().getSerializableExtra("data");
        if (data != null) {
            Address address = (Address) data;
            setData(address);
            setTitle("编辑地址");
        } else {
            mData = new Address();
            setTitle("添加新地址");
        }
        // The presenter's add/update reply comes back to onAddOrUpdateAddressView, which is
        // registered here.
        userPresenter = new UserPresenter(this);
        userPresenter.registAddOrUpdateAddressView(this);
    }

    private void setData(Address address) {
        this.mData = address;
        etName.setText(address.getName());
        etMobile.setText(address.getTel());
        // The three region names are joined with no separator, the same way the picker writes
        // tvCity; a city without districts has a null district name, shown as nothing.
        tvCity.setText(address.getProvinceName() + address.getCityName() + (address.getDistrictName() == null ? "" : address.getDistrictName()));
        etAddr.setText(address.getAddr());
    }

    @Override
    public void initEvent() {
        findViewById(R.id.btn_sub).setOnClickListener(this);
        tvCity.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sub:
                submit();
                break;
            case R.id.tv_city:
                showCitys();
                break;
        }
    }

    /**
     * Checks run in a fixed order: name, mobile present, mobile is a phone number per CheckUtil,
     * region label, then detailed address. The first failure shows a toast and stops. Region codes
     * are not checked here; they come from the picker, or from the address being edited, which
     * keeps its stored codes unless the picker is used again.
     */
    private void submit() {
        String name = etName.getText().toString();
        String loc = tvCity.getText().toString();
        String mobile = etMobile.getText().toString();
        String addrStr = etAddr.getText().toString();

        if (TextUtils.isEmpty(name)) {
            ActivityUtil.toast(this, "请输入收货人姓名");
            return;
        }

        if (TextUtils.isEmpty(mobile)) {
            ActivityUtil.toast(this, "请输入收货人联系方式");
            return;
        }
        if (!CheckUtil.isPhoneNum(mobile)) {
            ActivityUtil.toast(this, "请输入正确的手机号");
            return;
        }

        if (TextUtils.isEmpty(loc)) {
            ActivityUtil.toast(this, "请选择区域");
            return;
        }

        if (TextUtils.isEmpty(addrStr)) {
            ActivityUtil.toast(this, "请输入收货人详细地址");
            return;
        }

        mData.setName(name);
        mData.setTel(mobile);
        mData.setAddr(addrStr);

        // A new address has no id yet and is always sent as non-default; an edited one keeps its
        // stored defaults flag.
        if (mData.getId() == null) {
            mData.setDefaults(false);
            userPresenter.addAddress(mData);
        } else {
            userPresenter.updateAddress(mData);
        }

    }

    /**
     * Region data is reloaded into three parallel lists on every open, and a new picker is built
     * each time. provinceList.get(i), cityList.get(i) and areaList.get(i).get(j) share one
     * nesting.
     */
    private void showCitys() {
        AppUtils.hideSoftWindow(etName);
        final List<Province> provinceList = new ArrayList<>();
        final List<List<City>> cityList = new ArrayList<>();
        final List<List<List<Area>>> areaList = new ArrayList<>();
        AppUtils.readCityDatas(this, provinceList, cityList, areaList);
        cities = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String tx = "";
                Province province = provinceList.get(options1);
                mData.setProvinceName(province.getText());
                mData.setProvinceCode(province.getValue());
                City city = cityList.get(options1).get(options2);
                mData.setCityName(city.getText());
                mData.setCityCode(city.getValue());
                List<Area> areas = areaList.get(options1).get(options2);
                // Some cities have no district list. Then the district name and code on mData are
                // cleared, and the label shows only province and city.
                if (areas != null && areas.size() > 0) {
                    Area area = areas.get(options3);
                    mData.setDistrictName(area.getText());
                    tx += area.getText();
                    mData.setDistrictCode(area.getValue());
                } else {
                    mData.setDistrictName(null);
                    mData.setDistrictCode(null);
                }
                tvCity.setText(province.getText() + city.getText() + tx);
            }
        }).setContentTextSize(18)
                .setLayoutRes(R.layout.pickerview_options, new WheelLayoutListener() {
                    // Returns the field cities rather than a local; the field holds the picker
                    // once build() has returned.
                    @Override
                    public OptionsPickerView getOptionsPickerView() {
                        return cities;
                    }
                }).build();
        cities.setPicker(provinceList, cityList, areaList);
        cities.show();
    }

    @Override
    public void onAddOrUpdateAddressView(AddrUpdateModel model, int position) {
        // Result code 1 is passed back to the caller on success. The toast wording follows whether
        // mData has an id, which separates add from update.
        if (model.result == 1) {
            ActivityUtil.toast(this, mData.getId() == null ? "添加地址成功" : "修改地址成功");
            setResult(1);
            finish();
        } else {
            ActivityUtil.toast(this, model.message);
        }
    }
}
