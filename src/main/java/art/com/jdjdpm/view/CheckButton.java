/*
 * A compound button made of an icon, a title and a notice dot, inflated from layout_check_button
 * and set up from the CheckButton XML attributes. Each attribute found in XML is passed to the
 * public setter of the same purpose, so code can change the same properties later. onMeasure makes
 * the view always take the full width it is offered.
 */
package art.com.jdjdpm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import art.com.jdjdpm.R;

public class CheckButton extends RelativeLayout {

    private ImageView ivIm;
    private TextView  tvTitle;
    private ImageView ivPoint;

    public CheckButton(Context context) {
        this(context,null);
    }

    public CheckButton(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CheckButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_check_button, this);

        ivIm = findViewById(R.id.iv_im);
        tvTitle = findViewById(R.id.tv_title);
        ivPoint = findViewById(R.id.iv_point);

        // defStyleAttr is passed on so a theme style can supply values that the XML does not set.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,R.styleable.CheckButton,defStyleAttr,0);
        int num = ta.getIndexCount();
        // Only attributes that actually have a value are visited, so setters run only for
        // attributes that are present and everything else keeps the layout's defaults.
        for(int i=0;i<num;i++){
            int    index = ta.getIndex(i);

            switch (index){
                case R.styleable.CheckButton_cb_isNotice:
                    boolean isNotice = ta.getBoolean(index,false);
                    setIsNotice(isNotice);
                    break;
                case R.styleable.CheckButton_cb_title:
                    String title = ta.getString(index);
                    setTitle(title);
                    break;
                case R.styleable.CheckButton_cb_titleColor:
                    int titleColor = ta.getColor(index,Color.BLACK);
                    setTitleColor(titleColor);
                    break;
                case R.styleable.CheckButton_cb_titleTextSize:
                    // Read as raw pixels; the fallback is 16 px, not 16 sp.
                    int dimensionPixelOffset = ta.getDimensionPixelOffset(index,16);
                    settitleTextSize(dimensionPixelOffset);
                    break;
                case R.styleable.CheckButton_cb_drawable:
                    // A missing resource gives -1, which is passed straight to setImageResource.
                    int resourceId = ta.getResourceId(index,-1);
                    setdrawable(resourceId);
                    break;
                case R.styleable.CheckButton_cb_drawable_width:
                    // Fallback is 16 sp converted to pixels with the current display metrics,
                    // unlike the raw pixel fallbacks used for text size and padding.
                    int defaultValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,16,getResources().getDisplayMetrics());
                    int dWidth = ta.getDimensionPixelSize(index,defaultValue);
                    setDrawableWidth(dWidth);
                    break;
                case R.styleable.CheckButton_cb_drawable_height:
                    int dDefaultValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,16,getResources().getDisplayMetrics());
                    int dHeight = ta.getDimensionPixelSize(index,dDefaultValue);
                    setDrawableHeight(dHeight);
                    break;
                case R.styleable.CheckButton_cb_drawable_padding:
                    int padding = ta.getDimensionPixelOffset(index,16);
                    setDrawablePadding(padding);
                    break;
            }
        }

        // Returns the TypedArray to the system once every value has been read.
        ta.recycle();
    }

    public void setDrawablePadding(int padding){
        // The layout places the gap as a top margin above the title. The existing params object is
        // edited in place.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) tvTitle.getLayoutParams();
        layoutParams.setMargins(0,padding,0,0);
    }

    public void setDrawableHeight(int height){
        // Changes the icon's existing params directly. When called from initView, the new size
        // applies at the first layout pass.
        ViewGroup.LayoutParams layoutParams = ivIm.getLayoutParams();
        layoutParams.height = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Whatever mode the parent gives, the width becomes EXACTLY its offered size. For example,
        // AT_MOST 300 px becomes exactly 300 px, and the height spec passes through unchanged.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(w,MeasureSpec.EXACTLY),heightMeasureSpec);
    }

    public void setDrawableWidth(int width){
        ViewGroup.LayoutParams layoutParams = ivIm.getLayoutParams();
        layoutParams.width = width;
    }

    public void setIsNotice(boolean show){
        // INVISIBLE rather than GONE keeps the dot's space, so showing or hiding it does not move
        // the title or icon.
        ivPoint.setVisibility(show?VISIBLE:INVISIBLE);
    }

    public void setTitle(String title){
        // Null or empty titles become an empty string.
        title = TextUtils.isEmpty(title)?"":title;
        tvTitle.setText(title);
    }

    public void setTitleColor(int color){
        tvTitle.setTextColor(color);
    }

    public void settitleTextSize(int size){
        // Size is taken in pixels, matching the pixel value read from XML.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
    }

    public void setdrawable(int resId){
        ivIm.setImageResource(resId);
    }
}
