package com.pelsato.enhance.courselibrary.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List with pull-to-refresh and load-more callbacks; the course screens use only its listener type.
 */
public class XListView extends ListView {

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
