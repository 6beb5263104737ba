/*
 * A Picasso transformation that crops a bitmap to its centered square and draws it as an
 * anti-aliased circle on a new ARGB bitmap. The source bitmap is recycled.
 */
package com.selverel.cookbook.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

//圆形
public class CropCircleTransformation implements Transformation {

	@Override
	public Bitmap transform(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());

		// These offsets center the square; for example, a 200x100 source gives size 100, x 50 and
		// y 0.
		int x = (source.getWidth() - size) / 2;
		int y = (source.getHeight() - size) / 2;

		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		if (x != 0 || y != 0) {
			Matrix matrix = new Matrix();
			// Shifting the shader by the negative offset lines the center of the source up with
			// the square.
			matrix.setTranslate(-x, -y);
			shader.setLocalMatrix(matrix);
		}
		paint.setShader(shader);
		paint.setAntiAlias(true);

		float r = size/2f;
		canvas.drawCircle(r, r, r, paint);

		// The source is recycled because Picasso expects a transformation to recycle its input
		// when it returns a new bitmap.
		source.recycle();

		return bitmap;
	}

	@Override
	public String key() {
		// The key is constant, so Picasso's cache treats every use of this transformation as the
		// same.
		return "CropCircleTransformation()";
	}
}
