package com.solsatra.android.ANMP.GloftWBHM;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.InputStream;

public class MyImageText {
	private static Context mContext = null;

	public static void setContext(Context context) {
		MyImageText.mContext = context;
	}

	private static boolean assetExists(AssetManager assets, String name) {
		if(assets == null || name == null || name.length() == 0) {
			return false;
		}
		InputStream in = null;
		try {
			in = assets.open(name);
			return true;
		}
		catch(Exception e) {
			return false;
		}
		finally {
			if(in != null) {
				try {
					in.close();
				}
				catch(Exception e) {
				}
			}
		}
	}

	// A font file of that name in the game's assets wins; otherwise the name is taken as a
	// system font family.
	private static Typeface getTypeface(String font, int style) {
		AssetManager assets = null;
		if(MyImageText.mContext != null) {
			assets = MyImageText.mContext.getAssets();
		}
		if(MyImageText.assetExists(assets, font)) {
			try {
				Typeface typeface = Typeface.createFromAsset(assets, font);
				if(typeface != null) {
					if(style != Typeface.NORMAL) {
						typeface = Typeface.create(typeface, style);
					}
					return typeface;
				}
			}
			catch(Exception e) {
			}
		}
		try {
			return Typeface.create(font, style);
		}
		catch(Exception e) {
			return Typeface.defaultFromStyle(style);
		}
	}

	// The text in white, anti-aliased, on a transparent bitmap. A width or height of 0 sizes
	// that side to the text itself (at least 1 pixel).
	public static Bitmap TextToBitmap(String text, String font, int size, int style, int width, int height) {
		if(text == null) {
			text = "";
		}

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(size);
		paint.setTypeface(MyImageText.getTypeface(font, style));
		paint.setTextAlign(Paint.Align.LEFT);

		Paint.FontMetrics metrics = paint.getFontMetrics();
		float ascent = metrics.ascent;
		float descent = metrics.descent;
		if(descent - ascent <= 0) {
			// No usable metrics: fall back to the text size.
			ascent = -size;
			descent = 0;
		}

		int bitmapWidth = width;
		if(bitmapWidth <= 0) {
			bitmapWidth = (int)Math.ceil(paint.measureText(text));
		}
		int bitmapHeight = height;
		if(bitmapHeight <= 0) {
			bitmapHeight = (int)Math.ceil(descent - ascent);
		}
		if(bitmapWidth < 1) {
			bitmapWidth = 1;
		}
		if(bitmapHeight < 1) {
			bitmapHeight = 1;
		}

		Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.TRANSPARENT);
		if(text.length() > 0) {
			Canvas canvas = new Canvas(bitmap);
			canvas.drawText(text, 0, -ascent, paint);
		}
		return bitmap;
	}
}
