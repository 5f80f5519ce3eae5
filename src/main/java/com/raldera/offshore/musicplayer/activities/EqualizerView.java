/*
 * Draws three bars side by side and uses a repeating ValueAnimator to move their heights as sine
 * waves. stopBars cancels the animator and restores the fixed rest heights. While animating, the
 * animator is cancelled when the view leaves the window and started again when it comes back.
 * onDraw turns each height fraction into a bar standing on the bottom edge.
 */
package com.raldera.offshore.musicplayer.activities;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three bars that mark the playing song's row: rising and falling while it plays, still while
 * paused.
 */
public class EqualizerView extends View {
    private final Paint paint = new Paint();
    /**
     * Fractions of the view's height, from 0 to 1; these starting values are also the rest heights
     * that stopBars restores.
     */
    private final float[] heights = {0.4f, 0.7f, 0.5f};
    private ValueAnimator animator;

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xffffffff);
    }

    public void setBarColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * Each bar moves on its own phase until stopBars; a running animation is kept.
     */
    public void animateBars() {
        if (animator != null) {
            return;
        }
        // One full sine period every 900 ms, repeated forever.
        animator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        animator.setDuration(900);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float phase = (float) animation.getAnimatedValue();
                for (int i = 0; i < heights.length; i++) {
                    // Bars are 2 radians apart, so they do not peak together, and heights range
                    // from 0.1 to 1.0. Example: at phase 0, bar 0 is 0.55, bar 1 about 0.96 and
                    // bar 2 about 0.21.
                    heights[i] = 0.55f + 0.45f * (float) Math.sin(phase + i * 2);
                }
                invalidate();
            }
        });
        animator.start();
    }

    public void stopBars() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        heights[0] = 0.4f;
        heights[1] = 0.7f;
        heights[2] = 0.5f;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animator is kept after the cancel in onDetachedFromWindow, so a bar that was
        // animating resumes when it is attached again.
        if (animator != null) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A row that leaves the screen stops asking for frames until it comes back.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Five equal slots, three bars and two gaps: at 50 px wide each slot is 10 px, with bars
        // at 0, 20 and 40.
        float width = getWidth() / (heights.length * 2f - 1);
        for (int i = 0; i < heights.length; i++) {
            float left = i * 2 * width;
            canvas.drawRect(left, getHeight() * (1 - heights[i]), left + width, getHeight(), paint);
        }
    }
}
