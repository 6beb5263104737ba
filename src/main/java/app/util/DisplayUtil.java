/*
 * Fills DisplayMetrics from the WindowManager's default display to report screen density and
 * width.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 显示工具对象
 */

public class DisplayUtil {
    // 获取当前设备的像素点密度
    public static float getDensity(Context context) {
        // density is the scale factor relative to 160 dpi, so a 320 dpi screen reports 2.0;
        // multiplying a dp value by it gives pixels.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    // 获取屏幕宽度（单位px）
    public static int getScreenWidth(Context context) {
        // A fresh DisplayMetrics is filled on each call, so the width follows the current
        // orientation.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
