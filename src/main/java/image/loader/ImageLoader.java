/*
 * Wraps Picasso so callers pass a context, a target view and an address. Every address-based load
 * goes through request, which turns an empty string into null: Picasso throws on an empty path but
 * accepts null and then leaves the target without a picture. The sized variants resize before
 * centerCrop, because Picasso needs a target size before it can crop.
 */
package image.loader;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.io.File;

/**
 * Loads pictures into image views through Picasso. Sized loads are cropped to fill the size; an
 * empty address leaves the view empty.
 */
public class ImageLoader {

    private static RequestCreator request(Context context, String url) {
        return Picasso.with(context).load(TextUtils.isEmpty(url) ? null : url);
    }

    public static void load2(Context context, ImageView view, String url) {
        request(context, url).into(view);
    }

    public static void loadSized(Context context, ImageView view, String url, int width, int height) {
        request(context, url).resize(width, height).centerCrop().into(view);
    }

    public static void loadTransformed(Context context, ImageView view, String url, int width, int height,
                                       Transformation transformation) {
        // The transformation runs after resize and crop, so it receives the width-by-height
        // picture.
        request(context, url).resize(width, height).centerCrop().transform(transformation).into(view);
    }

    public static void loadFile(ImageView view, String path, int width, int height) {
        // Reads a local file and takes its context from the view; the path is wrapped in a File
        // and does not pass through request.
        Picasso.with(view.getContext()).load(new File(path)).resize(width, height).centerCrop().into(view);
    }
}
