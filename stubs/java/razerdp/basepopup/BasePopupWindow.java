// Stand-in for BasePopup 1.x (razerdp.basepopup.BasePopupWindow): a full-window PopupWindow made of
// the subclass's view, its anima view running the show and exit animations, and a view that
// dismisses it when tapped.
package razerdp.basepopup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    private final Context mContext;
    private final PopupWindow mPopupWindow;
    private final View mPopupView;
    private final View mAnimaView;
    private int offsetY;

    public BasePopupWindow(Context context) {
        mContext = context;
        mPopupView = onCreatePopupView();
        mAnimaView = initAnimaView();
        mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /** The whole view of the popup. */
    public abstract View onCreatePopupView();

    /** The part of the popup that the animations move. */
    public abstract View initAnimaView();

    public abstract View getClickToDismissView();

    protected abstract Animation initShowAnimation();

    protected Animation initExitAnimation() {
        return null;
    }

    public Context getContext() {
        return mContext;
    }

    public View createPopupById(int resId) {
        return LayoutInflater.from(mContext).inflate(resId, null);
    }

    public View findViewById(int id) {
        return mPopupView.findViewById(id);
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    /** Shows the popup over the whole window of the context's Activity. */
    public void showPopupWindow() {
        show(null);
    }

    /** Shows the popup below the anchor. */
    public void showPopupWindow(View anchor) {
        show(anchor);
    }

    private void show(View anchor) {
        if (anchor != null) {
            mPopupWindow.showAsDropDown(anchor, 0, offsetY);
        } else {
            View root = ((android.app.Activity) mContext).getWindow().getDecorView();
            mPopupWindow.showAtLocation(root, Gravity.CENTER, 0, offsetY);
        }
        Animation show = initShowAnimation();
        if (show != null && mAnimaView != null) mAnimaView.startAnimation(show);
    }

    /** Runs the exit animation, then closes the popup. */
    public void dismiss() {
        Animation exit = initExitAnimation();
        if (exit == null || mAnimaView == null) {
            mPopupWindow.dismiss();
            return;
        }
        mAnimaView.startAnimation(exit);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mPopupWindow.dismiss();
            }
        }, exit.computeDurationHint());
    }

    /** Moves vertically from fromY to toY, in parts of the view's own height. */
    protected Animation getTranslateVerticalAnimation(float fromY, float toY, int durationMillis) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(durationMillis);
        return a;
    }

    protected Animation getScaleAnimation(float fromX, float toX, float fromY, float toY, int pivotXType,
                                          float pivotXValue, int pivotYType, float pivotYValue) {
        Animation a = new ScaleAnimation(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
        a.setDuration(300);
        return a;
    }

    protected Animation getDefaultAlphaAnimation() {
        return getDefaultAlphaAnimation(true);
    }

    protected Animation getDefaultAlphaAnimation(boolean in) {
        Animation a = new AlphaAnimation(in ? 0 : 1, in ? 1 : 0);
        a.setDuration(300);
        return a;
    }
}
