/*
 * Inflates the fragment's layout, then runs the three init hooks in order. This happens on every
 * view creation, so the hooks run again whenever the view is rebuilt.
 */
package art.com.jdjdpm.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment template: inflates getLayoutId(), then runs initView, initData and initEvent.
 */
public abstract class BaseFragment extends Fragment {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        initData();
        initEvent();
        return rootView;
    }

    /**
     * The target type is inferred from the assignment, and a wrong type fails with
     * ClassCastException there. Works only once rootView has been inflated.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) rootView.findViewById(id);
    }

    /**
     * Called by the host activity on back; true means the fragment handled it.
     */
    public boolean onBackPressed() {
        return false;
    }

    public abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();
}
