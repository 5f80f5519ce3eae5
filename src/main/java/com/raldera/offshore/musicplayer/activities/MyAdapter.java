/*
 * Supplies ViewPager pages that each show album art for one integer ID from the given list.
 * instantiateItem inflates the slide layout and turns a nonzero ID into a media-store album-art
 * content URI. It hands that URI to the shared Universal Image Loader instance, using the options
 * built in the constructor; a zero ID shows the default art instead. The inflated layout is added
 * to the container and also returned as the page key, which isViewFromObject matches and
 * destroyItem removes.
 */
package com.raldera.offshore.musicplayer.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldera.offshore.musicplayer.R;

import java.util.ArrayList;
import java.util.Timer;

public class MyAdapter extends PagerAdapter {
    private ArrayList<Integer> images;
    private LayoutInflater inflater;
    private Context context;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    int currentPage = 0;
    Timer timer;
    final long DELAY_MS = 500;
    final long PERIOD_MS = 3000;
    int devicewidth, deviceheight;


    public MyAdapter(Context context, ArrayList<Integer> images) {


        this.context = context;
        this.images = images;
        inflater = LayoutInflater.from(context);
        // Every fallback case shows the default album art. Results are cached in memory and on
        // disk, and RGB_565 decodes at two bytes per pixel rather than four.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_default_album_art)
                .showImageForEmptyUri(R.drawable.bg_default_album_art)
                .showImageOnFail(R.drawable.bg_default_album_art)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.slide, view, false);

        ImageView imageView = (ImageView) imageLayout
                .findViewById(R.id.banner);
        if (images.get(position) != 0) {
            System.out.println("images position=--->" + String.valueOf(images.get(position)));
            String uri = "content://media/external/audio/media/" + String.valueOf(images.get(position)) + "/albumart";
            System.out.println("content uri--->" + uri);
            imageLoader.displayImage(uri, imageView, options);
            System.gc();
        } else if (images.get(position) == 0) {
            // A null URI makes the loader show the empty-URI image, which is the default art.
            imageLoader.displayImage(null, imageView, options);
            System.gc();

        }
        view.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }


}
