/*
 * Captures finger strokes on a transparent surface, sends them for Japanese recognition and shows
 * the candidates as tappable text. Touch events on the UI thread append to a shared Path and to a
 * buffer of short point pairs, both guarded by the view's own lock. A render thread started in
 * surfaceCreated draws the path in a loop. Once more than a second has passed since the last
 * touch, it snapshots the buffer, runs the recognizer and clears the canvas. Recognizer callbacks
 * go through a Handler, so results and errors reach the listener on the thread that built the
 * view, and surfaceDestroyed ends the loop.
 */
package com.selverel.cookbook.module.handWriting.hci;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alsania.base.theme.ThemeUtils;
import com.kakajapan.word.R;

public class HciHwrView extends FrameLayout implements SurfaceHolder.Callback, Runnable {

	private TextView resultView;
	private View deleteView;
	private SurfaceHolder surfaceHolder;
	private Canvas canvas;
	/**
	 * Model name handed to every recognize call.
	 */
	private String model = "hwr.cloud.freewrite.japanese";

	private Path path;
	private Paint paint;

	/**
	 * Measured height of the result row, read when the surface is created; the drawn path is
	 * shifted up by this amount.
	 */
	private int offsetY;

	/**
	 * Loop flag for the render thread, written from surface callbacks on another thread, hence
	 * volatile.
	 */
	private volatile boolean running = true;
	/**
	 * Set on every touch and cleared once the buffer has been sent, so the loop recognises each
	 * pause only once.
	 */
	private volatile boolean touched;

	/**
	 * Time of the latest touch event. It decides both the pen-up gap in onTouchEvent and the
	 * recognition delay in run.
	 */
	private volatile long lastTouchTime;

	private short[] strokeData = null;        //笔画点数据
	private int strokeLength;                //笔画点数据中数据定长
	private HwrRecognizer recognizer;
	private HwrEngine engine;
	private ResultListener listener;
	private DeleteListener deleteListener;
	private Handler handler;

	/**
	 * Error code 10 gets the network message, and any other code gets the general one.
	 */
	private void handleError(Message msg) {
		int error = msg.getData().getInt("error");
		if (error == 10) {
			listener.onError("网络出错了，请连接网络后重试~");
		}
		else {
			listener.onError("识别出错了，请重试~");
		}
	}

	/**
	 * results holds candidates separated by ';'. Each becomes a clickable span followed by three
	 * spaces, and the first is reported at once with fromCandidate true. Example: 'a;b' shows 'a
	 * b   ' and reports 'a'. A string made only of separators splits to nothing and is reported as
	 * an error.
	 */
	private void handleResult(Message msg) {
		String results = msg.getData().getString("result");
		if (TextUtils.isEmpty(results)) {
			listener.onError("识别出错了，请重试~");
			return;
		}
		if (results.split(";").length > 0) {
			String[] array = results.split(";");
			SpannableStringBuilder sb = new SpannableStringBuilder();
			for (int i=0; i<array.length; i++) {
				SpannableString str = new SpannableString(array[i]);
				str.setSpan(new CandidateSpan(array[i]), 0, array[i].length(),
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				sb.append(str);
				sb.append("   ");
			}
			// LinkMovementMethod is what lets taps reach the spans' onClick.
			resultView.setMovementMethod(LinkMovementMethod.getInstance());
			resultView.setText(sb);
			listener.onResult(array[0], true);
		}
		else {
			listener.onError("识别出错了，请重试~");
		}
	}

	/**
	 * Tapping a shown candidate reports its text with fromCandidate false. The candidate is drawn
	 * black without an underline.
	 */
	private class CandidateSpan extends ClickableSpan {

		private String text;

		private CandidateSpan(String text) {
			this.text = text;
		}

		@Override
		public void onClick(View widget) {
			if (null != listener) {
				listener.onResult(text, false);
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(getResources().getColor(R.color.black));
			ds.setUnderlineText(false);
		}
	}

	private void readAttributes(AttributeSet attrs) {
		// The array is recycled in finally, even when reading throws.
		TypedArray ta = getContext().getTheme().obtainStyledAttributes( attrs, R.styleable.HciHwrView, 0, 0);
		try
		{
			ta.getBoolean(0, true);
		}
		catch ( Exception e )
		{
		}
		finally
		{
			ta.recycle();
		}
	}

	public HciHwrView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Runs on the looper of the constructing thread. arg1 10000 carries a result and 10001 an
		// error, as posted from run. Messages are dropped while no listener is set.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (null == HciHwrView.this.listener) return;
				switch (msg.arg1) {
					case 10000:
						handleResult(msg);
						break;
					case 10001:
						handleError(msg);
						break;
				}
			}
		};
		init(attrs);
	}

	/**
	 * Appends one point as an (x, y) pair. Up to 2046 pairs are stored; at that count a (-1, 0)
	 * pen-up is written instead and later points are dropped, which leaves two of the 4096 slots
	 * for the end marker. At length 4092 the pen-up takes slots 4092 and 4093, and a call at 4094
	 * writes nothing.
	 */
	private void addPoint(short x, short y) {
		if (strokeLength / 2 < 2046) {
			strokeData[strokeLength++] = x;
			strokeData[strokeLength++] = y;
		}
		else if (strokeLength / 2 == 2046) {
			strokeData[strokeLength++] = -1;
			strokeData[strokeLength++] = 0;
		}
	}

	private void init(AttributeSet attr) {
		readAttributes(attr);
		addView(LayoutInflater.from(getContext()).inflate(R.layout.layout_hci_hwr, this, false));
		SurfaceView surface = (SurfaceView) findViewById(R.id.hci_hwr_surface_view);
		resultView = (TextView) findViewById(R.id.hci_hwr_txt_result);
		deleteView = findViewById(R.id.hci_hwr_txt_delete);
		deleteView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearResult();
				if (null != deleteListener) {
					deleteListener.onDelete();
				}
			}
		});
		surfaceHolder = surface.getHolder();
		surfaceHolder.addCallback(this);
		// Kept on top with a transparent format, so only strokes are drawn over the layout behind
		// it.
		surface.setZOrderOnTop(true);
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);	//使窗口支持透明度

		paint=new Paint();
		paint.setAntiAlias(true);       //去除锯齿
		int color = ThemeUtils.getAttrColor(getContext(), R.attr.colorPrimary);
		paint.setColor(color); //设置画笔颜色
		paint.setStyle(Paint.Style.STROKE); //画笔样式为描边
		paint.setStrokeWidth(5);            //笔触粗细

		//初始化Path
		path=new Path();
		// 4096 shorts hold 2048 pairs: points, (-1, 0) pen-ups between strokes and a closing (-1,
		// -1).
		strokeData = new short[4096];
		strokeLength = 0;

		initEngines();
	}

	private int initEngines() {
		engine = HwrEngine.getInstance();
		recognizer = HwrRecognizer.getInstance();
		engine.init(getContext().getApplicationContext());
		return 0;
	}


	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Each surface creation starts a new render thread. running is set first so that a
		// restarted loop does not exit at once.
		offsetY = resultView.getMeasuredHeight();
        running = true;
        new Thread(this).start();
	}

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        String info = "surfaceChanged width = " +width+ " height = " +height;
    }

    @Override
	public void surfaceDestroyed(SurfaceHolder holder) {
        running = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
        touched = true;
		long lastTime = lastTouchTime;
        lastTouchTime = System.currentTimeMillis();
		synchronized (this) {
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:   //启动路径设定
				//加入笔画间断符。
				if (lastTouchTime - lastTime >= 100 && lastTouchTime - lastTime <= 1000) {
					addPenUp();
				}
				// The path is shifted up by offsetY for drawing, while the stored points keep the
				// raw event coordinates cast to short.
				path.moveTo(event.getX(), event.getY() - offsetY);
				break;
			case MotionEvent.ACTION_MOVE:
				path.lineTo(event.getX(), event.getY() - offsetY);
				addPoint((short)event.getX(), (short)event.getY());
				break;
			case MotionEvent.ACTION_UP:
				break;
		}
		}
		return true;
	}

	/**
	 * Writes a (-1, 0) pen-up pair.
	 */
	private void addPenUp() {
		// Room is always kept for the end marker.
		if (strokeLength + 4 > strokeData.length) {
			return;
		}
		strokeData[strokeLength++] = -1;
		strokeData[strokeLength++] = 0;
	}

	@Override
	public void run() {
		// Loops without sleeping. Each pass draws the path; once more than 1000 ms (and under
		// 100000 ms) have passed since the last touch, the buffer is snapshotted and recognised on
		// this thread, and then the canvas and buffer are cleared.
		while (running) {
            drawPath();
			if (touched) {
			    long delay = System.currentTimeMillis() - lastTouchTime;
			    if (delay > 1000 && delay < 100000) {
                    // The snapshot is a copy taken under the view's lock.
                    short[] stroke = getStroke();
                    recognizer.recognize(model, stroke, new HwrCallback() {
                        @Override
                        public void onResult(String results) {
                            // Posting with arg1 as the type code moves the callback onto the
                            // handler's thread.
                            Message msg = handler.obtainMessage(0, 10000, 0);
                            msg.getData().putString("result", results);
                            msg.sendToTarget();
                        }

                        @Override
                        public void onError(int error) {
                            Message msg = handler.obtainMessage(0, 10001, 0);
                            msg.getData().putInt("error", error);
                            msg.sendToTarget();
                        }
                    });
                    touched = false;
                    redraw();
                }
            }
        }
	}

    private void redraw() {
		for (int i=0; i<4; i++) {
			try {
				canvas = surfaceHolder.lockCanvas();
				//清空画面（透明）
				if (canvas != null) {
					canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				}
				synchronized (this) {
					path.reset();
					resetStroke();
				}
			} catch (Exception e) {
			} finally {
				if (canvas != null) {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		}
    }

	private synchronized void resetStroke() {
		strokeData = new short[4096];
		strokeLength = 0;
	}

	/**
	 * 添加笔画停顿
	 */
	public synchronized void addStrokeBreak() {
		// Appends the (-1, -1) end marker unless the buffer holds fewer than two shorts or already
		// ends with that marker.
		int length = strokeLength;
		if (length < 2 || (strokeData[length-1] == -1 && strokeData[length-2] == -1)) {//连续二次添加笔画停顿
			return;
		}
		strokeData[strokeLength++] = -1;
		strokeData[strokeLength++] = -1;
	}

	public void clearResult() {
		resultView.setText("");
	}

	/**
	 * 释放引擎。
	 */
	public void release() {
		if (null != recognizer) {
			recognizer.release();
		}
		if(null != engine) {
			engine.release();
		}
	}

	/**
	 * Closes the buffer with a pen-up and an end marker and returns a copy of only the used part.
	 * An empty buffer yields {-1, 0, -1, -1}. The markers stay in strokeData until the next reset.
	 */
	public synchronized short[] getStroke() {
		addPenUp();
		addStrokeBreak();
		short[] result = new short[strokeLength];
		System.arraycopy(strokeData, 0, result, 0, strokeLength);
		return result;
	}

	public interface ResultListener {
		void onResult(String result, boolean fromCandidate);
		void onError(String errMsg);
	}

	public interface DeleteListener {
		void onDelete();
	}

	public void setHwrDeleteListener(DeleteListener deleteListener) {
		// Setting a delete listener also shows the delete button; a click clears the candidates
		// before calling the listener.
		this.deleteView.setVisibility(VISIBLE);
		this.deleteListener = deleteListener;
	}

	public void setHwrListener(ResultListener listener) {
		this.listener = listener;
	}

    private void drawPath() {
		try {
			// Draws the whole accumulated path each frame, because the surface is only cleared in
			// redraw.
			canvas = surfaceHolder.lockCanvas();
			PaintFlagsDrawFilter pfd=new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			//开启抗锯齿与位图过滤
			canvas.setDrawFilter(pfd);

			//绘制path
			synchronized (this) {
				canvas.drawPath(path, paint);
			}
		} catch (Exception e) {
		} finally {
			if (canvas != null) {
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
    }

}
