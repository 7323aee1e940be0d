/*
 * Lists the user's addresses with paged loading and supports add, edit, delete, setting the
 * default address and, in choose mode, returning one address to the caller. A non-empty "title"
 * extra selects choose mode; without it the screen only manages addresses. Pages are requested
 * through UserPresenter and appended in onGetAddrList. Any successful add or update, or a return
 * from AddAddressActivity with result 1, clears the list and reloads it from page 1. Delete
 * removes the row locally after the server confirms. In choose mode, closing with an empty list
 * returns result 1 with no data.
 */
package art.com.jdjdpm.part.user;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.part.user.adapter.AddrListAdapter;
import art.com.jdjdpm.part.user.iview.IAddOrUpdateAddressView;
import art.com.jdjdpm.part.user.iview.IAddrListView;
import art.com.jdjdpm.part.user.iview.IDeleteAddrView;
import art.com.jdjdpm.part.user.model.AddrListModel;
import art.com.jdjdpm.part.user.model.AddrUpdateModel;
import art.com.jdjdpm.part.user.model.Address;
import art.com.jdjdpm.part.user.model.DeleteAddrModel;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.utils.CustomAlertDialog;

import com.ken.androidkit.util.ui.ActivityUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;

/**
 * 设置收货地址
 */
public class HMSetAddrActivity extends BaseActivity implements
        IAddrListView, AddrListAdapter.OnItemClickListener, IAddOrUpdateAddressView,
        IDeleteAddrView, View.OnClickListener {

    /**
     * Null until the first successful page arrives; after that it is the same list object given to
     * the adapter, and later pages are appended to it.
     */
    private List<Address> mData;
    private SmartRefreshLayout rl;
    private RecyclerView rv;
    private AddrListAdapter adapter;
    /**
     * The last page requested. getList increments it before each request, so 0 means nothing has
     * been loaded yet.
     */
    private int currentPage = 0;
    private UserPresenter userPresenter;
    private TextView tvNodata;
    /**
     * True when the launching Intent has no "title" extra (manage mode); item taps are then
     * ignored and finish() returns no result.
     */
    private boolean isSetAddress;

    @Override
    public void initView() {
        rl = findViewById(R.id.rl);
        rv = findViewById(R.id.rv);
        tvNodata = findViewById(R.id.tv_nodata);
    }

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        isSetAddress = TextUtils.isEmpty(title);
        setTitle(isSetAddress ? "我的地址管理" : title);
        userPresenter = new UserPresenter(this);
        userPresenter.registAddrListView(this);
        userPresenter.registAddOrUpdateAddressView(this);
        userPresenter.registDeleteAddrView(this);
        // The first load goes through getList, so currentPage goes from 0 to 1.
        getList(true);
    }

    @Override
    public void initEvent() {
        rl.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more asks for the next page by incrementing currentPage.
                getList(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh throws the loaded rows away and starts again from page 1.
                refresh(true);
            }
        });
        findViewById(R.id.ll_addBtn).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_addr;
    }

    /**
     * Resets the page to 0 and clears mData in place while keeping the adapter, so the next result
     * takes the append branch of setList. For example, after pages 1 and 2 are loaded, refresh
     * sends a request for page 1 again.
     */
    private void refresh(boolean isRefresh) {
        currentPage = 0;
        if (mData != null) mData.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        getList(isRefresh);
    }

    private void getList(boolean isFooter) {
        // Pre-increment means page numbers sent to the presenter start at 1.
        userPresenter.getAddrList(++currentPage, isFooter);
    }

    @Override
    public void onGetAddrList(AddrListModel addrListModel) {
        if (addrListModel.result == 1) {//操作成功
            // When currPage has reached totalPage, load-more is closed with no more data; for
            // example, page 2 of 2 stops further load-more gestures.
            if (addrListModel.currPage >= addrListModel.totalPage) {
                rl.finishLoadmoreWithNoMoreData();
            } else rl.finishLoadmore();
            if (rl.isRefreshing()) rl.finishRefresh();
            setList(addrListModel.list);

        } else {
            // A failed page is asked for again by the next load-more.
            rl.finishLoadmore();
            if (rl.isRefreshing()) rl.finishRefresh();
            // Undoes the increment from getList so currentPage keeps pointing at the last page
            // that did load.
            currentPage--;
        }
    }

    /**
     * The first successful call creates the adapter and layout manager and adopts the list as
     * mData. Later calls append to mData and redraw. The empty notice is updated in both cases.
     */
    private void setList(List<Address> list) {
        if (adapter == null) {
            adapter = new AddrListAdapter(this, list);
            adapter.setItemClickListener(this);
            rv.setLayoutManager(new LinearLayoutManager(this));
            rv.setAdapter(adapter);
            // If the first page's list is null, mData stays null and checkNodata shows the empty
            // notice.
            mData = list;
        } else {
            mData.addAll(list);
            adapter.notifyDataSetChanged();
        }
        checkNodata();
    }

    private void checkNodata() {
        if (mData == null || mData.size() == 0) {
            tvNodata.setVisibility(View.VISIBLE);
        } else tvNodata.setVisibility(View.GONE);
    }

    @Override
    public void onUpdate(int position) {
        AppUtils.onEvent("EditAddress");
        Intent intent = new Intent(this, AddAddressActivity.class);
        // The edit screen is started with request code 1; its result 1 triggers a full reload in
        // onActivityResult.
        intent.putExtra("data", mData.get(position));
        startActivityForResult(intent, 1);
    }

    @Override
    public void onDelete(final int position) {
        Dialog alertDialog = AppUtils.getAlertDialog(this, "是否确认当前操作？", "确认", "取消",
                true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The position is captured when the dialog opens and is passed on to the
                        // delete result, which removes that index from mData.
                        HMSetAddrActivity.this.delete(position);
                        dialogInterface.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        ((CustomAlertDialog)alertDialog).setMsgGravity(Gravity.CENTER);
        alertDialog.show();
    }

    /**
     * The position goes along with the request so onDeleteAddressResult can remove the same row
     * without reloading.
     */
    private void delete(int position) {
        Address data = mData.get(position);
        userPresenter.deleteAddress(data.getId(), position);
    }

    @Override
    public void onSetDefault(int position) {
        try {
            // The clone is changed rather than the displayed entry, so the list is unchanged until
            // the server confirms and the reload brings back the new default flags. An address
            // that is already the default sends no request.
            Address object = (Address) mData.get(position).clone();
            if(object.getDefaults()) return;
            object.setDefaults(true);
            userPresenter.updateAddress(object, position);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(int position) {
        // Only choose mode returns an address. Result 1 with the "address" extra is what
        // HMPickupOrderConfirmActivity expects for request code 1.
        if (isSetAddress) return;
        Address data = mData.get(position);
        Intent intent = new Intent();
        intent.putExtra("address", data);
        setResult(1, intent);
        finish();
    }

    @Override
    public void onAddOrUpdateAddressView(AddrUpdateModel addrUpdateModel, int position) {
        if (addrUpdateModel.result == 1) {
            // A full reload is used because setting a default can change the flag on other
            // addresses too.
            refresh(false);
        } else ActivityUtil.toast(this, addrUpdateModel.message);
    }

    @Override
    public void onDeleteAddressResult(DeleteAddrModel deleteAddrModel, int position) {
        if (deleteAddrModel.result == 1) {
            // Removes the index captured when the dialog opened, then updates the empty notice in
            // case this was the last row.
            mData.remove(position);
            adapter.notifyDataSetChanged();
            checkNodata();
        } else ActivityUtil.toast(this, deleteAddrModel.message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any child activity that returns result 1 reloads the
        // list.
        if (resultCode == 1) {
            refresh(false);
        }
    }

    @Override
    public void onClick(View view) {
        AppUtils.onEvent("AddAddress");
        startActivityForResult(new Intent(this, AddAddressActivity.class), 1);
    }

    @Override
    public void finish() {
        // Sets result 1 with null data when choose mode closes with no addresses, including by
        // back press, so the caller can clear an address that may have been deleted here.
        // Otherwise any result already set by onItemClick is kept.
        if (!isSetAddress && (mData == null || mData.size() <= 0)) {
            setResult(1, null);
        }
        super.finish();
    }
}
