/*
 * Draws text over a resource drawable into a new ARGB bitmap sized to that text, for use as a map
 * marker. Each call builds a fresh bitmap and loads the drawable again, stretched to the bitmap's
 * full size.
 */
package com.soltavan.student.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** Map marker bitmaps: a background drawable (e.g. a bubble) with text drawn on it. */
public class MarkerBitmapFactory {
	private final Context context;
	private final int drawableId;

	public MarkerBitmapFactory(Context context, int drawableId) {
		this.context = context;
		this.drawableId = drawableId;
	}

	/** textSize in dp; the bitmap fits the text with padding. */
	public Bitmap createBitmap(int color, int textSize, String text) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setTextSize(DensityUtil.dpToPx(context, textSize));
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		// Width is the text advance plus 8 dp on each side; at density 2 the pad is 16 px, so 100
		// px of text gives a 132 px wide bitmap.
		int pad = DensityUtil.dpToPx(context, 8);
		int width = Math.max((int) paint.measureText(text), 1) + 2 * pad;
		// Height is the glyph height plus three pads, leaving one extra pad below the text; max
		// with 1 keeps empty text from asking createBitmap for a zero size.
		int height = Math.max(bounds.height(), 1) + 3 * pad;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Drawable background = context.getResources().getDrawable(drawableId);
		background.setBounds(0, 0, width, height);
		background.draw(canvas);
		// bounds.top is negative above the baseline, so pad - bounds.top puts the top of the
		// glyphs one pad below the top edge.
		canvas.drawText(text, pad, pad - bounds.top, paint);
		return bitmap;
	}
}
