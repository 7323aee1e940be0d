/*
 * Wraps every subclass layout in a shared frame: a title bar, a back button that finishes the
 * activity and an optional right image button. initContentView replaces the parent's plain
 * setContentView, so the frame's views exist before initView runs. The setters below work only
 * from then on.
 */
package art.com.jdjdpm.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;

/**
 * Activity template: a title bar (hidden until setTitleBarIsVISIBLE(true)) above the layout of
 * getLayoutId(); then initView, initData and initEvent run in that order.
 */
public abstract class BaseActivity extends BaseFragmentActivity {
    private View rootView;
    private View titleBar;
    private TextView tvTitle;
    private ImageView btRight;

    @Override
    protected void initContentView() {
        setContentView(R.layout.base_title_activity);
        rootView = findViewById(R.id.base_root);
        titleBar = findViewById(R.id.base_title_bar);
        tvTitle = findViewById(R.id.base_title);
        btRight = findViewById(R.id.right);
        findViewById(R.id.base_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Inflates the subclass layout into base_content with attach set to true, so this
        // activity's findViewById finds its views in initView.
        LayoutInflater.from(this).inflate(getLayoutId(),
                (ViewGroup) findViewById(R.id.base_content), true);
    }

    public void setTitleBarIsVISIBLE(boolean visible) {
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * An overload of Activity.setTitle that takes a String. A String argument updates this bar's
     * text, not the window title.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setRightButtonIsVisible(boolean visible) {
        btRight.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightButtonRes(int resId) {
        btRight.setImageResource(resId);
    }

    public ImageView getBtRight() {
        return btRight;
    }

    public void setBtRightClickListener(View.OnClickListener listener) {
        btRight.setOnClickListener(listener);
    }

    /**
     * Same as setBtRightClickListener.
     */
    public void setOnRightButtonClickListener(View.OnClickListener listener) {
        setBtRightClickListener(listener);
    }

    public void setBackgroundResource(int resId) {
        rootView.setBackgroundResource(resId);
    }
}
