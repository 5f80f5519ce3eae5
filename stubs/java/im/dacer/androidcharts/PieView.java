// Stand-in for AndroidCharts' PieView (im.dacer.androidcharts): draws one slice per PieHelper,
// clockwise from the top, with optional percent labels.
package im.dacer.androidcharts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class PieView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayList<PieHelper> helpers = new ArrayList<PieHelper>();
    private boolean showLabel = true;

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDate(ArrayList<PieHelper> helpers) {
        this.helpers = helpers;
        invalidate();
    }

    public void showPercentLabel(boolean show) {
        showLabel = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f, cx = getWidth() / 2f, cy = getHeight() / 2f;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        float start = -90;
        for (PieHelper h : helpers) {
            // Percent counts out of 100, so 25 gives a 90-degree sweep. Slices are not scaled to
            // their total, so a total above 100 overlaps and a total below 100 leaves a gap.
            float sweep = h.percent * 3.6f;
            paint.setColor(h.color);
            canvas.drawArc(oval, start, sweep, true, paint);
            if (showLabel) {
                double mid = Math.toRadians(start + sweep / 2);
                paint.setColor(Color.WHITE);
                canvas.drawText(Math.round(h.percent) + "%", cx + (float) (0.6 * r * Math.cos(mid)),
                        cy + (float) (0.6 * r * Math.sin(mid)), paint);
            }
            start += sweep;
        }
    }
}
