/*
 * A horizontal pager bar. init takes the total page count and the current page and builds a label
 * list: previous, page numbers with "..." gaps, then next. An adapter shows the labels as tappable
 * cells. A tap only changes currentPage and calls the OnPageChangeListener; the labels are rebuilt
 * only on the next init. The current page is highlighted, previous greys out on page 1, next greys
 * out on the last page, and a page count of zero or less hides the bar.
 */
package art.com.jdjdpm.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import art.com.jdjdpm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>分页<p/>
 */

public class PageIndex extends RecyclerView {

    private Adapter mAdapter;
    private Context mContext;
    private List<String> mData;
    /**
     * How many consecutive page numbers the window shows; setMaxConnectSize floors it at 2.
     */
    private Integer mMaxConnectSize = 2;

    private final String LAST = "上一页";
    private final String NEXT = "下一页";
    /**
     * pageSize is the total page count; currentPage is 1-based, because labels start at "1".
     */
    private Integer pageSize;
    private Integer currentPage;

    private OnPageChangeListener onPageChangeListener;

    public PageIndex(Context context) {
        super(context);
        initView(context, null, -1);
    }

    public PageIndex(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, -1);
    }

    public PageIndex(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
    }

    private void setMaxConnectSize(Integer max) {
        if (max != null && max > 2) {
            mMaxConnectSize = max;
        } else {
            mMaxConnectSize = 2;
        }
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * 初始化（设置分页、当前页）
     *
     * @param pageSize    总页数
     * @param currentPage 当前页
     */
    public void init(Integer pageSize, Integer currentPage) {
        // currentPage and pageSize must be set before setDatas, because it reads both.
        mData = new ArrayList<>();
        setCurrentPage(currentPage);
        setPageSize(pageSize);
        setDatas();
    }

    public void setPageSize(Integer pageSize) {
        if (pageSize > 0) {
            this.pageSize = pageSize;
        } else {
            this.pageSize = 0;
        }
    }

    /**
     * 设置显示内容，更新分页显示
     */
    private void setDatas() {
        mData.clear();
        if (pageSize > 0) {
            setVisibility(VISIBLE);
            mData.add(LAST);
            // When every page fits in the window, all of them are listed. For example, with 2
            // pages: previous, 1, 2, next.
            if (mMaxConnectSize >= pageSize) {
                // 显示全部页
                for (int i = 1; i <= pageSize; i++) {
                    mData.add(String.valueOf(i));
                }
            } else {
                if (currentPage < mMaxConnectSize) { // 当前页靠前
                    // 显示前mMaxConnectSize页
                    for (int i = 1; i <= mMaxConnectSize; i++) {
                        mData.add(String.valueOf(i));
                    }
                    // 中间 ... 显示
                    if (pageSize > mMaxConnectSize + 1) {
                        mData.add("...");
                    }
                    // Start window: with the window at 2 and 10 pages, page 1 gives previous, 1,
                    // 2, ..., 10, next. With 3 pages no "..." is added, because 3 directly follows
                    // 2.
                    mData.add(String.valueOf(pageSize));
                } else {
                    mData.add("1");
                    // End window: with the window at 2 and 10 pages, page 9 or 10 gives 1, ..., 9,
                    // 10.
                    if (currentPage > pageSize - mMaxConnectSize) {
                        if (pageSize > mMaxConnectSize + 1) {
                            mData.add("...");
                        }
                        // 显示最后mMaxConnectSize页
                        int temp;
                        // i counts down from mMaxConnectSize - 1 to 0, so pageSize - i rises and
                        // the pages come out in ascending order.
                        for (int i = mMaxConnectSize - 1; i >= 0; i--) {
                            temp = pageSize - i;
                            mData.add(String.valueOf(temp));
                        }
                    } else {
                        // Middle window, starting at currentPage. With 10 pages, page 5 gives 1,
                        // ..., 5, 6, ..., 10, and page 2 gives 1, 2, 3, ..., 10 with no leading
                        // gap, because 2 follows 1 directly.
                        if (currentPage > 2) {
                            mData.add("...");
                        }
                        // 从当前页起显示mMaxConnectSize页
                        for (int i = 0; i < mMaxConnectSize; i++) {
                            mData.add(String.valueOf(currentPage + i));
                        }
                        if (currentPage + mMaxConnectSize < pageSize) {
                            mData.add("...");
                        }
                        mData.add(String.valueOf(pageSize));
                    }
                }
            }
            mData.add(NEXT);

            // The first non-empty build installs the horizontal layout manager and adapter; later
            // builds only refresh.
            if (mAdapter == null) {
                // 设置适配器
                mAdapter = new Adapter();
                LinearLayoutManager ms = new LinearLayoutManager(mContext);
                ms.setOrientation(LinearLayoutManager.HORIZONTAL);
                setLayoutManager(ms);
                setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            setVisibility(GONE);
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    public interface OnPageChangeListener {
        void onPageChange(int currentPage);
    }

    /**
     * Recyclerview的适配器
     */
    public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_pageindex, parent, false);
            ViewHolder holder = new ViewHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final String text = mData.get(position);
            holder.mButton.setText(text);
            holder.mButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setDatas always puts previous first and next last, so the position alone
                    // identifies those cells. Tapping "..." does nothing.
                    if (position == 0) {
                        // 上一页
                        currentPage--;
                        onPageChangeListener.onPageChange(currentPage);
                    } else if (position == mData.size() - 1) {
                        // 下一页
                        currentPage++;
                        onPageChangeListener.onPageChange(currentPage);
                    } else if (!TextUtils.equals(text, "...")) {
                        // 指定页
                        currentPage = Integer.valueOf(text);
                        onPageChangeListener.onPageChange(currentPage);
                    }
                }
            });

            // Highlights the cell whose label equals currentPage. Otherwise, previous on page 1
            // and next on the last page are greyed.
            if (TextUtils.equals(text, String.valueOf(currentPage))) {
                holder.mButton.setBackgroundColor(Color.parseColor("#009688"));
                holder.mButton.setTextColor(Color.WHITE);
            } else if ((position == 0 && currentPage == 1)
                    || (position == mData.size() - 1 && (currentPage == pageSize
                    || (currentPage != null && currentPage.equals(pageSize))))) {
                // This must come after setOnClickListener, which makes the view clickable again.
                holder.mButton.setClickable(false);
                holder.mButton.setTextColor(Color.parseColor("#d2d2d2"));
                holder.mButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.page_index_gray_shadow));
            } else {
                holder.mButton.setClickable(true);
                holder.mButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.page_index_gray_shadow));
                holder.mButton.setTextColor(Color.parseColor("#333333"));
            }
        }

        @Override
        public int getItemCount() {
            if (mData == null || mData.size() <= 0) {
                return 0;
            }
            return mData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView mButton;

            public ViewHolder(View itemView) {
                super(itemView);
                // The item layout's root is the TextView itself, so the holder uses the root view
                // directly.
                mButton = (TextView) itemView;
            }
        }
    }
}
