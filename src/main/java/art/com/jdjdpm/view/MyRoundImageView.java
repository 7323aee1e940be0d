/*
 * Clips the image to a circle centred in the view, with a radius of half the shorter side, so an
 * oblong picture shows as a round disc.
 */
package art.com.jdjdpm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside a circle (avatars).
 */
public class MyRoundImageView extends ImageView {
    private final Path clip = new Path();

    public MyRoundImageView(Context context) {
        super(context);
    }

    public MyRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        clip.reset();
        // For a 200×120 view the circle is centred at (100, 60) with radius 60.
        clip.addCircle(w / 2, h / 2, Math.min(w, h) / 2, Path.Direction.CW);
        // Saving before clipping and restoring after keeps the clip from reaching anything drawn
        // later on this canvas.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
