package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kakajapan.word.R;
import com.selverel.cookbook.module.handWriting.hci.HciHwrView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowSurfaceView;

/** Fingers on the screen: a tap on a list row, a swipe across a card stack, strokes on the handwriting pad. */
public final class TouchSupport {

    /** The list inside a view (an EasyRecyclerView's own RecyclerView). */
    public static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Every text under the view, in order (what a reader sees of it). */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Taps the list's row at position, scrolled to and laid out first. */
    public static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        LoginTestSupport.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** A drag of dx across the card stack, let go. */
    public static void swipe(View stack, float dx) {
        long t = SystemClock.uptimeMillis();
        float x = stack.getWidth() / 2f, y = stack.getHeight() / 2f;
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Writes `strokes` strokes on the pad as a finger would, its surface made as a phone makes it. */
    public static void write(HciHwrView pad, int strokes) throws InterruptedException {
        surface(pad, true);
        for (int i = 0; i < strokes; i++) {
            long t = SystemClock.uptimeMillis();
            pad.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10 + 20 * i, 0));
            pad.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 60, 10 + 20 * i, 0));
            pad.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 60, 10 + 20 * i, 0));
            Thread.sleep(200);
        }
    }

    /** The pad's surface made (created) or gone, as a phone tells it. */
    public static void surface(HciHwrView pad, boolean created) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) pad.findViewById(R.id.hci_hwr_surface_view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            if (created) {
                callback.surfaceCreated(holder);
            } else {
                callback.surfaceDestroyed(holder);
            }
        }
    }
}
