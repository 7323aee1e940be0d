/*
 * A row of small dot views for a pager, with one dot marked as selected. setPointsnum rebuilds all
 * the dots and selects the first one. selectPoint moves the selected state from the dot at
 * currentPosition to the one requested.
 */
package art.com.jdjdpm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import art.com.jdjdpm.R;

public class CirclePageIndicator extends LinearLayout {

    /**
     * Number of dots; public, but only setPointsnum rebuilds the views to match a new value.
     */
    public  int pointsnum    = 0;
    /**
     * Index of the dot marked selected. It is updated only when selectPoint finds a child at the
     * new index.
     */
    public  int currentPosition = 0;

    public Context mContext;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
       super(context,attrs);
        mContext=context;
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;

    }

    public int getPointsnum() {
        return pointsnum;
    }

    public void setPointsnum(int pointsnum) {
       this.pointsnum = pointsnum;
        initView();
    }

    /**
     * Rebuilds from scratch: old dots go, and pointsnum new 15 by 15 px dots with 5 px side
     * margins use point_bg as their background.
     */
    private void initView(){
        if (getChildCount() != 0)
            removeAllViewsInLayout();
        for (int i = 0; i < pointsnum; i++) {
            View view = new View(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15,15);
            layoutParams.setMargins(5,0,5,0);
            view.setLayoutParams(layoutParams);
            view.setBackgroundResource(R.drawable.point_bg);
            addView(view);
        }
        if (getChildCount() != 0)
            selectPoint(0);


    }
    /**
     * 选择点
     *
     * @param index 索引
     */
    public void selectPoint(int index) {
        // An index with no child clears the old selection but leaves currentPosition unchanged, so
        // the next call deselects that dot again.
        View childAt = this.getChildAt(currentPosition);
        if(childAt != null) {
            childAt.setSelected(false);
        }
        childAt = this.getChildAt(index);
        if(childAt != null) {
            childAt.setSelected(true);
            currentPosition = index;
        }
    }


}
