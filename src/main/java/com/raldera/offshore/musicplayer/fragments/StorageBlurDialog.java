/*
 * Shows a dialog with a blurred background that charts internal storage against the song library.
 * onCreateView sums the durations and file sizes of the songs in RecyclerAllSongs.songList. It
 * reads the data directory's total, used and free space through StatFs in MiB and turns each into
 * GB text through format(). It then converts them into percentages of the total for a three-slice
 * pie chart of other used space, songs and free space. BlurDialogFragmentHelper is built in
 * onCreate and then told of onActivityCreated, onStart and onDismiss, so onCreate must run before
 * those callbacks touch mHelper.
 */
package com.raldera.offshore.musicplayer.fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ms.square.android.etsyblur.BlurDialogFragmentHelper;
import com.raldera.offshore.musicplayer.R;
import com.raldera.offshore.musicplayer.models.SongDetail;
import com.raldera.offshore.musicplayer.phonemidea.DMPlayerUtility;

import im.dacer.androidcharts.PieHelper;
import im.dacer.androidcharts.PieView;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class StorageBlurDialog extends DialogFragment {
    private BlurDialogFragmentHelper mHelper;
    /**
     * Starts at 0 and is only added to, never reset, in onCreateView; the final sum goes to
     * DMPlayerUtility.getAudioDuration.
     */
    long totalDurationSec = 0;
    /**
     * total is in GB and occupiedspace and freespace are in MiB. occupfreegb and frefreegb hold GB
     * above 1000 MiB and MiB otherwise. finaloccupied and finalfree are percentages of total.
     */
    float total, occupiedspace, freespace, occupfreegb, frefreegb, finalfree, finaloccupied;
    /**
     * gb is written by the occupied branch and then overwritten by the free branch; songsgb is the
     * song total in GB.
     */
    double gb, songsgb;
    /**
     * Sum of song file sizes in kilobytes of 1000 bytes, with each file truncated to whole KB
     * before adding, so a 999-byte file adds 0. Like totalDurationSec, it is not reset in
     * onCreateView.
     */
    float size = 0;
    TextView freeSpaceText, occupiedSpaceText, totalspacetext;
    ArrayList<SongDetail> listsongs = new ArrayList<>();
    int songs_num;
    Typeface tf;
    Typeface tf1;
    Typeface tf2;

    public static StorageBlurDialog newInstance() {
        StorageBlurDialog frag = new StorageBlurDialog();
        return frag;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new BlurDialogFragmentHelper(this);
        mHelper.setBgColorResId(R.color.bg_glass);
        mHelper.onCreate();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.storage_layout, container, false);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        tf = Typeface.createFromAsset(getContext().getAssets(), getResources().getString(R.string.titletext));
        tf1 = Typeface.createFromAsset(getContext().getAssets(), getResources().getString(R.string.subtitletext));
        TextView tv_tsizelavel = (TextView) rootView.findViewById(R.id.tv_total_space);
        tv_tsizelavel.setTypeface(tf);
        TextView tv_occupiedlavel = (TextView) rootView.findViewById(R.id.tv_occupied);
        tv_occupiedlavel.setTypeface(tf);
        TextView tv_availablelavel = (TextView) rootView.findViewById(R.id.tv_available);
        tv_availablelavel.setTypeface(tf);
        TextView tv_slavel = (TextView) rootView.findViewById(R.id.tv_songs_size);
        tv_slavel.setTypeface(tf);
        TextView tv_smlavel = (TextView) rootView.findViewById(R.id.tv_songs_count);
        tv_smlavel.setTypeface(tf);
        TextView tv_sdlavel = (TextView) rootView.findViewById(R.id.tv_songs_duration);
        tv_sdlavel.setTypeface(tf);


        // listsongs becomes the shared RecyclerAllSongs.songList reference itself. An empty list
        // gives songs_num 0, which skips both loops and leaves the duration and size sums
        // unchanged.
        listsongs = RecyclerAllSongs.songList;
        songs_num = listsongs.size();
        if (songs_num != 0) {
            for (int i = 0; i < songs_num; i++) {
                // Each duration must be a string that parses as a long count of seconds.
                long mDurationInSec = Long.parseLong(listsongs.get(i).getDuration());
                totalDurationSec = totalDurationSec + mDurationInSec;
            }
        }
        // File.length() returns 0 for a path that does not exist, so a missing file adds nothing.
        // An exception from any entry, such as a null path, ends the loop there and keeps the KB
        // counted so far. Example: a 4,500,000-byte file adds 4500.
        try {
            if (songs_num != 0)
                for (int i = 0; i < songs_num; i++) {

                    String songpath = listsongs.get(i).getPath();
                    File file = new File(songpath);

                    //Get length of file in bytes
                    long fileSizeInBytes = file.length();
                    //Get length of file in kilobytes
                    long fileSizeInKB = fileSizeInBytes / 1000;

                    size += fileSizeInKB;

                }
        } catch (Exception e) {
            System.out.println("File not found : " + e.getMessage() + e);
        }

        occupiedSpaceText = (TextView) rootView.findViewById(R.id.occupiedSpace);
        occupiedSpaceText.setTypeface(tf1);
        freeSpaceText = (TextView) rootView.findViewById(R.id.freeSpace);
        freeSpaceText.setTypeface(tf1);
        totalspacetext = (TextView) rootView.findViewById(R.id.totalspace);
        totalspacetext.setTypeface(tf1);
        // The returned value is in MiB. It is divided by 1000 to show GB: 32768 MiB gives
        // 32.768, shown as "32.76 GB", and 800 MiB gives 0.8, shown as "0.8 GB".
        float tspace = getInternalStorageSpace();
        // Both branches divide by 1000, so total is tspace / 1000 for any size; 32000 MiB gives
        // 32.
        if (tspace > 1000.0f) {
            total = tspace / 1000.0f;
        } else {
            total = tspace / 1000.0f;
        }
        System.out.println("total space==" + total);
        final String finaltotalspace = format(total) + " GB";
        totalspacetext.setText(finaltotalspace);
        // Used space is total minus available, both in MiB, so occupiedspace + freespace comes to
        // tspace apart from float rounding and changes between the separate StatFs reads.
        occupiedspace = getInternalUsedSpace();
        freespace = getInternalFreeSpace();

        // dec has no grouping and rounds to two decimals by HALF_EVEN, while format() floors. A
        // value just under 12.29 therefore gives "12.28" through format() but "12.29" through dec,
        // and the text and the percentage can differ by a hundredth.
        final DecimalFormat dec = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        if (occupiedSpaceText != null) {
            try {
                // Above 1000 MiB the value becomes GB first. Example: 20000 MiB gives 20, text
                // "20GB", and with total 32 a finaloccupied of 20 * 100 / 32 = 62.5.
                if (occupiedspace > 1000.0f) {
                    occupfreegb = occupiedspace / 1000.0f;
                    String occured = format(occupfreegb);
                    // Float.parseFloat accepts only '.' as the decimal mark, which format() writes,
                    // and no grouping separators. If the output of format() contains one, this
                    // throws, and the catch leaves the occupied text unset.
                    float fin = Float.parseFloat(occured);
                    final String s1 = dec.format(fin) + "GB";
                    occupiedSpaceText.setText(s1);

                    final String fo = dec.format(occupfreegb);
                    float inter = Float.parseFloat(fo);
                    finaloccupied = (inter * 100.0f) / total;
                    System.out.println("final occupied memory==" + finaloccupied);
                } else {
                    occupfreegb = occupiedspace;
                    String occured = format(occupfreegb);
                    float fin = Float.parseFloat(occured);
                    final String s1 = dec.format(fin);
                    // value in MB, shown in GB
                    double freg = Float.parseFloat(s1);
                    gb = freg * 0.001;
                    System.out.println("occupied gb===" + gb);
                    occupiedSpaceText.setText(format(gb) + " GB");
                    finaloccupied = Float.parseFloat(format(gb)) * 100.0f / total;
                    System.out.println("final occupied memory==" + finaloccupied);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (freeSpaceText != null) {
            // Example: 12000 MiB free gives 12 GB, text "12GB", and finalfree 12 * 100 / 32 =
            // 37.5. The text goes through format() and then dec, while the percentage goes through
            // dec alone.
            if (freespace > 1000.0f) {
                frefreegb = freespace / 1000.0f;
                // Unlike the occupied branch, this block has no try, so a grouping separator here
                // propagates a parse exception out of onCreateView.
                float free = Float.parseFloat(format(frefreegb));
                final String s2 = dec.format(free) + "GB";
                freeSpaceText.setText(s2);
                System.out.println("free space==" + dec.format(frefreegb));
                String fo1 = dec.format(frefreegb);
                float inter1 = Float.parseFloat(fo1);
                finalfree = (inter1 * 100.0f) / total;
                System.out.println("final free memory==" + finalfree);
            } else {
                // Same path as the small occupied case: 500 MiB free gives "0.5 GB" and 0.5 * 100
                // / 32 = 1.5625 percent.
                frefreegb = freespace;
                float free = Float.parseFloat(format(frefreegb));
                // value in MB, shown in GB
                String freeo = dec.format(free);
                float freefl = Float.parseFloat(freeo);
                gb = freefl * 0.001;
                System.out.println("gb===" + gb);
                freeSpaceText.setText(format(gb) + " GB");
                finalfree = Float.parseFloat(format(gb)) * 100.0f / total;
                System.out.println("final free memory==" + finalfree);
            }

        }


        TextView songsizeText = (TextView) rootView.findViewById(R.id.songs_size);
        songsizeText.setTypeface(tf1);
        // KB divided by 1,000,000 gives GB, so 2,500,000 KB becomes 2.5, shown as "2.5 GB".
        songsgb = size / 1000000.0f;


        System.out.println("songs size==" + format(songsgb));
        String finalsongssize = format(songsgb);
        songsizeText.setText(finalsongssize + " GB");


        // Song share of total in percent, taken from the floored text: 2.5 * 100 / 32 = 7.8125.
        final float songsize1 = Float.parseFloat(format(songsgb)) * 100.0f / total;

        System.out.println("final song size===" + songsize1);
        // The song files sit inside the occupied space, so their share is taken out to leave the
        // other used part: 62.5 - 7.8125 = 54.6875. The three slices then add up to finaloccupied
        // + finalfree, here 100.
        final float occupi = finaloccupied - songsize1;
        System.out.println("latest occupied==" + occupi);

        PieView pieView = (PieView) rootView.findViewById(R.id.pie_view);
        ArrayList<PieHelper> pieHelperArrayList = new ArrayList();
        // Slices go in the order other used, songs, free, each with its own colour, and each value
        // is a percentage of total.
        pieHelperArrayList.add(new PieHelper(occupi, Color.parseColor("#00b4ab")));
        pieHelperArrayList.add(new PieHelper(songsize1, Color.parseColor("#fe7c00")));
        pieHelperArrayList.add(new PieHelper(finalfree, Color.parseColor("#ffd832")));
        pieView.setDate(pieHelperArrayList);
        pieView.showPercentLabel(false);

        TextView songcountText = (TextView) rootView.findViewById(R.id.songs_count);
        songcountText.setTypeface(tf1);
        songcountText.setText(songs_num + " songs");

        TextView songDuration = (TextView) rootView.findViewById(R.id.songs_duration);
        songDuration.setTypeface(tf1);
        String duration = DMPlayerUtility.getAudioDuration(totalDurationSec);
        songDuration.setText(duration);
        String split[] = duration.split(":");
        if (split.length < 2) {


            songDuration.setText(duration);
        }
        return rootView;
    }


    /**
     * Floors to at most two decimals in English, whatever the device language, with grouping, so
     * Float.parseFloat reads it back. For example, 32.768 gives "32.76", 5 gives "5" and 1234.5
     * gives "1,234.5".
     */
    public static String format(Number n) {
        NumberFormat format = DecimalFormat.getInstance(Locale.ENGLISH);
        // FLOOR rounds toward negative infinity, not toward zero, so -1.234 would give "-1.24".
        format.setRoundingMode(RoundingMode.FLOOR);
        format.setMinimumFractionDigits(0);
        format.setMaximumFractionDigits(2);
        return format.format(n);
    }




    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mHelper.onActivityCreated();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onStart() {
        super.onStart();
        mHelper.onStart();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        mHelper.onDismiss();
        super.onDismiss(dialog);
    }

    public float getInternalStorageSpace() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        // The int block size and block count are widened to long before multiplying, so products
        // past 2^31 bytes do not overflow. Example: 8,192,000 blocks of 4096 bytes are
        // 33,554,432,000 bytes, divided by 1048576 to give 32000 MiB.
        long blockSize = statFs.getBlockSize();
        long totalBlocks = statFs.getBlockCount();
        long size = totalBlocks * blockSize;
        return ((float) size) / 1048576.0f;

    }

    public float getInternalFreeSpace() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        long blockSize = statFs.getBlockSize();
        // Counts only the blocks available to apps, which can be fewer than the free blocks.
        // Example: 3,072,000 blocks of 4096 bytes give 12000 MiB.
        long availableBlocks = statFs.getAvailableBlocks();
        long freeSpace = availableBlocks * blockSize;
        return ((float) freeSpace) / 1048576.0f;
    }

    public float getInternalUsedSpace() {
        // Builds its own StatFs, so its reading is taken apart from those of the other two
        // methods. Example: 32000 MiB total less 12000 MiB available gives 20000 MiB used.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        long blockSize = statFs.getBlockSize();

        long totalBlockSize = blockSize * statFs.getBlockCount();
        long freeBlockSize = blockSize * statFs.getAvailableBlocks();

        return ((float) totalBlockSize) / 1048576.0f - ((float) freeBlockSize) / 1048576.0f;
    }
}
