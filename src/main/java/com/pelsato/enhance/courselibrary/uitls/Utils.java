package com.pelsato.enhance.courselibrary.uitls;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class Utils {
	/** Loads the image at url into the view through the app's ImageLoader. */
	public static void showHttpImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}
}
