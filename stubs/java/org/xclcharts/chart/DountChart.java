// Stand-in for XCL-Charts' DountChart (org.xclcharts), which is not served here: a donut whose
// sectors run from the top clockwise, each outlined with the arc border paint, around a hole of
// innerRadius (a fraction of the outer radius) filled with the inner paint.
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

public class DountChart {

	private float width, height;
	private float innerRadius = 0.5f;
	private List<PieData> dataSource;
	private boolean applyBackgroundColor = true;
	private Paint backgroundPaint = new Paint();
	private Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint arcBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DountChart() {
		backgroundPaint.setColor(Color.WHITE);
		innerPaint.setColor(Color.WHITE);
		arcBorderPaint.setStyle(Paint.Style.STROKE);
		arcBorderPaint.setColor(Color.WHITE);
	}

	public void setChartRange(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public void setDataSource(List<PieData> dataSource) {
		this.dataSource = dataSource;
	}

	public void setApplyBackgroundColor(boolean apply) {
		applyBackgroundColor = apply;
	}

	public Paint getInnerPaint() {
		return innerPaint;
	}

	public Paint getArcBorderPaint() {
		return arcBorderPaint;
	}

	public void setInnerRadius(float radius) {
		innerRadius = radius;
	}

	public void render(Canvas canvas) {
		if (applyBackgroundColor) {
			canvas.drawRect(0, 0, width, height, backgroundPaint);
		}
		float cx = width / 2, cy = height / 2, r = Math.min(cx, cy);
		RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
		float start = -90;
		for (PieData data : dataSource) {
			float sweep = (float) (360 * data.percentage / 100);
			arcPaint.setColor(data.color);
			canvas.drawArc(oval, start, sweep, true, arcPaint);
			canvas.drawArc(oval, start, sweep, true, arcBorderPaint);
			start += sweep;
		}
		canvas.drawCircle(cx, cy, r * innerRadius, innerPaint);
	}
}
