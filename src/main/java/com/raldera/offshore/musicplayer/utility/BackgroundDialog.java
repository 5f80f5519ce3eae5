/*
 * Dialog fragment that lets the user choose between two background themes, kept in the "BGVALUES"
 * preferences. When the view is built it reads the stored BGTHEME, loads three asset typefaces and
 * wires the views, showing a check overlay (rl1_done or rl2_done) on the current choice. Tapping a
 * swatch moves the overlay, sets BGTHEMECHANGED to true and reports theme 1 or 2 to the
 * OnItemChoose listener without closing. Disagree clears the flag, reports the theme read at
 * creation and dismisses. Agree sets the flag, dismisses and calls onSaveChange; this class writes
 * only BGTHEMECHANGED, never BGTHEME.
 */
package com.raldera.offshore.musicplayer.utility;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldera.offshore.musicplayer.R;

public class BackgroundDialog extends DialogFragment implements View.OnClickListener {

    private View view;
    private Button buttonAgree;
    private Button buttonDisagree;
    Typeface tf;
    Typeface tf1;
    Typeface tf2;
    public OnItemChoose onItemChoose;
    private ActivityOptions options;
    ImageView imageView1;
    ImageView imageView2;
    RelativeLayout rl1_done;
    RelativeLayout rl2_done;
    private SharedPreferences sharedPreferences;

    private Boolean themeChanged = false;
    /**
     * Theme stored when the view was created, so Disagree can hand it back and undo any swatch
     * preview.
     */
    private int currentTheme;

    private SharedPreferences.Editor editor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        sharedPreferences = getActivity().getSharedPreferences("BGVALUES", Context.MODE_PRIVATE);
        // Reads 0 when no theme has been saved yet.
        currentTheme = sharedPreferences.getInt("BGTHEME", 0);

        view = inflater.inflate(R.layout.bg_theme_dialog, container);
        tf = Typeface.createFromAsset(getActivity().getAssets(), getResources().getString(R.string.dialogtext));
        tf1 = Typeface.createFromAsset(getActivity().getAssets(), getResources().getString(R.string.titletext));
        tf2 = Typeface.createFromAsset(getActivity().getAssets(), getResources().getString(R.string.boldfont));
        // Runs before the dialog is shown, while removing the title bar is still allowed.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogButtons();
        return view;
    }

    private void dialogButtons() {
        buttonDisagree = (Button) view.findViewById(R.id.buttonDisagree);
        buttonDisagree.setTypeface(tf2);
        buttonAgree = (Button) view.findViewById(R.id.buttonAgree);
        buttonAgree.setTypeface(tf2);
        TextView textViewTitle = (TextView) view.findViewById(R.id.textViewThemeDialogTitle);
        textViewTitle.setTypeface(tf);
        imageView1 = (ImageView) view.findViewById(R.id.imageview1);
        // The cast expects the swatch background to be a GradientDrawable shape; any other
        // drawable type throws a ClassCastException here.
        GradientDrawable bgShape = (GradientDrawable) imageView1.getBackground();
        bgShape.setColor(getResources().getColor(R.color.grey));
        imageView2 = (ImageView) view.findViewById(R.id.imageview2);
        GradientDrawable bgShape2 = (GradientDrawable) imageView2.getBackground();
        bgShape2.setColor(getResources().getColor(R.color.blackbg));
        rl1_done = (RelativeLayout) view.findViewById(R.id.rl1_done);
        rl2_done = (RelativeLayout) view.findViewById(R.id.rl2_done);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("BGVALUES", Context.MODE_PRIVATE);
        int theme = sharedPreferences.getInt("BGTHEME", 0);
        // Stored values 0 and 2 both mark the second swatch and 1 marks the first, so a stored 1
        // shows rl1_done; any other value leaves both overlays as the layout declares them.
        if (theme == 0) {
            rl2_done.setVisibility(View.VISIBLE);
            rl1_done.setVisibility(View.GONE);
        }
        if (theme == 1) {
            rl1_done.setVisibility(View.VISIBLE);
            rl2_done.setVisibility(View.GONE);
        } else if (theme == 2) {
            rl2_done.setVisibility(View.VISIBLE);
            rl1_done.setVisibility(View.GONE);
        }
        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);


        buttonDisagree.setOnClickListener(this);
        buttonAgree.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageview1:
                rl1_done.setVisibility(View.VISIBLE);
                rl2_done.setVisibility(View.GONE);
                // A swatch tap is only a preview: the dialog stays open until Agree or Disagree.
                sharedPreferences.edit().putBoolean("BGTHEMECHANGED", true).apply();

                if (onItemChoose != null) {
                    onItemChoose.onClick(1);
                }
                break;
            case R.id.imageview2:
                rl1_done.setVisibility(View.GONE);
                rl2_done.setVisibility(View.VISIBLE);
                sharedPreferences.edit().putBoolean("BGTHEMECHANGED", true).apply();
                if (onItemChoose != null) {
                    onItemChoose.onClick(2);
                }
                break;
            case R.id.buttonDisagree:

                // Example: stored theme 0, user taps the first swatch, and the listener gets
                // onClick(1); Disagree then sends onClick(0) so it can revert.
                sharedPreferences.edit().putBoolean("BGTHEMECHANGED", false).apply();
                if (onItemChoose != null) {
                    onItemChoose.onClick(currentTheme);
                }
                getDialog().dismiss();
                break;

            case R.id.buttonAgree:

                sharedPreferences.edit().putBoolean("BGTHEMECHANGED", true).apply();
                // The dialog closes before the listener is told to save.
                getDialog().dismiss();

                if (onItemChoose != null) {
                    onItemChoose.onSaveChange();
                }
                break;
            default:
                break;

        }

    }

    public OnItemChoose getOnItemChoose() {
        return onItemChoose;
    }

    /**
     * With no listener set, taps still move the overlays and write the flag, but nobody is
     * notified.
     */
    public void setOnItemChoose(OnItemChoose onItemChoose) {
        this.onItemChoose = onItemChoose;
    }

    @Override
    public void onStart() {
        super.onStart();

        // get the Dialog
        Dialog dialog = getDialog();

        if (dialog != null) {
            // Dialog takes 90% of the screen width, for example 1080 px becomes 972 px, with
            // height fitting the content.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent window background lets the layout's own shape and corners show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }
    }

    /**
     * onClick gets 1 or 2 from a swatch tap, or the stored theme from Disagree; onSaveChange is
     * called only after Agree.
     */
    public interface OnItemChoose {
        void onClick(int theme);

        void onSaveChange();
    }


}
