/*
 * Fragment that, in initData, adds a new TestF2 into its own R.id.fl container through the child
 * fragment manager and commits at once; it does no view or event setup.
 */
package art.com.jdjdpm.part.integralShop;

import android.support.v4.app.FragmentTransaction;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseFragment;

public class TestF extends BaseFragment {
    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        TestF2 f2 = new TestF2();
        fragmentTransaction.add(R.id.fl, f2);
        fragmentTransaction.show(f2);
        fragmentTransaction.commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.test_f;
    }
}
