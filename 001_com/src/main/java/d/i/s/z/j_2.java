package d.i.s.z;

import app.util.ScreenUtils;

/**
 * dp and px of the screen, through ScreenUtils.
 */
public class j_2 {

    public static float c(double dp) {
        return ScreenUtils.dp2px((float) dp);
    }

    public static float b(int px) {
        return ScreenUtils.px2dpFloat(px);
    }
}
