/*
 * Draws a four-slice donut chart with XCL-Charts' DountChart. Both shorter constructors chain into
 * the three-argument one. That constructor fills placeholder slices of 20, 30, 10 and 40, then
 * styles the chart and binds the list as its data source. The public chartDataSet later replaces
 * the four values in that same list, and each position keeps its colour.
 */
package com.dorlerio.pelsato.yasilisteningapp.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;

import java.util.LinkedList;

import org.xclcharts.chart.DountChart;
import org.xclcharts.chart.PieData;
import org.xclcharts.view.GraphicalView;

public class CircularGraphChartView extends GraphicalView {

    private String TAG = "CircularGraphChartView";

    private DountChart chart = new DountChart();

    LinkedList<PieData> lPieData = new LinkedList<PieData>();

    public CircularGraphChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public CircularGraphChartView(Context context) {
        this(context, null);
    }

    public CircularGraphChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        // Data is filled before chartRender so the list already holds slices when it is bound.
        chartDataSet();
        chartRender();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        chart.setChartRange(w, h);
    }

    private void chartRender() {
        try {

            chart.setDataSource(lPieData);
            chart.setApplyBackgroundColor(false);
            // Opaque white centre, with white borders between arcs.
            chart.getInnerPaint().setColor(Color.parseColor("#FFFFFFFF"));
            chart.getArcBorderPaint().setColor(Color.WHITE);

            // Inner radius ratio 0.6 sets the size of the hole relative to the outer radius.
            chart.setInnerRadius(0.6f);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    private void chartDataSet() {
        lPieData.add(new PieData("", "", 20, Color.parseColor("#FF87B97F")));
        lPieData.add(new PieData("", "", 30, Color.parseColor("#FFFFCC00")));
        lPieData.add(new PieData("", "", 10, Color.parseColor("#FFFFB62C")));
        lPieData.add(new PieData("", "", 40, Color.parseColor("#FFF27C7C")));
    }

    public void chartDataSet(int noWrongList, int onceWrongList, int doubleWrongList, int thriceWrongList) {
        // Clearing first keeps exactly four slices in the fixed colour order. The method touches
        // only the list already given to setDataSource and does not redraw, so any refresh is up
        // to the caller.
        lPieData.clear();
        lPieData.add(new PieData("", "", noWrongList, Color.parseColor("#FF87B97F")));
        lPieData.add(new PieData("", "", onceWrongList, Color.parseColor("#FFFFCC00")));
        lPieData.add(new PieData("", "", doubleWrongList, Color.parseColor("#FFFFB62C")));
        lPieData.add(new PieData("", "", thriceWrongList, Color.parseColor("#FFF27C7C")));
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
