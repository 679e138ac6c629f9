// Stand-in for timqi's ColorfulRingProgressView (com.timqi.sectorprogressview), which is not served
// here: a grey ring with a green arc over percent of it, from the top clockwise.
package com.timqi.sectorprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ColorfulRingProgressView extends View {

	private float mPercent;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mOval = new RectF();

	public ColorfulRingProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
	}

	public void setPercent(float percent) {
		mPercent = percent;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		mPaint.setStrokeWidth(size / 10);
		mOval.set(0, 0, size * 0.9f, size * 0.9f);
		mOval.offset((getWidth() - mOval.width()) / 2, (getHeight() - mOval.height()) / 2);
		mPaint.setColor(Color.rgb(224, 224, 224));
		canvas.drawArc(mOval, 0, 360, false, mPaint);
		mPaint.setColor(Color.rgb(135, 185, 127));
		canvas.drawArc(mOval, -90, 360 * mPercent / 100, false, mPaint);
	}
}
