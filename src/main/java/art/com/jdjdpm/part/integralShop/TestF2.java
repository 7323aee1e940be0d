/*
 * Empty fragment that inflates the test_f2 layout, does no setup, and is nested by TestF.
 */
package art.com.jdjdpm.part.integralShop;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseFragment;

public class TestF2 extends BaseFragment {
    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.test_f2;
    }
}
