/*
 * Shows a paged, filterable list of apply records for the id passed in the fragment arguments,
 * with a QR overlay and a revoke action for each record. A tab change sets status and demandType,
 * resets paging and calls getList, which copies the filters into the shared query map and asks
 * TransactionPresenter for the next page. onGetApplyRecord then fills or extends the adapter.
 * Pull-to-refresh and showing the fragment again go through refresh, while load-more goes straight
 * to getList. Row callbacks from ApplyRecordAdapter open the QR overlay or start a revoke, whose
 * result updates that one row.
 */
package art.com.jdjdpm.part.integralShop;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseFragment;
import art.com.jdjdpm.part.integralShop.adapter.ApplyRecordAdapter;
import art.com.jdjdpm.part.integralShop.iview.IGetApplyRecordView;
import art.com.jdjdpm.part.integralShop.iview.IRevokeApplyView;
import art.com.jdjdpm.part.integralShop.model.ApplyRecord;
import art.com.jdjdpm.part.integralShop.model.ApplyRecordModel;
import art.com.jdjdpm.part.integralShop.model.RevokeApplyModel;
import art.com.jdjdpm.part.main.MainPresenter;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.utils.QrUtils;

import com.ken.androidkit.util.ui.ActivityUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyRecordFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, IGetApplyRecordView, ApplyRecordAdapter.OnItemClickListener, View.OnClickListener, View.OnLongClickListener, IRevokeApplyView {

    private RadioGroup radioGroup;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private TextView tvNoData;
    /**
     * Last page number requested; 0 means nothing has been asked yet, and getList treats it as a
     * reset.
     */
    int currentPage = 0;
    /**
     * One map reused for every request; it keeps the id and is rewritten with page and filter keys
     * on each getList call.
     */
    public Map<String, Object> query;
    private TransactionPresenter presenter;
    private MainPresenter mainPresenter;
    private ApplyRecordAdapter adapter;
    private List<ApplyRecord> data;
    private RelativeLayout rlQR;
    private ImageView ivQr;
    private TextView tvCloseQr;
    private String id;
    /**
     * Filters for the current tab; null means the key is left out of the request.
     */
    private Integer demandType=null,status=null;


    @Override
    protected void initView() {
        radioGroup = findViewById(R.id.rg_title_bar);
        recyclerView = findViewById(R.id.rv);
        refreshLayout = findViewById(R.id.refreshLayout);
        tvNoData = findViewById(R.id.nodata);
        ivQr=findViewById(R.id.iv_qr);
        rlQR=findViewById(R.id.rl_qr);
        tvCloseQr=findViewById(R.id.tv_close_qr);
    }

    @Override
    protected void initData() {
        query = new HashMap<String, Object>();
        // The fragment must be created with arguments holding "id"; that id stays in query for
        // every list request.
        id = getArguments().getString("id");
        ((TextView) findViewById(R.id.title_f)).setText("申请记录");
        query.put("id",id);
        presenter = new TransactionPresenter(getContext());
        presenter.registGetApplyRecordView(this);
        presenter.registRevokeApplyView(this);
        mainPresenter = new MainPresenter(getActivity());
    }

    @Override
    protected void initEvent() {
        // The listener is set before the first radio button is checked, so that check fires
        // onCheckedChanged and loads the first page.
        radioGroup.setOnCheckedChangeListener(this);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }
        });
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        tvCloseQr.setOnClickListener(this);
        // Swallow touches so the views behind the QR overlay don't react
        rlQR.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        ivQr.setOnLongClickListener(this);
    }

    /**
     * Starts over from page 1: empties the shown rows, clears the no-more-data state and requests
     * again.
     */
    private void refresh(){
        currentPage=0;
        if (data!=null){
            data.clear();
            adapter.notifyDataSetChanged();
        }
        refreshLayout.resetNoMoreData();
        getList();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each tab to filters: rb1 shows all, rb2 status 2, rb3 status 1 with demandType 2,
        // rb4 status 1 with demandType 1, rb5 status 3. The paging reset below then reloads page 1
        // under the new filters.
        switch (checkedId) {
            case R.id.rb1:
                status=null;
                demandType=null;
                break;
            case R.id.rb2:
                status=2;
                demandType=null;
                break;
            case R.id.rb3:
                status = 1;
                demandType=2;

                AppUtils.onEvent("LookingFor_Click");
                break;
            case R.id.rb4:
                status = 1;
                demandType=1;
                AppUtils.onEvent("Transferring_Click");
                break;
            case R.id.rb5:
                status = 3;
                demandType=null;

                AppUtils.onEvent("undo_Click");
                break;
        }
        refreshLayout.resetNoMoreData();
        currentPage = 0;
        if (data!=null){
            data.clear();
            adapter.notifyDataSetChanged();
        }
        getList();
    }

    private void getList() {
        // Keys for null filters are removed, so a filter from a previous tab doesn't stay in the
        // shared map.
        if (status!=null){
            query.put("status",status);
        }else{
            query.remove("status");
        }
        if (demandType!=null){
            query.put("demandType",demandType);
        }else{
            query.remove("demandType");
        }
        // After a reset a new presenter asks, so a reply still due to the old one is dropped.
        if (currentPage == 0) {
            presenter.registGetApplyRecordView(null);
            presenter = new TransactionPresenter(getContext());
            presenter.registGetApplyRecordView(this);
            presenter.registRevokeApplyView(this);
        }
        // Pre-increment: from 0 the request asks for page 1 and currentPage becomes 1, which
        // checkNoData relies on.
        query.put("page", ++currentPage);
        presenter.getApplyRecord(query);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_apply_record;
    }

    @Override
    public void onGetApplyRecord(ApplyRecordModel applyRecordModel) {
        // Rows are added only when result is 1; otherwise load-more stops and the page is asked
        // again next time. A running refresh spinner is stopped either way.
        if (applyRecordModel.result == 1) {
            checkNoData(applyRecordModel);
            setList(applyRecordModel.list);
            // For example, currPage 2 of totalPage 3 keeps load-more open, while 3 of 3 marks that
            // there is no more data.
            if (applyRecordModel.currPage < applyRecordModel.totalPage) {
                refreshLayout.finishLoadmore();
            } else {
                refreshLayout.finishLoadmoreWithNoMoreData();
            }
        } else {
            refreshLayout.finishLoadmore();
            currentPage--;
        }
        if (refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh();
        }

    }

    /**
     * The first reply creates data and the adapter from its list, along with the layout manager.
     * Later pages are appended to data and the adapter is told to redraw.
     */
    private void setList(List<ApplyRecord> list) {
        if (adapter == null) {
            data = list;
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new ApplyRecordAdapter(getContext(), list);
            adapter.setmOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            data.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The empty text is shown only when the first page comes back empty; an empty later page keeps
     * the list visible.
     */
    private void checkNoData(ApplyRecordModel applyRecordModel) {
        if (currentPage == 1 && (applyRecordModel.list == null || applyRecordModel.list.size() == 0)) {
            tvNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            tvNoData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onShowQr(final int position) {
        rlQR.setVisibility(View.VISIBLE);
        ivQr.post(new Runnable() {
            @Override
            public void run() {
                QrUtils.createQrCodeImage((data.get(position).getDemandType()==1?"http://shop.example/integralHall/HMQrBuy.do?id=":"http://shop.example/integralHall/HMQrSell.do?id=")+data.get(position).getId(),ivQr);
            }
        });
    }

    @Override
    public void onRemoke(int position) {
        presenter.revokeApply(data.get(position).getId(), position, id);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_close_qr) {
            rlQR.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        AppUtils.saveImage(getActivity(), ivQr, "ywl", System.currentTimeMillis() + "", new AppUtils.SaveImageCallBack() {
            @Override
            public void result(boolean success) {
                ActivityUtil.toast(getContext(), success ? "二维码保存成功" : "二维码保存失败");
            }
        });
        return true;
    }

    @Override
    public void onRevokeResult(RevokeApplyModel revokeApplyModel, int position) {
        if (revokeApplyModel.getResult() == 1) {
            data.get(position).setStatus(3);
            adapter.notifyItemChanged(position);
            AppUtils.alert(getActivity(), "已成功撤销此申请", "确定");
        } else {
            ActivityUtil.toast(getContext(), revokeApplyModel.getMessage());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            refresh();
        }
    }
}
