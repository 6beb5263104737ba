/*
 * Hides or shows the soft keyboard through the InputMethodManager, and judges from the window's
 * visible frame whether a keyboard is covering it.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyboardUtils {

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(Activity activity) {
        // The decor view is used only for its window token, which belongs to the whole activity
        // window.
        hideKeyboard(activity.getWindow().getDecorView());
    }

    public static void showKeyboard(Activity activity) {
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** True when the window's visible part is cut by more than a quarter, as by a keyboard. */
    public static boolean isKeyboardShowing(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        // Example: with a root height of 2000 and a visible frame of 1400, the cut of 600 is more
        // than 500, so the result is true; a cut of 400 gives false.
        return root.getHeight() - visible.height() > root.getHeight() / 4;
    }
}
