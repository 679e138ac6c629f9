// Stand-in for XCL-Charts' PieData (org.xclcharts), which is not served here: one sector, its
// label, its share in percent of the full circle and its colour. The key (a legend entry) is not
// drawn by these stand-ins.
package org.xclcharts.chart;

public class PieData {

	String label;
	double percentage;
	int color;

	public PieData(String label, double percentage, int color) {
		this.label = label;
		this.percentage = percentage;
		this.color = color;
	}

	public PieData(String key, String label, double percentage, int color) {
		this(label, percentage, color);
	}
}
