/*
 * Shows an order's shipping details. It reads an order id from the launching intent and asks a
 * UserPresenter for the logistics record. When the reply comes back through onCheckLogistics, it
 * fills three header labels and a vertical list of tracking steps.
 */
package art.com.jdjdpm.part.user;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.part.user.adapter.LogisticsProcessAdapter;
import art.com.jdjdpm.part.user.iview.ICheckLogisticsView;
import art.com.jdjdpm.part.user.model.CheckLogisticsModel;
import art.com.jdjdpm.part.user.model.OrderExpressRes;

import java.util.List;

/**
 * 查看订单物流
 */
public class CheckLogisticsActivity extends BaseActivity implements ICheckLogisticsView {

    private TextView tvDate;
    private TextView tvCompany;
    private TextView tvCompanyNum;
    private RecyclerView rv;

    @Override
    public void initView() {
        tvDate      = findViewById(R.id.tv_date);
        tvCompany   = findViewById(R.id.tv_company);
        tvCompanyNum= findViewById(R.id.tv_company_num);
        rv          = findViewById(R.id.rv);
    }

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setTitle("物流详情");
        // 初始化 presenter
        UserPresenter presenter = new UserPresenter(this);


        // 获取 id
        Long id = getIntent().getLongExtra("id", -1);

        // getLongExtra gives -1 when the intent has no id extra, and the Long is unboxed for this
        // comparison. Without a valid id no request is made and the labels stay unfilled.
        if (-1 != id) {
            // 注册查看物流回调
            presenter.registCheckLogisticsView(this);
            // 获取物流信息
            presenter.checkLogistics(id);
        }
    }

    @Override
    public void initEvent() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_logistics;
    }

    @Override
    public void onCheckLogistics(CheckLogisticsModel model) {
        // Only result 1 fills the screen; any other result is ignored without any message to the
        // user.
        if (model.result == 1) {
            setdata(model.data);
        }
    }

    /**
     * Reads the nested information object and passes its step list to LogisticsProcessAdapter,
     * which a vertical LinearLayoutManager lays out. Each call replaces both the manager and the
     * adapter.
     */
    private void setdata(OrderExpressRes orderExpressRes) {
        OrderExpressRes.OrderExpressInformation orderExpressInformation = orderExpressRes.getInformation();

        // 时间
        tvDate.setText("下单时间：" + orderExpressInformation.payTime);
        // 物流公司
        tvCompany.setText("物流公司：" + orderExpressInformation.expressCompany);
        // 物单号
        tvCompanyNum.setText("快递单号：" + orderExpressInformation.expressNumber);

        // 物流显示
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // 设置LayoutManager为Linear
        rv.setLayoutManager(manager);

        // 返回数组
        List<OrderExpressRes.OrderProcess> data = orderExpressInformation.data;
        // 设置Adapter
        rv.setAdapter(new LogisticsProcessAdapter(this, data));
    }
}
