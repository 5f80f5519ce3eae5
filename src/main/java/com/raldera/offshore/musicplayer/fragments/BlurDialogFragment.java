/*
 * Shows a modal dialog with details of the song now playing (display name, title, artist and file
 * path), with its close button tinted by the app's saved theme index. Each lifecycle callback
 * (onCreate, onActivityCreated, onStart, onDismiss) is passed on to a BlurDialogFragmentHelper,
 * which is created in onCreate and so exists before the later callbacks use it. The song is read
 * once from the MediaController singleton while the view is built, so the text stays as it was
 * when the dialog opened.
 */
package com.raldera.offshore.musicplayer.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.square.android.etsyblur.BlurDialogFragmentHelper;
import com.raldera.offshore.musicplayer.R;
import com.raldera.offshore.musicplayer.manager.MediaController;
import com.raldera.offshore.musicplayer.models.SongDetail;

public class BlurDialogFragment extends DialogFragment {

    private BlurDialogFragmentHelper mHelper;

    /**
     * Takes no arguments and puts nothing in a bundle, so every instance shows the same
     * current-song view.
     */
    public static BlurDialogFragment newInstance() {
        BlurDialogFragment f = new BlurDialogFragment();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is built here, before onActivityCreated, onStart and onDismiss, which all
        // call into it.
        mHelper = new BlurDialogFragmentHelper(this);
        mHelper.onCreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.blur_info_dialog, container, false);
        // Window features must be requested before the dialog's content view is set, which happens
        // only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the inflated layout's own shapes show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        // With both flags off, neither the back key nor a touch outside closes the dialog; the
        // cancel text's listener is the only way out.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        ImageView squareLogo = (ImageView) view.findViewById(R.id.iv_square_logo);
        final TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        final TextView songname = (TextView) view.findViewById(R.id.tv_song_name);
        final TextView song_title = (TextView) view.findViewById(R.id.tv_title);
        final TextView song_artist = (TextView) view.findViewById(R.id.tv_artist);
        final TextView song_fullpath = (TextView) view.findViewById(R.id.tv_full_path);
        final View viw = view.findViewById(R.id.view_color);
        // Theme index saved under "THEME" in the "VALUES" preferences; 0 when nothing was ever
        // saved.
        int theme=getActivity().getSharedPreferences("VALUES",Context.MODE_PRIVATE).getInt("THEME",0);

        // Theme 0 is handled by its own if, apart from the chain below; 0 and 12 both give
        // orange_color, and any value outside 0 to 15 leaves the background's layout color. The
        // cast needs the cancel text's background to be a GradientDrawable.
        if(theme==0) ((GradientDrawable) cancel.getBackground()).setColor(getResources().getColor(R.color.orange_color));

        if(theme==1) ((GradientDrawable) cancel.getBackground()).setColor(getResources().getColor(R.color.md_blue_500));
        else if(theme==2) ((GradientDrawable) cancel.getBackground()).setColor(getResources().getColor(R.color.md_red_500));
        else if(theme==3) ((GradientDrawable) cancel.getBackground()).setColor(getResources().getColor(R.color.md_green_500));
        else if(theme==4) ((GradientDrawable) cancel.getBackground()).setColor(getResources().getColor(R.color.md_orange_500));
        else if(theme==5) ((GradientDrawable) cancel.getBackground()).setColor(getResources().getColor(R.color.md_pink_500));
        else if(theme==6) ((GradientDrawable) cancel.getBackground()).setColor(getResources().getColor(R.color.md_indigo_500));
        else if(theme==7) ((GradientDrawable) cancel.getBackground()).setColor(getResources().getColor(R.color.md_brown_500));
        else if(theme==8) ((GradientDrawable) cancel.getBackground()).setColor(getResources().getColor(R.color.md_blue_grey_500));
       else if(theme==9) ((GradientDrawable) cancel.getBackground()).setColor(getResources().getColor(R.color.md_falcon_500));
        else if(theme==10) ((GradientDrawable) cancel.getBackground()).setColor(getResources().getColor(R.color.md_light_blue_500));
        else if(theme==11) ((GradientDrawable) cancel.getBackground()).setColor(getResources().getColor(R.color.md_purple_500));
        else if(theme==12) ((GradientDrawable) cancel.getBackground()).setColor(getResources().getColor(R.color.orange_color));
        else if(theme==13) ((GradientDrawable) cancel.getBackground()).setColor(getResources().getColor(R.color.peacock_green));
        else if(theme==14) ((GradientDrawable) cancel.getBackground()).setColor(getResources().getColor(R.color.yellow));
        else if(theme==15) ((GradientDrawable) cancel.getBackground()).setColor(getResources().getColor(R.color.cyan_color));


        // When nothing is playing, the text views keep whatever text the layout gives them.
        SongDetail detail = MediaController.getInstance().getPlayingSongDetail();
        if (detail != null) {
            String displayname = detail.getDisplay_name();
            String artist = detail.getArtist();
            String title = detail.getTitle();
            String path = detail.getPath();

            songname.setText(displayname);
            song_title.setText(title);
            song_artist.setText(artist);
            song_fullpath.setText(path);
        }


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        mHelper.onActivityCreated();
    }

    @Override
    public void onStart(){
        super.onStart();
        mHelper.onStart();
    }

    @Override
    public void onDismiss(DialogInterface dialog){
        // The helper is told about the dismissal before the superclass handles it.
        mHelper.onDismiss();
        super.onDismiss(dialog);
    }
}
