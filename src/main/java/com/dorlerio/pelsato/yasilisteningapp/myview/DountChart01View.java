package com.dorlerio.pelsato.yasilisteningapp.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import com.dorlerio.pelsato.yasilisteningapp.R;

import java.util.LinkedList;

import org.xclcharts.chart.DountChart;
import org.xclcharts.chart.PieData;
import org.xclcharts.view.GraphicalView;

/**
 * 环形图: the accuracy in green, the rest in red, with "正确率" and the percentage in the hole.
 */
public class DountChart01View extends GraphicalView {

	private String TAG = "DountChart01View";
	private DountChart chart = new DountChart();

	private LinkedList<PieData> lPieData = new LinkedList<PieData>();

	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private String mPercent = "";

	public DountChart01View(Context context) {
		super(context);
		initView();
	}

	public DountChart01View(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public DountChart01View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.cicle_tv));
		chartDataSet(0);
		chartRender(0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		chart.setChartRange(w, h);
	}

	//per: 正确率(0-100)
	public void chartDataSet(int per) {
		lPieData.clear();
		lPieData.add(new PieData("", "", per, Color.rgb(135, 185, 127)));
		lPieData.add(new PieData("", "", 100 - per, Color.rgb(242, 124, 124)));
	}

	public void chartRender(int per) {
		try {
			chart.setDataSource(lPieData);
			chart.setApplyBackgroundColor(false);
			chart.getInnerPaint().setColor(Color.WHITE);
			chart.getArcBorderPaint().setColor(Color.WHITE);
			chart.setInnerRadius(0.6f);
			mPercent = per + "%";
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	@Override
	public void render(Canvas canvas) {
		try {
			chart.render(canvas);
			mTextPaint.setColor(Color.rgb(117, 117, 117));
			canvas.drawText("正确率", getWidth() / 2, getHeight() / 2, mTextPaint);
			mTextPaint.setColor(Color.rgb(33, 33, 33));
			canvas.drawText(mPercent, getWidth() / 2, getHeight() / 2 + mTextPaint.getTextSize(), mTextPaint);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}
}
