package im.dacer.androidcharts;

public final class R {
    private R() {

    }

    public static final class drawable {
        private drawable() {

        }

        public static final int popup_blue = 0x7f0800f8;
        public static final int popup_white = 0x7f0800fb;
        public static final int popup_green = 0x7f0800f9;
        public static final int popup_red = 0x7f0800fa;
    }
}
