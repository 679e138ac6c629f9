package com.dorlerio.pelsato.yasilisteningapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {

	/**
	 * Decodes the image file and scales it to width x height. Null when the file is no image.
	 */
	public static Bitmap convertImageSize(String path, int width, int height) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Saves the bitmap as a PNG file dir/fileName. False when it could not be written.
	 */
	public static boolean savePhotoToSDCard(Bitmap bitmap, String dir, String fileName) {
		try {
			new File(dir).mkdirs();
			FileOutputStream out = new FileOutputStream(new File(dir, fileName));
			boolean ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return ok;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
