// Stand-in for XCL-Charts' CircleChart (org.xclcharts), which is not served here: a background
// circle, the sectors from the top clockwise, an inner background ring (unless hidden) and a fill
// circle, with the label of the last sector in the middle and the attribute info below it.
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

public class CircleChart {

	private float width, height;
	private String attributeInfo = "";
	private List<PieData> dataSource;
	private boolean showInnerBG = true;
	private Paint bgCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint innerBGPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint fillCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint dataInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleChart() {
		bgCirclePaint.setColor(Color.LTGRAY);
		innerBGPaint.setColor(Color.rgb(238, 238, 238));
		fillCirclePaint.setColor(Color.WHITE);
		labelPaint.setTextAlign(Paint.Align.CENTER);
		dataInfoPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setChartRange(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public void setAttributeInfo(String info) {
		attributeInfo = info;
	}

	public void setDataSource(List<PieData> dataSource) {
		this.dataSource = dataSource;
	}

	public Paint getBgCirclePaint() {
		return bgCirclePaint;
	}

	public Paint getFillCirclePaint() {
		return fillCirclePaint;
	}

	public Paint getLabelPaint() {
		return labelPaint;
	}

	public Paint getDataInfoPaint() {
		return dataInfoPaint;
	}

	public void hideInnerBG() {
		showInnerBG = false;
	}

	public void render(Canvas canvas) {
		float cx = width / 2, cy = height / 2, r = Math.min(cx, cy);
		RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
		canvas.drawCircle(cx, cy, r, bgCirclePaint);
		String label = "";
		float start = -90;
		for (PieData data : dataSource) {
			float sweep = (float) (360 * data.percentage / 100);
			arcPaint.setColor(data.color);
			canvas.drawArc(oval, start, sweep, true, arcPaint);
			start += sweep;
			label = data.label;
		}
		if (showInnerBG) {
			canvas.drawCircle(cx, cy, r * 0.8f, innerBGPaint);
		}
		canvas.drawCircle(cx, cy, r * 0.7f, fillCirclePaint);
		canvas.drawText(label, cx, cy, labelPaint);
		canvas.drawText(attributeInfo, cx, cy + dataInfoPaint.getTextSize(), dataInfoPaint);
	}
}
