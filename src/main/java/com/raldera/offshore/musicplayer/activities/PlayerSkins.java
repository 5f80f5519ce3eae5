/*
 * Shows a screen whose one text view is marked selected and drawn in a typeface loaded from the
 * asset path held in a string resource; Back just uses the default behaviour.
 */
package com.raldera.offshore.musicplayer.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.raldera.offshore.musicplayer.R;

public class PlayerSkins extends AppCompatActivity {
    Typeface tf;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_skins);
        TextView tv_soon=(TextView)findViewById(R.id.tv_soon);
        // Selection is what lets a TextView with marquee ellipsizing scroll.
        tv_soon.setSelected(true);
        //Apply Typeface to TextView
        //Creating the Typeface
        tf = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.titletext));
        tv_soon.setTypeface(tf);

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
