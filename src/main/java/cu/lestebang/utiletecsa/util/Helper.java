package cu.lestebang.utiletecsa.util;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Screen measures for sizing images.
 */
public class Helper {

    /** The display's width (x) and height (y) in pixels. */
    public static Point getScreenSize() {
        // System resources give the whole display's metrics without needing an activity context.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
