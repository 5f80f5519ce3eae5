/*
 * LinearLayout whose measured height is replaced by its measured width, so it always reports a
 * square size.
 */
package com.raldera.offshore.musicplayer.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SquareLinearLayout extends LinearLayout {
    public SquareLinearLayout(Context context) {
        super(context);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The normal measure pass runs first, which measures the children and sets the width that
        // is read next.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Keep the layout square, sized by its measured width
        int height = getMeasuredWidth();
        int width = getMeasuredWidth();

        setMeasuredDimension(width, height);
    }
}
