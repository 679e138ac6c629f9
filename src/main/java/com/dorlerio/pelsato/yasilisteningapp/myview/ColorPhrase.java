/*
 * Builds a Spannable from a pattern in one pass, cutting it at separator characters and giving
 * each run of text its own colour span.
 */
package com.dorlerio.pelsato.yasilisteningapp.myview;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Colours a phrase: the text between the two separator characters (e.g. "{}") takes innerColor,
 * the rest outerColor, and the separators are dropped. "{3}/20" gives "3/20" with "3" inner.
 */
public class ColorPhrase {

	private String pattern;
	private String separator = "{}";
	/**
	 * Both colours default to 0, which is fully transparent as ARGB, so set them before calling
	 * format.
	 */
	private int innerColor;
	private int outerColor;

	private ColorPhrase(String pattern) {
		this.pattern = pattern;
	}

	public static ColorPhrase from(String pattern) {
		return new ColorPhrase(pattern);
	}

	public ColorPhrase withSeparator(String separator) {
		this.separator = separator;
		return this;
	}

	public ColorPhrase innerColor(int color) {
		innerColor = color;
		return this;
	}

	public ColorPhrase outerColor(int color) {
		outerColor = color;
		return this;
	}

	public Spannable format() {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		boolean inner = false;
		int start = 0;
		// The loop runs to i == length so the last run is flushed; any separator character cuts
		// the text, and only the first separator character opens an inner run. Tracing "{3}/20":
		// '{' appends nothing, '}' appends "3" in the inner colour, and the end appends "/20" in
		// the outer colour.
		for (int i = 0; i <= pattern.length(); i++) {
			if (i < pattern.length() && separator.indexOf(pattern.charAt(i)) < 0) {
				continue;
			}
			if (i > start) {
				int from = builder.length();
				builder.append(pattern, start, i);
				builder.setSpan(new ForegroundColorSpan(inner ? innerColor : outerColor), from,
						builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			inner = i < pattern.length() && pattern.charAt(i) == separator.charAt(0);
			start = i + 1;
		}
		return builder;
	}
}
