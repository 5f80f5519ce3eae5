// Stand-in for etsyblur's BlurDialogFragmentHelper (com.ms.square.android:etsyblur). While the
// dialog shows, a blurred snapshot of the activity, tinted with the bg colour, lies behind it in
// the activity's decor view; dismissing removes it.
package com.ms.square.android.etsyblur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class BlurDialogFragmentHelper {
    private static final int SCALE = 8, RADIUS = 2;
    private final DialogFragment fragment;
    private int bgColorResId;
    private ImageView blurView;

    public BlurDialogFragmentHelper(DialogFragment fragment) {
        this.fragment = fragment;
    }

    public void setBgColorResId(int bgColorResId) {
        this.bgColorResId = bgColorResId;
    }

    public void onCreate() {
    }

    public void onActivityCreated() {
    }

    public void onStart() {
        ViewGroup decor = (ViewGroup) fragment.getActivity().getWindow().getDecorView();
        // Nothing happens before the decor is laid out (zero width or height) or while a blur view
        // is still attached, so a second onStart without onDismiss adds no second layer.
        if (blurView != null || decor.getWidth() == 0 || decor.getHeight() == 0) return;
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth() / SCALE),
                Math.max(1, decor.getHeight() / SCALE), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.scale(1f / SCALE, 1f / SCALE);
        decor.draw(canvas);
        blur(bmp);
        if (bgColorResId != 0) new Canvas(bmp).drawColor(fragment.getResources().getColor(bgColorResId));
        blurView = new ImageView(decor.getContext());
        blurView.setScaleType(ImageView.ScaleType.FIT_XY);
        blurView.setImageBitmap(bmp);
        decor.addView(blurView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void onDismiss() {
        if (blurView != null && blurView.getParent() != null) ((ViewGroup) blurView.getParent()).removeView(blurView);
        blurView = null;
    }

    /** Box blur: each pixel becomes the mean of its (2 * RADIUS + 1) square. */
    private static void blur(Bitmap bmp) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] in = new int[w * h], out = new int[w * h];
        bmp.getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int[] sum = new int[4];
                int n = 0;
                for (int yy = Math.max(0, y - RADIUS); yy <= Math.min(h - 1, y + RADIUS); yy++) {
                    for (int xx = Math.max(0, x - RADIUS); xx <= Math.min(w - 1, x + RADIUS); xx++, n++) {
                        int c = in[yy * w + xx];
                        for (int k = 0; k < 4; k++) sum[k] += (c >>> (24 - 8 * k)) & 0xff;
                    }
                }
                // Each ARGB byte is averaged on its own, and edge pixels average only the
                // neighbours that exist: a corner pixel takes a 3x3 block, so n is 9, not 25.
                out[y * w + x] = (sum[0] / n) << 24 | (sum[1] / n) << 16 | (sum[2] / n) << 8 | sum[3] / n;
            }
        }
        bmp.setPixels(out, 0, w, 0, 0, w, h);
    }
}
