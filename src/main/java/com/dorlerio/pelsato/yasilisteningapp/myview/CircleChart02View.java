/*
 * Draws a one-sector circle chart for a single statistic, picked by a Type code (0, 1 or 2), with
 * a caption as the chart's attribute text. setPercentage rebuilds the one-item data list and the
 * caption. chartRender hands both to the XCL-Charts CircleChart and styles its paints, and render
 * draws it. Each constructor seeds Type 1 at 0 and renders. chartRender passes the caption String
 * itself, so after a later setPercentage a new caption only shows once chartRender runs again.
 */
package com.dorlerio.pelsato.yasilisteningapp.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;

import java.util.LinkedList;

import org.xclcharts.chart.CircleChart;
import org.xclcharts.chart.PieData;
import org.xclcharts.view.GraphicalView;

/**
 * 饼图
 * 
 */
public class CircleChart02View extends GraphicalView {

	private String TAG = "CircleChart02View";
	private CircleChart chart = new CircleChart();
	
	private LinkedList<PieData> mlPieData = new LinkedList<PieData>();
	
	private String mDataInfo = "";

	public CircleChart02View(Context context) {
		super(context);
		setPercentage(1,0);
		chartRender(1);
	}

	public CircleChart02View(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPercentage(1,0);
		chartRender(1);
	}

	public CircleChart02View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);	
		setPercentage(1,0);
		chartRender(1);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		// Chart range follows the view size so the circle is laid out for the real pixel
		// dimensions.
		super.onSizeChanged(w, h, oldw, oldh);
		
		//设置绘图区域大小
		chart.setChartRange(w,h);	
	}
	
	 //Type(1--正确率  0--遍数  2--用时)
	public void chartRender(int Type){
		 // Failures from the chart library are logged rather than thrown, so a styling error
		 // leaves the previous settings in place.
		 try {
			//设置绘图数据
			chart.setAttributeInfo(mDataInfo);
			chart.setDataSource(mlPieData);

			//背景圆弧		
			chart.getBgCirclePaint().setColor(Color.rgb(135,185,127));

			chart.getDataInfoPaint().setColor(Color.rgb(117,117,117));
			
			chart.hideInnerBG();
			
			// Type 1 uses the cicle_tv1 size for labels and a red fill circle; every other Type
			// uses cicle_tv for both texts and a white fill.
			if (Type == 1) {
				//内圈背景展示设置
				
				chart.getDataInfoPaint().setTextSize(getResources().getDimensionPixelSize(R.dimen.cicle_tv));
				chart.getLabelPaint().setTextSize(getResources().getDimensionPixelSize(R.dimen.cicle_tv1));
				
				chart.getFillCirclePaint().setColor(Color.rgb(242,124,124));
			} else {
				chart.getDataInfoPaint().setTextSize(getResources().getDimensionPixelSize(R.dimen.cicle_tv));
				chart.getLabelPaint().setTextSize(getResources().getDimensionPixelSize(R.dimen.cicle_tv));
				
				chart.getFillCirclePaint().setColor(Color.rgb(255,255,255));	
			}
		
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}				   
	}
	
	public void setPercentage(int Type, double Per) {
		// Clearing first leaves exactly one sector per call; a Type other than 0, 1 or 2 leaves
		// the list empty and keeps the previous caption.
		mlPieData.clear();	
		//Type(1--正确率  0--遍数  2--用时)
		int nSectorColor	;
		nSectorColor = Color.rgb(135,185,127);
	
		chart.getLabelPaint().setColor(Color.rgb(33,33,33));//label 文本颜色
		if ( Type == 0) {
			mDataInfo = "遍数";
			// Value 100 fills the whole ring, and the label is the count truncated to an integer;
			// Per 3.0 gives "3".
			mlPieData.add(new PieData(Integer.toString((int) Per), 100,nSectorColor));
			
		} else if (Type == 1) {
			mDataInfo = "正确率";
			//显示百分比，不够不展示，百分比之和不足100%,底色进行填补
			if (Per != 100 && Per != 0) {
				mlPieData.add(new PieData(Double.toString(Per) + "%", Per,nSectorColor));
			} else {
				mlPieData.add(new PieData(Integer.toString((int) Per) + "%", Per,nSectorColor));
			}

		} else if (Type == 2) {
			mDataInfo = "用时";
			// Also a full ring; the label is Per truncated to int, formatted by Utils.toTime, with
			// an apostrophe appended.
			mlPieData.add(new PieData(Utils.toTime((int) Per) + "'", 100,nSectorColor));


		}

	}

	
	@Override
	public void render(Canvas canvas) {
		try {
			chart.render(canvas);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}
}
