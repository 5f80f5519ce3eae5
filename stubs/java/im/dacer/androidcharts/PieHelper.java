// Stand-in for AndroidCharts' PieHelper (im.dacer.androidcharts): one slice of a PieView.
package im.dacer.androidcharts;

public class PieHelper {
    final float percent;
    final int color;

    public PieHelper(float percent, int color) {
        this.percent = percent;
        this.color = color;
    }
}
