/*
 * Provides view animation helpers. animHideShowView grows or shrinks a view's layout height frame
 * by frame and sets its final visibility. moveFrontBg slides an ImageView and keeps it at the end
 * point. getAnimController builds staggered layout animations for list children.
 */
package art.com.jdjdpm.utils;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class AnimUtil {
    public static void animHideShowView(final View v, Animation.AnimationListener listener, int anHeightMeasure, final boolean show,int duration) {
        // A non-zero anHeightMeasure overrides the measured height. If the view has not been
        // measured yet, and 0 is passed, the animation runs between 0 and 0 and only toggles
        // visibility.
        final int heightMeasure = anHeightMeasure != 0 ? anHeightMeasure : v.getMeasuredHeight();
        Animation anim = new Animation() {
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the height is restored to the full value even when hiding.
                // Because the view is GONE by then, it takes no space, and the next show starts
                // again from 0.
                if (interpolatedTime == 1) {
                    v.setVisibility(show ? View.VISIBLE : View.GONE);
                    v.getLayoutParams().height = heightMeasure;
                    v.requestLayout();
                } else {
                    // The height follows the interpolated time linearly. For example, with
                    // heightMeasure 200 at time 0.25, showing gives 50 and hiding gives 200 - 50 =
                    // 150.
                    int height = show ? (int) (heightMeasure * interpolatedTime) : heightMeasure - (int) (heightMeasure * interpolatedTime);
                    v.getLayoutParams().height = height;
                    v.requestLayout();
                }
            }

            // Returning true tells the framework that this animation changes the view's bounds,
            // not only how it is drawn.
            public boolean willChangeBounds() {
                return true;
            }
        };
        if (listener != null) {
            anim.setAnimationListener(listener);
        }
        anim.setDuration(duration);
        if (show) {
            // A gone view is never drawn, so it shows from zero height for the animation to run.
            v.getLayoutParams().height = 0;
            v.setVisibility(View.VISIBLE);
        }
        v.startAnimation(anim);
    }

    /**
     * 移动前背景
     *
     * @param imageView
     */
    public static void moveFrontBg(ImageView imageView, int fromX, int endX, int fromY, int endY) {
        // The offsets are pixel deltas from the view's current position, and the ints are widened
        // to float. Fill-after moves only what is drawn, so the view's layout bounds and touch
        // area stay where they were.
        TranslateAnimation animation = new TranslateAnimation(fromX, endX,
                fromY, endY);
        animation.setDuration(300);// 设置动画持续时间
        animation.setFillAfter(true);// 动画终止时停留在最后一帧~不然会回到没有执行前的状态
        imageView.startAnimation(animation);// 开始动画
    }

    /**
     * ListView 分布出现动画效果
     *
     * @param animation 动画
     * @param delay     延迟
     */
    public static LayoutAnimationController getAnimController(Animation animation, float delay) {
        // delay is a fraction of the child animation's duration. With 0.3 and a 500 ms animation,
        // each child starts about 150 ms after the previous one, in index order.
        LayoutAnimationController controller = new LayoutAnimationController(animation, delay);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        // The interpolator shapes how start delays are spread across children. An accelerating
        // curve makes the gaps grow toward the later children.
        controller.setInterpolator(new AccelerateInterpolator());
        return controller;
    }

    /**
     * ListView 分布出现动画效果
     *
     * @param animation 动画
     */
    public static LayoutAnimationController getAnimController(Animation animation) {
        // This uses the default stagger of 0.3 of the animation duration between children.
        return getAnimController(animation, 0.3f);
    }
}
