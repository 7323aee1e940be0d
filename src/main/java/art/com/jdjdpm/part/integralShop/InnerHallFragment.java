/*
 * Shows two paged transaction lists for one issuer: a buy list on the left (type 0) and a sell
 * list on the right (type 1). The user trades from these lists through bottom popups. Tapping a
 * row first asks UserPresenter for the user's points and balance, and that callback opens the buy
 * or sell popup for the same row. Trade requests go through TransactionPresenter, and the traAble
 * flag allows only one at a time until the popup closes or a result returns. Every trade result
 * reloads both lists and the trade volume summary.
 */
package art.com.jdjdpm.part.integralShop;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import art.com.jdjdpm.ArtApplication;
import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseFragment;
import art.com.jdjdpm.part.integralShop.adapter.TransactionListAdapter;
import art.com.jdjdpm.part.integralShop.iview.IGetTradeVolumeView;
import art.com.jdjdpm.part.integralShop.iview.ITradeView;
import art.com.jdjdpm.part.integralShop.iview.ITransactionListView;
import art.com.jdjdpm.part.integralShop.model.IntegralBalance;
import art.com.jdjdpm.part.integralShop.model.IntegralBalanceModel;
import art.com.jdjdpm.part.integralShop.model.RequestTradeModel;
import art.com.jdjdpm.part.integralShop.model.TradeVolumeModel;
import art.com.jdjdpm.part.integralShop.model.Transaction;
import art.com.jdjdpm.part.integralShop.model.TransactionListModel;
import art.com.jdjdpm.part.main.MainPresenter;
import art.com.jdjdpm.part.main.model.Subchain;
import art.com.jdjdpm.part.user.UserPresenter;
import art.com.jdjdpm.part.user.iview.IIntegralAndBalanceView;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.view.NumberPicker;
import art.com.jdjdpm.web.WebUtils;

import com.ken.androidkit.util.ViewUtil;
import com.ken.androidkit.util.ui.ActivityUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InnerHallFragment extends BaseFragment implements ITransactionListView,
        TransactionListAdapter.OnItemClickListener,
        IIntegralAndBalanceView, PopupWindow.OnDismissListener,
        View.OnClickListener, ITradeView, IGetTradeVolumeView {
    /**
     * Issuer id read from the "id" argument in initData. It is sent as both issuerId and id in
     * list requests, and with every trade and volume request.
     */
    private String issuerId;
    private TransactionPresenter                     presenter;
    /**
     * Fields ending in l serve the left (type 0) list, and fields ending in r serve the right
     * (type 1) list.
     */
    private RecyclerView                             rvl, rvr;
    private RefreshLayout                            rll, rlr;
    private TransactionListAdapter                   adapterl, adapterr;
    private UserPresenter                            userPresenter;
    private PopupWindow                              window;
    /**
     * This is the same list object the adapter was built with. Later pages are copied into it in
     * place so the adapter sees them.
     */
    private List<Transaction>                        mDataL;
    private List<Transaction>                        mDataR;
    private MainPresenter                            mainPresenter;
    private TextView                                 tvTotalTra;
    /**
     * Last requested page for each list. Requests pre-increment these, so 0 means the next request
     * asks for page 1, and a failed response decrements the counter so the same page is asked for
     * again.
     */
    private int                                      currentPL = 0, currentPR = 0;

    /**
     * False while a trade request is outstanding. goBuy and goSell drop clicks until onDismiss or
     * onRequestTradeResult sets it back to true.
     */
    private boolean traAble = true;

    @Override
    protected void initView() {
        rvl = findViewById(R.id.rvl);
        rvr = findViewById(R.id.rvr);
        rll = findViewById(R.id.refreshLayout_l);
        rlr = findViewById(R.id.refreshLayout_r);
        tvTotalTra = findViewById(R.id.total_tra);
    }

    @Override
    protected void initData() {
        mainPresenter = new MainPresenter(getActivity());
        presenter = new TransactionPresenter(getContext());

        Bundle bundle = getArguments();
        // getArguments must not return null here, or this line throws.
        issuerId = (String) bundle.get("id");
        Subchain subChainInfo = (Subchain) bundle.getSerializable("subChainInfo");

        // Views are registered before getLList and getRList run, so the first responses have a
        // receiver.
        presenter.registTransactionListView(this);

        userPresenter = new UserPresenter(getActivity());
        userPresenter.registIntegralAndBalanceView(this);

        presenter.registTradeView(this);
        presenter.registIGetTradeVolumeView(this);

        getLList();
        getRList();
    }

    @Override
    protected void initEvent() {
        // Load-more is switched off on both lists, so the listeners below fire only if it is
        // enabled again. Otherwise pages change only through refreshList, which restarts at page
        // 1.
        rll.setEnableLoadmore(false);
        rlr.setEnableLoadmore(false);

        rll.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getLList();
            }
        });

        rlr.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getRList();
            }
        });
    }

    private void getLList() {
        requestLList();
    }

    private void getRList() {
        requestRList();
    }

    /**
     * Type 0 routes the page to the left list and layout, and any other type goes to the right.
     * When currPage < totalPage the footer stays open, e.g. page 2 of 5; otherwise it shows no
     * more data. On failure the page counter steps back so the next request repeats that page.
     */
    @Override
    public void onGetTransactionList(TransactionListModel model, int type) {
        if (model.result == 1) {
            RefreshLayout rl = null;
            if (type == 0) {
                rl = rll;
                setLeftList(model.list);
            } else {
                rl = rlr;
                setRightList(model.list);
            }
            if (model.currPage < model.totalPage) {
                rl.finishLoadmore();
            } else {
                rl.finishLoadmoreWithNoMoreData();
            }
        } else {
            ActivityUtil.toast(getContext(), model.message);
            if (type == 0) {
                rll.finishLoadmore();
                currentPL--;
            } else {
                rlr.finishLoadmore();
                currentPR--;
            }
        }
    }

    /**
     * The first successful page builds the adapter over the response list itself. Later pages
     * clear that list and add the new rows, so the list shows one page at a time rather than an
     * accumulation.
     */
    private void setLeftList(List<Transaction> data) {
        if (adapterl == null) {
            this.mDataL = data;
            adapterl = new TransactionListAdapter(0, data, getContext());
            rvl.setLayoutManager(new LinearLayoutManager(getContext()));
            rvl.setAdapter(adapterl);
            adapterl.setOnItemClickListener(this);
        } else {
            this.mDataL.clear();
            mDataL.addAll(data);
            adapterl.notifyDataSetChanged();
        }
    }

    /**
     * Same steps as setLeftList for the sell side, with the adapter built with type 1.
     */
    private void setRightList(List<Transaction> data) {
        if (adapterr == null) {
            this.mDataR = data;
            adapterr = new TransactionListAdapter(1, data, getContext());
            rvr.setLayoutManager(new LinearLayoutManager(getContext()));
            rvr.setAdapter(adapterr);
            adapterr.setOnItemClickListener(this);
        } else {
            this.mDataR.clear();
            mDataR.addAll(data);
            adapterr.notifyDataSetChanged();
        }
    }


    /**
     * No popup opens yet. The balance is fetched first, and type and position are passed through
     * to onGetIntegralAndBalance, which picks the popup and the row.
     */
    @Override
    public void onItemClick(int position, int type) {
        userPresenter.getIntegralAndBalance(issuerId, type, position);
    }


    @Override
    public void onGetIntegralAndBalance(IntegralBalanceModel model, int type, int pos) {
        if (model.result == 1) {
            popWindow(type, pos, model.data);
        } else {
            ActivityUtil.toast(getContext(), model.message);
        }
    }

    /**
     * Builds a full-width bottom popup anchored at the R.id.p view, 300 dp tall for buying or 240
     * dp for selling. It takes focus and the soft keyboard resizes it so the picker can be typed
     * into, and touches outside it do not close it. Each call replaces window, so
     * onRequestTradeResult dismisses the latest popup.
     */
    private void popWindow(int type, int position, IntegralBalance balance) {
        View contentView;
        int h = 0;
        if (type == 0) {
            //左边购买
            contentView = LayoutInflater.from(getContext()).inflate(
                    R.layout.layout_pop_transaction_buy, null, false);
            h = 300;
        } else {
            //右边卖出
            contentView = LayoutInflater.from(getContext()).inflate(
                    R.layout.layout_pop_transaction_sell, null, false);
            h = 240;

        }
        int w = ViewUtil.getWIDTH_PIXELS(getContext());
        window = new PopupWindow(contentView,
                w, ViewUtil.dip2px(getContext(), h), false);
        window.setFocusable(true);
        window.setFocusable(true);
        window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        window.setOutsideTouchable(false);
        window.setTouchable(true);
        window.setAnimationStyle(R.style.pop_animation);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.showAtLocation((View) findViewById(R.id.p), Gravity.BOTTOM, 0, 0);
        // Content is filled after showing. position must still index the same row in mDataL or
        // mDataR when the balance arrives.
        if (type == 0) {
            initBuyWindow(contentView, position, balance);
        } else {
            initSellWindow(contentView, position, balance);
        }
        // The activity is dimmed to 0.3 alpha while the popup shows, and onDismiss restores it to
        // 1.
        AppUtils.setWindowAlpha(getActivity(), 0.3f);
        window.setOnDismissListener(this);
    }

    private void initSellWindow(View contentView, int pos, IntegralBalance balance) {
        // The sell picker runs from 1 to the integral offered by the selected row and starts at 1.
        Transaction data = mDataR.get(pos);

        setTextInfo(contentView, R.id.num_mine, "您当前可转让数量" + balance.getIntegral());
        setTextInfo(contentView, R.id.tv_price, "￥" + data.getPrice());
        // proportion is a fraction shown as a percentage, e.g. 0.5 becomes 50.0%.
        setTextInfo(contentView, R.id.poundage, balance.getProportion() * 100 + "%");
        setTextInfo(contentView, R.id.num_max_s, "(可转让数量" + data.getIntegral() + ")");

        final NumberPicker np = contentView.findViewById(R.id.np_s);
        np.setMaxNum(data.getIntegral());
        np.setMinNum(1);
        np.setCurrentNum(1);


        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A count above the user's own transferable points is rejected even if the row
                // offers more. For example, holding 3 and picking 5 shows a toast and sends
                // nothing.
                if (  balance.getIntegral().intValue()< np.getCurrentNum()) {
                    ActivityUtil.toast(ArtApplication.getAppContext(), "您可转让的积分不足");
                }else if(np.getCurrentNum() == 0) {
                    ActivityUtil.toast(ArtApplication.getAppContext(), "积分数量请输入为大于0的整数");
                }else {
                    goSell(data.getId(), np.getCurrentNum(), data.getPrice());
                    Map<String, Object> param = new HashMap<>();
                    // The analytics value is the row position, not the quantity.
                    param.put("TransferCount", pos);
                    AppUtils.onEvent("TransferGear_Click", param);
                }
            }
        };
        contentView.findViewById(R.id.sell).setOnClickListener(listener);
    }

    /**
     * Returns true when the order costs more than the balance, meaning the user is short of funds.
     * For example, 4 at 2.5 costs 10.0, which exceeds a balance of 8.0, so the result is true.
     */
    private boolean checkBalance(int num, Double price, Double balance) {
        double v = num * price;
        if (v > balance) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 买
     *
     * @param pos
     * @param balance
     */
    private void initBuyWindow(View contentView, int pos, IntegralBalance balance) {
        final Transaction data = mDataL.get(pos);

        setTextInfo(contentView, R.id.tv_price, "￥" + data.getPrice());
        setTextInfo(contentView, R.id.balance, "当前可用余额为" + balance.getPrice());
        setTextInfo(contentView, R.id.total_num, "￥" + data.getPrice());
        setTextInfo(contentView, R.id.poundage, balance.getProportion() * 100 + "%");
        setTextInfo(contentView, R.id.num_max, "(可购买数量" + data.getIntegral() + ")");

        // pay_btn is handled by this fragment's onClick, which opens the recharge page.
        contentView.findViewById(R.id.pay_btn).setOnClickListener(this);

        final NumberPicker np2 = contentView.findViewById(R.id.np_b);
        np2.setMaxNum(data.getIntegral());
        np2.setMinNum(1);
        // This listener is attached to the buy label only while funds suffice, and it refuses a
        // count of 0 with a toast.
        final View.OnClickListener buy = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(np2.getCurrentNum() == 0) {
                    ActivityUtil.toast(ArtApplication.getAppContext(), "积分数量请输入为大于0的整数");
                }else {
                    goBuy(data.getId(), np2.getCurrentNum(), data.getPrice());
                    Map<String, Object> param = new HashMap<>();
                    param.put("BuyGear", pos);
                    AppUtils.onEvent("BuyGear_Click", param);
                }
            }
        };

        np2.setOnChangeListener(new NumberPicker.OnChangeListener() {

            @Override
            public void onValueChange(int num) {
                // Price and balance are strings parsed as doubles, so a non-numeric value throws
                // here.
                boolean shortOfFunds = checkBalance(num, Double.parseDouble(data.getPrice()), Double.parseDouble(balance.getPrice()));
                // When funds are short, the warning icon, the message and the recharge button
                // appear. Otherwise they are hidden but keep their space (INVISIBLE).
                changeShowRecharge(contentView, R.id.icon_warning, shortOfFunds);
                changeShowRecharge(contentView, R.id.mes_warning, shortOfFunds);
                changeShowRecharge(contentView, R.id.pay_btn, shortOfFunds);


                // The total is count × price × (1 + proportion), computed in BigDecimal and then
                // cut (not rounded) to two decimals. For example, 3 at "2.5" with proportion 0.5
                // gives 11.25 → 1125 → 11.25, and 1 at "0.333" with proportion 0 gives 33.3 → 33 →
                // 0.33.
                BigDecimal mul = new BigDecimal(String.valueOf(num))
                        .multiply(new BigDecimal(data.getPrice())).multiply(new BigDecimal(balance.getProportion() + 1));
                Double total =Double.valueOf(mul.doubleValue()*100).intValue()/100.0;
                setTextInfo(contentView, R.id.total_num, "￥" + total);
                // A null listener disables buying while funds are short. The label turns grey when
                // disabled and red when enabled.
                contentView.findViewById(R.id.buy).setOnClickListener((shortOfFunds) ? null : buy);
                TextView tv = contentView.findViewById(R.id.buy);
                tv.setTextColor(Color.parseColor(shortOfFunds ? "#999999" : "#e60012"));
            }
        });
        // This value is set after the listener is attached. Until a change reaches the listener,
        // the buy label has no click handler and total_num shows only the unit price.
        np2.setCurrentNum(1);
    }

    /**
     * Marks a trade as in flight before sending, so a second tap before the result or dismissal is
     * ignored.
     */
    private void goBuy(Long id, int currentNum, String price) {
        if (!traAble) {
            return;
        }
        traAble = false;
        requestBuy(id, currentNum, price);
    }

    /**
     * Uses the same in-flight guard as goBuy, for selling.
     */
    private void goSell(Long id, int currentNum, String price) {
        if (!traAble) {
            return;
        }
        traAble = false;
        requestSell(id, currentNum, price);
    }

    private void changeShowRecharge(View contentView, int id, boolean show) {
        contentView.findViewById(id).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    private void setTextInfo(View contentView, int id, String text) {
        TextView textView = contentView.findViewById(id);
        textView.setText(text);
    }

    /**
     * Closing the popup re-enables trading even if a request is still pending, and it undoes the
     * dimming from popWindow.
     */
    @Override
    public void onDismiss() {
        traAble = true;
        AppUtils.setWindowAlpha(getActivity(), 1f);
    }

    /**
     * Resets both page counters so the next requests fetch page 1, and empties the shown rows; the
     * adapters exist whenever the lists do. It then clears the no-more-data footers and reloads
     * both lists and the volume summary.
     */
    public void refreshList() {
        currentPL = 0;
        currentPR = 0;
        if (mDataR != null) {
            mDataR.clear();
            adapterr.notifyDataSetChanged();
        }
        if (mDataL != null) {
            mDataL.clear();
            adapterl.notifyDataSetChanged();
        }
        if (null != rll) {
            rll.resetNoMoreData();
        }
        if (null != rlr) {
            rlr.resetNoMoreData();
        }
        getRList();
        getLList();

        presenter.getTradeVolume(issuerId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pay_btn) {
            WebUtils.toEntranceAddV4(getContext(), 3, "http://shop.example/member/HMRecharge.do?");
        }
    }

    /**
     * tradeType 1 marks a sell and 0 marks a buy. The quantity is sent as integral, and the row's
     * price string is sent unchanged.
     */
    private void requestSell(Long id, int currentNum, String price) {
        Map<String, Object> param = new HashMap<>();
        param.put("integral", currentNum);
        param.put("issuerId", issuerId);
        param.put("tradeType", 1);
        param.put("price", price);
        presenter.requestTrade(param);
    }

    private void requestBuy(Long id, int currentNum, String price) {
        AppUtils.onEvent("BuyGear_Click");
        Map<String, Object> param = new HashMap<>();
        param.put("integral", currentNum);
        param.put("issuerId", issuerId);
        param.put("tradeType", 0);
        param.put("price", price);
        presenter.requestTrade(param);
    }

    private void requestLList() {
        Map<String, Object> param = new HashMap<>();
        param.put("issuerId", issuerId);
        param.put("type", 0);
        // Pre-incrementing makes the request carry the next page, and onGetTransactionList undoes
        // the step on failure.
        param.put("page", ++currentPL);
        param.put("id", issuerId);
        presenter.getTransactionList(param);
    }

    private void requestRList() {
        Map<String, Object> param = new HashMap<>();
        param.put("issuerId", issuerId);
        param.put("type", 1);
        param.put("page", ++currentPR);
        param.put("id", issuerId);
        presenter.getTransactionList(param);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_inner_hall;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onRequestTradeResult(RequestTradeModel model, int type) {
        if (model.result == 1) {
            if (window != null) {
                window.dismiss();
            }
            ActivityUtil.toast(getContext(), type == 0 ? "购买成功" : "转让成功");
        } else {
            ActivityUtil.toast(getContext(), model.message);
        }

        // Whatever the outcome, trading is re-enabled and both lists and the volume are reloaded,
        // so the shown rows follow the server after each attempt.
        traAble = true;
        AppUtils.onEvent("TheDeal_Click");
        refreshList();

    }

    @Override
    public void onGetTradeVolume(TradeVolumeModel model) {
        // A failed response leaves the previous summary text in place.
        if (model.result == 1) {
            tvTotalTra.setText("积分总数量：" + model.data.getIntegral() + "\n今日交易量：" +
                    model.data.getTradeNum() + "\n今日成交额：￥" + model.data.getTradeVolume());
        }
    }
}
