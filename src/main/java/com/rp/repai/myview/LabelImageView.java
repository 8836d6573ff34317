/*
 * ImageView that draws its contentDescription as centred black 12 sp text on top of the image,
 * after the image itself is drawn. Without a contentDescription it draws only the image.
 */
package com.rp.repai.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 只有图片的按钮：在图片上写出 contentDescription 里的文字
 */
public class LabelImageView extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LabelImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		// Scaled density times 12 gives 12 sp in pixels, so the text follows the user's font
		// scale.
		paint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 12);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getContentDescription() != null) {
			// Horizontal centring comes from Align.CENTER at x = width/2. The baseline (h - ascent
			// - descent)/2 centres the glyphs vertically: for h=100, ascent=-11 and descent=3 it
			// is 54, whose glyph middle is 54 + (-11 + 3)/2 = 50.
			canvas.drawText(getContentDescription().toString(), getWidth() / 2,
					(getHeight() - paint.ascent() - paint.descent()) / 2, paint);
		}
	}
}
