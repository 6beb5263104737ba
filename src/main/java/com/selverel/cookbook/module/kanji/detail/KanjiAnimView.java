/*
 * Custom view that plays a kanji stroke-order animation. SVG markup is loaded from a file path or
 * an asset, recolored and shown in an embedded WebView, and a clickable mask sits over it. Three
 * flags decide what a mask tap does: playing, completed and dataLoaded. A tap is ignored during
 * playback. Once completed, it starts playing and asks the listener for the next item. With data
 * loaded, it replays the stroke order by reloading the WebView. The stroke colors are read when
 * render runs, so they must be set before setData or setAssetsData.
 */
package com.selverel.cookbook.module.kanji.detail;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakajapan.word.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class KanjiAnimView extends RelativeLayout {

    private TextView kanjiTextView;

    private WebView webView;

    /**
     * SVG markup as loaded; render recolors a copy, so the template keeps the original colors and
     * render can run again.
     */
    private String svgTemplate;

    /**
     * Both colors default to 0 when their setters are not called, which colorToHex turns into
     * "000000".
     */
    private int strokeColor;
    private int strokeBackgroundColor;

    /**
     * Set by beginPlaying and cleared by reset, markCompleted, setData and setAssetsData; while it
     * is true, mask taps are ignored.
     */
    private boolean playing;
    private boolean completed;
    private TextView maskView;
    private OnKanjiAnimListener listener;
    /**
     * Set once non-empty SVG data has been rendered; nothing in this class clears it.
     */
    private boolean dataLoaded;

    public KanjiAnimView(Context context) {
        super(context);
        initViews();
    }

    public KanjiAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public KanjiAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Drops alpha and pads each channel to two hex digits, e.g. Color.rgb(255, 8, 0) gives "ff",
     * "8" padded to "08", and "0" padded to "00", so the result is "ff0800".
     */
    private String colorToHex(int color) {
        StringBuilder sb = new StringBuilder();
        String rHex = Integer.toHexString(Color.red(color));
        String gHex = Integer.toHexString(Color.green(color));
        String bHex = Integer.toHexString(Color.blue(color));
        if (rHex.length() == 1) {
            rHex = "0" + rHex;
        }
        if (gHex.length() == 1) {
            gHex = "0" + gHex;
        }
        if (bHex.length() == 1) {
            bHex = "0" + bHex;
        }
        sb.append(rHex).append(gHex).append(bHex);
        return sb.toString();
    }

    /**
     * Lines are joined with no separators. A directory yields an empty string, and an exception is
     * swallowed, returning whatever had been read before it.
     */
    private String readFile(File file) {
        StringBuilder sb = new StringBuilder();
        if (!file.isDirectory()) {  // 检查此路径名的文件是否是一个目录(文件夹)
            try {
                InputStream is = new FileInputStream(file);
                String line; // 用来保存每行读取的内容
                InputStreamReader isr = new InputStreamReader(is, "UTF-8");
                BufferedReader reader = new BufferedReader(isr);
                // 读取第一行
                line = reader.readLine();
                // 如果 line 为空说明读完了
                while (line != null) {
                    // 将读到的内容添加到 buffer 中
                    sb.append(line);
                    // 读取下一行
                    line = reader.readLine();
                }
                is.close();
            } catch (Exception e) {
            }
        }
        return sb.toString();
    }

    private void reset() {
        playing = false;
        maskView.setText("");
        kanjiTextView.setVisibility(View.GONE);
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without attaching and then added, so the layout's own root becomes the single
        // child of this view.
        View root = inflater.inflate(R.layout.layout_kanji_anim_view, this, false);
        addView(root);
        // webview
        webView = (WebView) findViewById(R.id.kanji_anim_view_webview);
        // maskView
        maskView = (TextView) findViewById(R.id.kanji_anim_view_mask);
        kanjiTextView = (TextView) findViewById(R.id.kanji_anim_txt_kanji);
        // event
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mask taps do nothing until a listener has been set.
                if (listener == null) {
                    return;
                }
                if (playing) {
                    // 播放中，不支持点击
                    return;
                }
                // After completion, a tap switches to playing and asks the listener for the next
                // kanji.
                if (completed) {
                    beginPlaying();
                    listener.onNextRequested();
                } else {
                    if (dataLoaded) {
                        // 重新绘制笔顺
                        webView.reload();
                    } else {
                        beginPlaying();
                        listener.onNextRequested();
                    }
                }
            }
        });
    }

    /**
     * completed is never reset to false in this class, so later taps keep requesting the next
     * item.
     */
    public void markCompleted() {
        completed = true;
        playing = false;
        maskView.setText("");
    }

    public void beginPlaying() {
        playing = true;
        kanjiTextView.setVisibility(View.GONE);
        maskView.setText("");
    }

    /**
     * svgTemplate must already be set; it is only called after setData or setAssetsData has loaded
     * it.
     */
    public void render() {
        reset();
        String strokeColorHex = this.colorToHex(strokeColor);
        String strokeBackgroundColorHex = this.colorToHex(strokeBackgroundColor);
        // Only the exact substrings "stroke:#000" and "fill:#999" are recolored; strokes written
        // any other way keep their original color.
        String svg = svgTemplate.replace("stroke:#000", "stroke:#" + strokeColorHex).replace("fill:#999", "fill:#" + strokeBackgroundColorHex);
        webView.setVisibility(View.VISIBLE);
        webView.loadData(svg, "text/xml", "utf-8");
    }

    public void setAssetsData(String fileName) {
        try {
            InputStream is = getResources().getAssets().open(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder svg = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                svg.append(line);
            }
            is.close();
            // The asset holds the SVG itself, not a file path, so it is rendered directly.
            svgTemplate = svg.toString();
            dataLoaded = true;
            render();
            // render leaves playing false via reset, and this assignment keeps that state.
            playing = false;
        } catch (IOException e) {
           e.printStackTrace();
        }
    }

    public void setData(String svgFilePath) {
        File file = new File(svgFilePath);
        svgTemplate = readFile(file);
        // An unreadable, missing or empty file marks the view completed, so the next mask tap asks
        // the listener for the next kanji.
        if (TextUtils.isEmpty(svgTemplate)) {
            // 如果数据为空，设置完成标识
            markCompleted();
        } else {
            // 设置数据加载标识
            dataLoaded = true;
            // 渲染笔顺
            render();
        }
        playing = false;
    }

    /**
     * Callback the mask uses to request the next kanji after playback finishes or when no data is
     * loaded.
     */
    interface OnKanjiAnimListener {
        void onNextRequested();
    }

    public void setKanji(String kanji) {
        kanjiTextView.setText(kanji);
    }

    public void setOnKanjiAnimListener(OnKanjiAnimListener listener) {
        this.listener = listener;
    }

    public void setStrokeBackgroundColor(int strokeBackgroundColor) {
        this.strokeBackgroundColor = strokeBackgroundColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }
}
