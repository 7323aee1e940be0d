/*
 * Pages through images passed in the launching intent, starting at a chosen index, with a back
 * control that closes the screen.
 */
package art.com.jdjdpm.part.user;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.part.user.adapter.ImageViewAdapter;

import java.util.Arrays;

public class ImageListActivity extends BaseActivity {

    private ViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_list;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.vp);
        Intent intent = getIntent();
        // The caller supplies the images as a string array under "images" and the starting index
        // under "position", which defaults to 0.
        String[] images = intent.getStringArrayExtra("images");
        viewPager.setAdapter(new ImageViewAdapter(this, Arrays.asList(images)));
        int position = intent.getIntExtra("position", 0);
        // Passing false jumps straight to the page without a scroll animation.
        viewPager.setCurrentItem(position, false);
        findViewById(R.id.iv_a_back).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Closes on touch-down rather than on a full click and consumes that event by
                // returning true.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    finish();
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void initEvent() {

    }
}
