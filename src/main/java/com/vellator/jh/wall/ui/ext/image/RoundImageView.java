/*
 * Draws its image clipped to the circle inscribed in the padded content area, scaled to cover that
 * circle and centered in it. onDraw turns the current drawable into a bitmap through toBitmap and
 * wraps it in a clamped BitmapShader. On every draw it recomputes the shader matrix from the
 * current size and fills one circle with that shader. The bitmap and shader are cached in fields
 * and rebuilt only when getDrawable() returns a different object or no shader exists yet.
 */
package com.vellator.jh.wall.ui.ext.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 圆形图片（应用图标、头像）：图片按中心裁剪铺满，只画在视图内切圆里。
 */
public class RoundImageView extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Matrix shaderMatrix = new Matrix();
	/** 上次绘制用的图片和由它生成的 shader，图片换了才重建 */
	private Drawable shaderDrawable;
	private Bitmap shaderBitmap;
	private BitmapShader shader;

	public RoundImageView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (drawable == null || width <= 0 || height <= 0) {
			return;
		}
		// A failed conversion leaves shader null, so the next draw tries again even when the
		// drawable is the same object.
		if (drawable != shaderDrawable || shader == null) {
			shaderBitmap = toBitmap(drawable, width, height);
			shader = shaderBitmap == null ? null
					: new BitmapShader(shaderBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			shaderDrawable = drawable;
		}
		if (shader == null) {
			return;
		}

		float diameter = Math.min(width, height);
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		int bitmapWidth = shaderBitmap.getWidth();
		int bitmapHeight = shaderBitmap.getHeight();
		// This is cover scaling: the larger factor makes the shorter bitmap side reach the
		// diameter. Example: 100x80 content and a 200x100 bitmap give diameter 80 and scale
		// max(0.4, 0.8) = 0.8, so the bitmap becomes 160x80. It is then shifted by cx - 80 and cy
		// - 40 to center it on the circle.
		float scale = Math.max(diameter / bitmapWidth, diameter / bitmapHeight);
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate(cx - bitmapWidth * scale / 2f, cy - bitmapHeight * scale / 2f);
		shader.setLocalMatrix(shaderMatrix);
		paint.setShader(shader);
		// Only pixels inside the circle are painted, and the cover scale keeps the circle inside
		// the scaled bitmap.
		canvas.drawCircle(cx, cy, diameter / 2f, paint);
	}

	/** BitmapDrawable 直接取位图，其它图片按自身大小（没有时按视图大小）画到新位图上 */
	private static Bitmap toBitmap(Drawable drawable, int width, int height) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
		try {
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// The drawable's bounds are copied and restored after drawing, so the ImageView's own
			// placement of the drawable is left as it was.
			Rect bounds = new Rect(drawable.getBounds());
			drawable.setBounds(0, 0, w, h);
			drawable.draw(canvas);
			drawable.setBounds(bounds);
			return bitmap;
		} catch (OutOfMemoryError e) {
			// Running out of memory yields null, which onDraw treats as nothing to draw.
			return null;
		}
	}
}
