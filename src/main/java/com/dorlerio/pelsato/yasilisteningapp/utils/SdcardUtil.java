package com.dorlerio.pelsato.yasilisteningapp.utils;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SdcardUtil {

	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * 解压缩. Every entry of the zip is written under folderPath, keeping its inner folders.
	 */
	public static void upZipFile(File zipFile, String folderPath) throws IOException {
		ZipFile zf = new ZipFile(zipFile);
		try {
			for (Enumeration<? extends ZipEntry> entries = zf.entries(); entries.hasMoreElements();) {
				ZipEntry entry = entries.nextElement();
				File out = new File(folderPath, entry.getName());
				String base = new File(folderPath).getCanonicalPath();
				String dest = out.getCanonicalPath();
				if (!dest.equals(base) && !dest.startsWith(base + File.separator)) {
					throw new IOException("Zip entry outside target folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					out.mkdirs();
				} else {
					out.getParentFile().mkdirs();
					copy(zf.getInputStream(entry), new FileOutputStream(out));
				}
			}
		} finally {
			zf.close();
		}
	}

	/**
	 * Copies the asset assetName to the file destPath.
	 */
	public static void copyBigDataToSD(Activity activity, String destPath, String assetName) throws IOException {
		new File(destPath).getParentFile().mkdirs();
		InputStream in = activity.getAssets().open(assetName);
		OutputStream out;
		try {
			out = new FileOutputStream(destPath);
		} catch (IOException e) {
			in.close();
			throw e;
		}
		copy(in, out);
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
