/*
 * Shows the user's rebate summary (friend count, total amount and an HTML rule text) and lets the
 * user copy a short URL or open the poster screen. initData must run before initEvent, because
 * initEvent uses the presenter that initData creates. initEvent registers this activity with the
 * presenter as the IMyRebateView before calling getMyRebate, and the result is handled in
 * onGetMyRebate. The incoming "poster_link" extra is forwarded unchanged to MyPosterActivity.
 */
package art.com.jdjdpm.part.personalCenter;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.part.main.view.IMyRebateView;
import art.com.jdjdpm.part.user.UserPresenter;
import art.com.jdjdpm.part.user.model.MyRebate;
import art.com.jdjdpm.part.user.model.MyRebateModel;
import art.com.jdjdpm.utils.AppUtils;

/**
 * 我的分销页面
 */

public class MyContributionActivity extends BaseActivity implements IMyRebateView, View.OnClickListener {

    private TextView tvValue1, tvValue2, tvValue3;
    private TextView tvRule;
    private TextView tvSubmit;
    private UserPresenter userPresenter;
    /**
     * Set only in setData, which is also where the copy listener is attached, so a copy can never
     * run before this value is filled.
     */
    private String shortUrl;
    private String posterLink;

    @Override
    public void initView() {
        tvValue1 = findViewById(R.id.tv_v1);
        tvValue2 = findViewById(R.id.tv_v2);
        tvValue3 = findViewById(R.id.tv_v3);
        tvRule = findViewById(R.id.tv_rule);
        tvSubmit = findViewById(R.id.tv_submit);
    }

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setTitle("我的好友");
        posterLink = getIntent().getStringExtra("poster_link");
        userPresenter = new UserPresenter(this);
    }

    @Override
    public void initEvent() {
        userPresenter.registMyRebateView(this);
        userPresenter.getMyRebate();

        findViewById(R.id.btn1).setOnClickListener(this);
        findViewById(R.id.btn2).setOnClickListener(this);
        findViewById(R.id.btn3).setOnClickListener(this);
    }

    @Override
    public void onGetMyRebate(MyRebateModel model) {
        // Any result other than 1 leaves every view as it was.
        if (model.result == 1) {
            setData(model.data);
        }
    }

    private void setData(final MyRebate rebate) {
        tvValue1.setText(String.valueOf(rebate.getFriendsCount()));
        // Example: 12.50 prints as "12.5", and 100.00 strips to 1E+2, which toPlainString prints
        // as "100".
        tvValue2.setText(rebate.getTotalGetAmount().stripTrailingZeros().toPlainString());
        // Writes the heading back into the rebate object itself, so any later getRule call returns
        // the prefixed text.
        rebate.setRule("<font>说明</font><br/>" + rebate.getRule());
        tvRule.setText(Html.fromHtml(rebate.getRule()));
        shortUrl = rebate.getUrl();

        findViewById(R.id.copy_url).setOnClickListener(this);
        findViewById(R.id.check_poster).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.copy_url:
                AppUtils.copyClipboard(this, "链接", shortUrl);
                break;
            case R.id.check_poster:
                Intent intent = new Intent(this, MyPosterActivity.class);
                // The key must match the one MyPosterActivity reads in initData.
                intent.putExtra("poster_link", posterLink);
                startActivity(intent);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_contribute;
    }
}
