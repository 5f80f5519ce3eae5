package com.raldera.offshore.musicplayer.activities;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.raldera.offshore.musicplayer.R;
import com.raldera.offshore.musicplayer.manager.MusicPreferance;

/**
 * The repeat button. A click moves state 0 (off) to 1 (repeat all) to 2 (repeat one) and back to
 * 0, and shows that mode's icon, before the screen's click listener runs.
 */
public class RepeatButton extends ImageView {
    public static int state;

    public RepeatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        state = MusicPreferance.getRepeat(context);
    }

    @Override
    public boolean performClick() {
        state = (state + 1) % 3;
        // The icons and tints of initiSlidingUpPanel: mode 0 grey, the others black on background
        // 1 and white otherwise.
        int item_pos = getContext().getSharedPreferences("BGVALUES", Context.MODE_PRIVATE).getInt("BGTHEME", 0);
        if (state == 0) {
            setImageResource(R.drawable.ic_black_repeat_dark);
            setColorFilter(Color.parseColor("#B2B2B2"));
        } else {
            setImageResource(state == 1 ? R.drawable.ic_repeat_dark : R.drawable.ic_repeat_dark_select);
            setColorFilter(Color.parseColor(item_pos == 1 ? "#000000" : "#ffffff"));
        }
        return super.performClick();
    }
}
