/*
 * Draws a string into a white, anti-aliased ARGB_8888 bitmap with a transparent background, using
 * the named font and style. When the caller passes no size, the bitmap is sized from the text's
 * measured width and the font's line height.
 */
package com.solsatra.android.ANMP.GloftWBHM;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class MyImageText {
	private static Context mContext = null;

	public static void setContext(Context context) {
		MyImageText.mContext = context;
	}

	// The text in white, anti-aliased, on a transparent bitmap. A width or height of 0 sizes
	// that side to the text itself (at least 1 pixel).
	public static Bitmap TextToBitmap(String text, String font, int size, int style, int width, int height) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(size);
		paint.setTypeface(Typeface.create(font, style));
		paint.setTextAlign(Paint.Align.LEFT);

		Paint.FontMetrics metrics = paint.getFontMetrics();
		int bitmapWidth = width;
		if(bitmapWidth <= 0) {
			// Rounded up so the last glyph's fractional pixel isn't cut off; a width of 17.3 gives
			// 18.
			bitmapWidth = (int)Math.ceil(paint.measureText(text));
		}
		int bitmapHeight = height;
		if(bitmapHeight <= 0) {
			// ascent is negative, so descent - ascent is the full line height; ascent -18.6 and
			// descent 4.9 give 23.5, rounded up to 24.
			bitmapHeight = (int)Math.ceil(metrics.descent - metrics.ascent);
		}

		// createBitmap rejects a zero size, so empty text, which measures 0 wide, gets a bitmap 1
		// pixel wide.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(bitmapWidth, 1), Math.max(bitmapHeight, 1), Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.TRANSPARENT);
		// The baseline sits at -ascent, which puts the tops of the tallest glyphs at row 0.
		new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
		return bitmap;
	}
}
